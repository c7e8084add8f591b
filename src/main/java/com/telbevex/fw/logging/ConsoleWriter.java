package com.telbevex.fw.logging;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.PrintStream;

/**
 * Prints to the console the program was started from, also after System.out
 * has been sent elsewhere.
 */
public class ConsoleWriter {

	/**
	 * the process's own standard output.
	 */
	private static PrintStream console = new PrintStream(new FileOutputStream(
			FileDescriptor.out), true);

	public static void println(String text) {
		// FileDescriptor.out stays the process's standard output whatever System.setOut does.
		// Autoflush shows each line at once.
		console.println(text);
	}
}
