package com.telbevex.log.memory.util;

import com.telbevex.log.util.FileLocation;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Properties;

/**
 * Reads EventIdTable.properties from the table location.
 */
public class LoadTableFile {

	/**
	 * shared instance of this class.
	 */
	private static LoadTableFile ltf = null;

	public static synchronized LoadTableFile newInstance() {
		if (ltf == null) {
			ltf = new LoadTableFile();
		}
		return ltf;
	}

	/**
	 * returns the event name to data table map of EventIdTable.properties.
	 * 
	 * @return event name versus table name
	 * @throws IOException
	 */
	public HashMap<String, String> geteventidTable() throws IOException {
		Properties prop = new Properties();
		// The file name is appended directly to the table location.
		try (FileInputStream in = new FileInputStream(FileLocation
				.newInstance().getTableLocation() + "EventIdTable.properties")) {
			prop.load(in);
		}
		HashMap<String, String> eventidTable = new HashMap<String, String>();
		for (String name : prop.stringPropertyNames()) {
			// Trimmed because Properties keeps trailing spaces of a value, which would spoil the
			// table name.
			eventidTable.put(name, prop.getProperty(name).trim());
		}
		return eventidTable;
	}
}
