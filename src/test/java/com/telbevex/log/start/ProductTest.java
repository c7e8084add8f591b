/*
 * Runs the product as a separate JVM, points it at the test home and the machines folder through
 * system properties, and checks it only through its console file, its log, the database and the
 * HTTP API. startProduct prepares the home and database through TestServer, launches the process
 * and waits for the API. All tests share that one process in product, and stopProduct kills it.
 * One test kills and relaunches it with a narrower class path, so whichever tests run after it
 * talk to the relaunched process.
 */
package com.telbevex.log.start;

import static com.telbevex.log.start.TestServer.HOME;
import static com.telbevex.log.start.TestServer.call;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The product started as its own process, the way the README starts it.
 */
class ProductTest {

	/**
	 * Holds the process the tests talk to; startsWithTheProductOnlyInItsJarFolder replaces it, and
	 * stopProduct kills whichever process it holds at the end.
	 */
	static Process product;

	/**
	 * Uses the java binary of the running JVM, so the product runs on the same Java. Standard
	 * error is merged into standard output and written to the named file under HOME, so one file
	 * holds both. Returns as soon as the process starts, without waiting for the API.
	 */
	static Process launch(String classPath, String console) throws IOException {
		return new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", classPath, "-Dhome=" + HOME,
				"-Dproduct_start=" + StartProduct.class.getName(),
				"-Dwindows.machines=" + TestServer.MACHINES, AMSProduct.class.getName())
				.redirectErrorStream(true).redirectOutput(HOME.resolve(console).toFile()).start();
	}

	@BeforeAll
	static void startProduct() throws Exception {
		// Must come first: it empties the home and the test database, picks the free port that
		// launch and awaitApi rely on, and writes the conf files.
		TestServer.prepare();
		product = launch(System.getProperty("java.class.path"), "console1.txt");
		// Polls gettypes up to 300 times, 200 ms apart (about 60 seconds), and throws if the API
		// never answers.
		TestServer.awaitApi();
	}

	@AfterAll
	static void stopProduct() {
		// Does not wait for the process to end.
		product.destroyForcibly();
	}

	/**
	 * Posts to api/misc, where the JSON field param selects the action, and returns the answer
	 * body as text.
	 */
	static String misc(String input) throws Exception {
		return call("POST", "misc", input);
	}

	@Test
	void startsAndRefusesASecondStart() throws Exception {
		// Read only after awaitApi has returned, so these start messages are expected to be in the
		// file by then.
		String console = Files.readString(HOME.resolve("console1.txt"));
		for (String line : new String[] { "Product is Starting....", "Jars are Loading...",
				"Product Jars are Loading...", "Tomcat is Starting..." }) {
			assertTrue(console.contains(line), line);
		}
		assertTrue(Files.readString(HOME.resolve("logs/sysout.log")).contains("Inserting Default Reports"));

		// Uses the same home and port as the running product. It must exit by itself within 60
		// seconds after reporting the port as occupied, while the first process stays alive.
		Process second = launch(System.getProperty("java.class.path"), "console2.txt");
		assertTrue(second.waitFor(60, TimeUnit.SECONDS));
		assertTrue(Files.readString(HOME.resolve("console2.txt")).contains(
				"Port " + TestServer.port + " is Occupied"));
		assertTrue(product.isAlive());
	}

	@Test
	void startsWithTheProductOnlyInItsJarFolder() throws Exception {
		// Waits for the old process to end so that its port is free for the relaunch.
		product.destroyForcibly().waitFor();
		// lib/ holds the dependencies and lib/product_jar/ the product; the class path has only the
		// launcher and Tomcat, which it names
		Path classes = Path.of(AMSProduct.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		Path launcher = HOME.resolve("launcher");
		// Only these two classes are copied into the launcher folder. Every other product class
		// must be loaded through lib/product_jar.
		for (Class<?> c : new Class<?>[] { AMSProduct.class, com.telbevex.fw.logging.ConsoleWriter.class }) {
			// A class named a.b.C becomes the relative file a/b/C.class.
			String file = c.getName().replace('.', '/') + ".class";
			Files.createDirectories(launcher.resolve(file).getParent());
			Files.copy(classes.resolve(file), launcher.resolve(file), StandardCopyOption.REPLACE_EXISTING);
		}
		// Removes a link left by an earlier run, because createSymbolicLink fails if the path
		// exists.
		Files.deleteIfExists(HOME.resolve("lib/product_jar/classes"));
		Files.createSymbolicLink(HOME.resolve("lib/product_jar/classes"), classes);
		StringBuilder path = new StringBuilder(launcher.toString());
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
			Path jar = Path.of(entry);
			// Each jar on the test class path is linked into lib by its file name unless that name
			// is already there, so the first jar of a name wins. Folder entries are not linked.
			if (entry.endsWith(".jar") && !Files.exists(HOME.resolve("lib").resolve(jar.getFileName()))) {
				Files.createSymbolicLink(HOME.resolve("lib").resolve(jar.getFileName()), jar.toAbsolutePath());
			}
			// Entries whose path contains "tomcat" also go on the launcher's class path, after the
			// launcher folder.
			if (entry.contains("tomcat")) path.append(File.pathSeparator).append(entry);
		}
		product = launch(path.toString(), "console3.txt");
		TestServer.awaitApi();
		// A 1000 answer to the admin login shows that the product classes were found through lib
		// and that the API works.
		assertEquals("{\"code\":1000}", misc("{\"param\":\"validate\",\"username\":\"admin\",\"password\":\"admin\"}"));
	}

	@Test
	void aFailingPassDoesNotEndTheScheduler() throws Exception {
		// a machine whose stored password cannot be decrypted makes the pass that scans it throw
		call("POST", "machine", "{\"name\":\"broken\",\"machinetype\":\"Windows\",\"interval\":5}");
		// The password is overwritten in the database after the API has stored the machine.
		TestServer.sql("update Machines set PASSWORD='x' where NAME='broken'");
		Object broken = TestServer.query("select MACHINEID from Machines where NAME='broken'").get(0).get("machineid");
		misc("{\"param\":\"scannow\",\"machineid\":" + broken + "}");
		// Waits up to 30 seconds for the decryption failure to show in sysout.log.
		assertTrue(TestServer.await(30, () -> Files.readString(HOME.resolve("logs/sysout.log")).contains("Decrypt.decrypt")));

		call("POST", "machine", "{\"name\":\"after\",\"machinetype\":\"Windows\",\"interval\":5}");
		// Queries again on each call, so every check sees the current NEXTSCANTIME.
		java.util.concurrent.Callable<Object> next = () -> TestServer.query("select NEXTSCANTIME from Machines where NAME='after'")
				.get(0).get("nextscantime");
		Object added = next.call();
		Object after = TestServer.query("select MACHINEID from Machines where NAME='after'").get(0).get("machineid");
		misc("{\"param\":\"scannow\",\"machineid\":" + after + "}");
		// Passes once NEXTSCANTIME of the second machine changes within 30 seconds, which shows
		// that a pass ran after the failing one.
		assertTrue(TestServer.await(30, () -> !next.call().equals(added)));
	}

	@Test
	void validatesTheAdminPassword() throws Exception {
		// 1000 means accepted. 1001 means refused, both for a wrong password and for an unknown
		// user name.
		assertEquals("{\"code\":1000}", misc("{\"param\":\"validate\",\"username\":\"admin\",\"password\":\"admin\"}"));
		assertEquals("{\"code\":1001}", misc("{\"param\":\"validate\",\"username\":\"admin\",\"password\":\"x\"}"));
		assertEquals("{\"code\":1001}", misc("{\"param\":\"validate\",\"username\":\"root\",\"password\":\"admin\"}"));
	}

	@Test
	void changesTheAdminPassword() throws Exception {
		// getpassword answers an empty object even right after a save.
		assertEquals("{\"message\":\"Password Saved Successfully\"}", misc("{\"param\":\"savepassword\",\"password\":\"n3w\"}"));
		assertEquals("{}", misc("{\"param\":\"getpassword\"}"));
		assertEquals("{\"code\":1000}", misc("{\"param\":\"validate\",\"username\":\"admin\",\"password\":\"n3w\"}"));
		assertEquals("{\"code\":1001}", misc("{\"param\":\"validate\",\"username\":\"admin\",\"password\":\"admin\"}"));
		// Puts admin back so that tests validating admin/admin pass whatever order they run in.
		misc("{\"param\":\"savepassword\",\"password\":\"admin\"}");
	}

	@Test
	void savesTheReportPath() throws Exception {
		// The Java literal becomes the JSON string "C:\\reports", that is the path C:\reports.
		// getpath answers it in the same escaped form.
		assertEquals("{\"code\":1000}", misc("{\"param\":\"savepath\",\"location\":\"C:\\\\reports\"}"));
		assertEquals("{\"location\":\"C:\\\\reports\"}", misc("{\"param\":\"getpath\"}"));
	}

	@Test
	void listsTheMachineTypes() throws Exception {
		assertEquals("[\"Windows\"]", misc("{\"param\":\"gettypes\"}"));
	}

	@Test
	void refusesUnknownNamesAndMethods() throws Exception {
		// An unknown name answers 404, and a wrong HTTP method on a known name answers 405.
		assertEquals(404, TestServer.send("GET", "nothing", null).statusCode());
		assertEquals(405, TestServer.send("GET", "misc", null).statusCode());
		assertEquals(405, TestServer.send("PUT", "machine", "{}").statusCode());
	}
}
