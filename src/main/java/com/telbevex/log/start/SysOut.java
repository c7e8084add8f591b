/*
 * Prints a line stamped with the time, thread name and thread id, first emptying the sysout file
 * once it grows large.
 */
package com.telbevex.log.start;

import com.telbevex.log.util.FileLocation;

import java.io.File;
import java.io.PrintWriter;
import java.util.Date;

public class SysOut {

	public static void println(String text) {
		emptyFile();
		System.out.println("[" + (new Date()) + "]" + "  "
				+ Thread.currentThread().getName() + " "
				+ Thread.currentThread().getId() + "  " + text);
	}

	private static void emptyFile() {
		try {
			String sysoutFile = FileLocation.newInstance().getSysOutLocation();

			File file = new File(sysoutFile);

			long size = getFileSizeMegaBytes(file);

			// Whole megabytes by integer division, so 3.9 MB reads as 3 and only 4 MB or more
			// empties the file; the nested println then sees size 0, which ends the recursion.
			if (size > 3) {
				PrintWriter writer = new PrintWriter(file);
				writer.print("");
				writer.close();
				SysOut.println("Creating fresh file");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static long getFileSizeMegaBytes(File file) {
		return file.length() / (1024 * 1024); // size in megabytes
	}
}
