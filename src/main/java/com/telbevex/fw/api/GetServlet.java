package com.telbevex.fw.api;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Properties;

/**
 * The registry of API names and the handlers that answer them, read from
 * conf/servlets.properties (name = handler class).
 */
public class GetServlet {

	/**
	 * shared instance of this class.
	 */
	private static GetServlet getServlet = null;

	/**
	 * API name to handler.
	 */
	private HashMap<String, Object> servlets = new HashMap<String, Object>();

	/**
	 * The instance is created on first use. Synchronized, so two first callers share one instance.
	 */
	public static synchronized GetServlet getInstance() {
		if (getServlet == null) {
			getServlet = new GetServlet();
		}
		return getServlet;
	}

	/**
	 * registers a handler of each class named in conf/servlets.properties.
	 * 
	 * @throws Exception
	 */
	public void loadOldServlets() throws Exception {
		// The server_path system property must be set before this runs.
		File file = new File(System.getProperty("server_path")
				+ File.separator + "conf" + File.separator
				+ "servlets.properties");
		Properties prop = new Properties();
		try (FileInputStream in = new FileInputStream(file)) {
			prop.load(in);
		}
		for (String name : prop.stringPropertyNames()) {
			// Each class needs a no-argument constructor. The same class under two names gives two
			// separate instances.
			Object handler = Class.forName(prop.getProperty(name).trim())
					.getDeclaredConstructor().newInstance();
			// A name read again replaces the earlier handler.
			servlets.put(name, handler);
		}
	}

	/**
	 * returns the handler of the API name, or null.
	 * 
	 * @param name
	 * @return handler
	 */
	public Object getServlet(String name) {
		return servlets.get(name);
	}
}
