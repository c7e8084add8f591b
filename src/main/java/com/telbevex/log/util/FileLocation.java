package com.telbevex.log.util;

import java.io.File;

/**
 * Locations under the server home, which the system property server_path
 * names. Folder locations end with the separator.
 */
public class FileLocation {

	/**
	 * shared instance of this class.
	 */
	private static FileLocation fileLocation = null;

	public static synchronized FileLocation newInstance() {
		if (fileLocation == null) {
			fileLocation = new FileLocation();
		}
		return fileLocation;
	}

	private String getHome() {
		// If server_path is unset, every location starts with "null". A server_path that ends in a
		// separator gives a doubled one.
		return System.getProperty("server_path") + File.separator;
	}

	/**
	 * returns the folder of the table and parser files.
	 */
	public String getTableLocation() {
		return getHome() + "conf" + File.separator + "table" + File.separator;
	}

	/**
	 * returns the folder of the default reports and dashboards files.
	 */
	public String getReportsFileLocation() {
		return getHome() + "conf" + File.separator + "reports" + File.separator;
	}

	/**
	 * returns the folder that reports are written to.
	 */
	public String getReportsLocation() {
		// ReportGenerateMail falls back to this when report_path is empty.
		return getHome() + "reports" + File.separator;
	}

	/**
	 * returns the file that System.out is written to.
	 */
	public String getSysOutLocation() {
		return getHome() + "logs" + File.separator + "sysout.log";
	}
}
