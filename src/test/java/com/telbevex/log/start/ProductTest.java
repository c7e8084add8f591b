package com.telbevex.log.start;

import static com.telbevex.log.start.TestServer.HOME;
import static com.telbevex.log.start.TestServer.call;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The product started as its own process, the way the README starts it.
 */
class ProductTest {

	static Process product;

	static Process launch(String console) throws IOException {
		return new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), "-Dhome=" + HOME,
				"-Dproduct_start=" + StartProduct.class.getName(),
				"-Dwindows.machines=" + TestServer.MACHINES, AMSProduct.class.getName())
				.redirectErrorStream(true).redirectOutput(HOME.resolve(console).toFile()).start();
	}

	@BeforeAll
	static void startProduct() throws Exception {
		TestServer.prepare();
		product = launch("console1.txt");
		TestServer.awaitApi();
	}

	@AfterAll
	static void stopProduct() {
		product.destroyForcibly();
	}

	static String misc(String input) throws Exception {
		return call("POST", "misc", input);
	}

	@Test
	void startsAndRefusesASecondStart() throws Exception {
		String console = Files.readString(HOME.resolve("console1.txt"));
		for (String line : new String[] { "Product is Starting....", "Jars are Loading...",
				"Product Jars are Loading...", "Tomcat is Starting..." }) {
			assertTrue(console.contains(line), line);
		}
		assertTrue(Files.readString(HOME.resolve("logs/sysout.log")).contains("Inserting Default Reports"));

		Process second = launch("console2.txt");
		assertTrue(second.waitFor(60, TimeUnit.SECONDS));
		assertTrue(Files.readString(HOME.resolve("console2.txt")).contains(
				"Port " + TestServer.port + " is Occupied"));
		assertTrue(product.isAlive());
	}

	@Test
	void validatesTheAdminPassword() throws Exception {
		assertEquals("{\"code\":1000}", misc("{\"param\":\"validate\",\"username\":\"admin\",\"password\":\"admin\"}"));
		assertEquals("{\"code\":1001}", misc("{\"param\":\"validate\",\"username\":\"admin\",\"password\":\"x\"}"));
		assertEquals("{\"code\":1001}", misc("{\"param\":\"validate\",\"username\":\"root\",\"password\":\"admin\"}"));
	}

	@Test
	void changesTheAdminPassword() throws Exception {
		assertEquals("{\"message\":\"Password Saved Successfully\"}", misc("{\"param\":\"savepassword\",\"password\":\"n3w\"}"));
		assertEquals("{}", misc("{\"param\":\"getpassword\"}"));
		assertEquals("{\"code\":1000}", misc("{\"param\":\"validate\",\"username\":\"admin\",\"password\":\"n3w\"}"));
		assertEquals("{\"code\":1001}", misc("{\"param\":\"validate\",\"username\":\"admin\",\"password\":\"admin\"}"));
		misc("{\"param\":\"savepassword\",\"password\":\"admin\"}");
	}

	@Test
	void savesTheReportPath() throws Exception {
		assertEquals("{\"code\":1000}", misc("{\"param\":\"savepath\",\"location\":\"C:\\\\reports\"}"));
		assertEquals("{\"location\":\"C:\\\\reports\"}", misc("{\"param\":\"getpath\"}"));
	}

	@Test
	void listsTheMachineTypes() throws Exception {
		assertEquals("[\"Windows\"]", misc("{\"param\":\"gettypes\"}"));
	}

	@Test
	void refusesUnknownNamesAndMethods() throws Exception {
		assertEquals(404, TestServer.send("GET", "nothing", null).statusCode());
		assertEquals(405, TestServer.send("GET", "misc", null).statusCode());
		assertEquals(405, TestServer.send("PUT", "machine", "{}").statusCode());
	}
}
