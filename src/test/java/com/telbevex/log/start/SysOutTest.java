/*
 * Checks that SysOut.println, which writes through System.out to logs/sysout.log under
 * server_path, empties that log once it has grown past 4 MB. System.out is pointed at the file in
 * append mode and restored afterwards.
 */
package com.telbevex.log.start;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class SysOutTest {

	@Test
	void emptiesTheLogOncePast4MegaBytes() throws Exception {
		Path home = Files.createTempDirectory("home");
		Path log = Files.createDirectories(home.resolve("logs")).resolve("sysout.log");
		System.setProperty("server_path", home.toString());
		PrintStream out = System.out;
		System.setOut(new PrintStream(new FileOutputStream(log.toFile(), true), true));
		try {
			// Ten bytes short of 4 MB: "kept" pushes the file past the limit without emptying it,
			// and the next println finds it too large and starts the file fresh.
			Files.write(log, new byte[4 * 1024 * 1024 - 10]);
			SysOut.println("kept");
			assertTrue(Files.size(log) > 4 * 1024 * 1024);

			SysOut.println("after");
			String text = Files.readString(log);
			assertTrue(text.length() < 1000 && text.contains("Creating fresh file") && text.contains("after"), text);
		} finally {
			System.setOut(out);
		}
	}
}
