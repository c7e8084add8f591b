/*
 * Launcher that redirects System.out and System.err to a log file, builds a class loader for the
 * lib jars and a child loader for the product jars, and starts an embedded Tomcat with that loader
 * as the web application's parent. It then runs the class named by the product_start property on
 * its own thread, opens the web address and blocks until the server stops. Every path hangs off
 * the "home" property, and clientUrl is filled in only after Tomcat starts.
 */
package com.telbevex.log.start;

import com.telbevex.fw.logging.ConsoleWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import org.apache.catalina.LifecycleException;
import org.apache.catalina.startup.Tomcat;
import org.w3c.dom.Document;

public class AMSProduct {
	
	private static Tomcat tomcat = null;
	private static String fileSeparator = File.separator;
	/**
	 * Read once at class load; when "home" is unset, every path built from it begins with the text
	 * "null".
	 */
	private static String serverHome = System.getProperty("home");
	private static String libFolder = serverHome + fileSeparator + "lib";
	private static String confFolder = serverHome + fileSeparator + "conf";
	private static String context = "amswindows";
	private static String webappDirLocation = serverHome+
			fileSeparator + "webapps"+
			fileSeparator + context;
	private static String clientUrl = "";

	public static void main(String[] ar) {
		try {
			ConsoleWriter.println("Product is Starting....");

			enableSysoutLogger();
			loadJars();
			// Replaces the context loader set by loadJars with one whose parent is the lib loader.
			loadProductJars();
			boolean success = startTomcat();
			if (!success)
				return;
			startProduct();
			openBrowser();
			await();

		} catch (LifecycleException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Passes the URL to rundll32's url.dll handler, which opens it in the default browser, so this
	 * works only on Windows; a failure is printed and "Product is Started" is not written.
	 */
	private static void openBrowser() throws Exception {
		try {
			Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler "
					+ clientUrl);
			ConsoleWriter.println("\n Product is Started");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private static void startProduct() {
		try {
			String product_start_classname = System
					.getProperty("product_start");
			// Class named by the "product_start" property must implement Runnable with a no-arg
			// constructor; a failed cast throws ClassCastException, which main catches. It is
			// loaded through the context loader, which sees the product jars.
			new Thread((Runnable) Class.forName(product_start_classname, true,
					Thread.currentThread().getContextClassLoader())
					.newInstance()).start();
		} catch (InstantiationException | IllegalAccessException
				| ClassNotFoundException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns false, so main exits, when the configured port is taken; an exception from start or
	 * addWebapp is printed and also gives false.
	 */
	private static boolean startTomcat() throws Exception {
		ConsoleWriter.println("\n Tomcat is Starting...");

		String address = System.getProperty("address", "localhost");
		String protocol = System.getProperty("protocol", "http");

		tomcat = new Tomcat();
		tomcat.setBaseDir(serverHome);
		System.setProperty("server_path", serverHome);
		
		// A null port, when server.xml has no matching connector or cannot be read, throws
		// NullPointerException on unboxing in setPort, which main catches.
		Integer webPort = getTomcatPortFromConfigXml(new File(confFolder+fileSeparator+"server.xml"));

		tomcat.setPort(webPort);

		if (!isPortFree(webPort, address)) {
			ConsoleWriter.println("Port "
					+ webPort
					+ " is Occupied.So change the port in "
					+ confFolder+fileSeparator+"server.xml");
			return false;
		}
		tomcat.getHost().setAppBase(serverHome);
		// the web application's classes come from the product and lib jars, as the product's do
		tomcat.getServer().setParentClassLoader(Thread.currentThread().getContextClassLoader());
		try {
			tomcat.start();
			tomcat.addWebapp(tomcat.getHost(), "/" + context, new File(
					webappDirLocation).getAbsolutePath());

			// Built from the same address and port that isPortFree checked, with the context path
			// appended.
			clientUrl = protocol + "://" + address + ":" + webPort + "/"
					+ context;
			return true;

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}

	private static void await() {
		tomcat.getServer().await();

	}

	/**
	 * Appends to home/logs/sysout.log with auto-flush; if the logs folder is missing, the
	 * FileOutputStream throws and main stops before any jar is loaded.
	 */
	private static void enableSysoutLogger() throws Exception {
		PrintStream logOut = new PrintStream(new FileOutputStream(new File(serverHome+fileSeparator+"logs"+fileSeparator+"sysout.log"), true), true);
		System.setOut(logOut);
		System.setErr(logOut);
	}

	/**
	 * Every entry of lib, the product_jar folder included, becomes a URL of a loader whose parent
	 * is the system loader; a missing lib folder makes listFiles return null and the loop throw
	 * NullPointerException.
	 */
	private static void loadJars() throws Exception {
		ConsoleWriter.println("\n Jars are Loading...");
		File directory = new File(libFolder);
		List<URL> jarsToLoad = new ArrayList<URL>();

		File[] fList = directory.listFiles();
		for (File file : fList) {
			jarsToLoad.add(file.toURI().toURL());
		}

		URLClassLoader ucl = new URLClassLoader(
				jarsToLoad.toArray(new URL[0]));

		Thread.currentThread().setContextClassLoader(ucl);
	}

	private static void loadProductJars() throws Exception {
		ConsoleWriter.println("\n Product Jars are Loading...");
		File directory = new File(libFolder + fileSeparator + "product_jar");
		List<URL> jarsToLoad = new ArrayList<URL>();

		File[] fList = directory.listFiles();
		for (File file : fList) {

			jarsToLoad.add(file.toURI().toURL());
		}

		URLClassLoader ucl = new URLClassLoader(
				jarsToLoad.toArray(new URL[0]),
				Thread.currentThread().getContextClassLoader());

		Thread.currentThread().setContextClassLoader(ucl);

	}

	/**
	 * Reads the port attribute of the first Connector without a scheme attribute under the Service
	 * named Catalina; a connector with port="8080" and no scheme gives 8080. No match gives null,
	 * and a parse or number error is printed and also gives null.
	 */
	private static Integer getTomcatPortFromConfigXml(File serverXml) {

		Integer port;
		try {
			DocumentBuilderFactory domFactory = DocumentBuilderFactory
					.newInstance();
			domFactory.setNamespaceAware(true);
			DocumentBuilder builder = domFactory.newDocumentBuilder();
			Document doc = builder.parse(serverXml);

			XPathFactory factory = XPathFactory.newInstance();
			XPath xpath = factory.newXPath();
			XPathExpression expr = xpath
					.compile("/Server/Service[@name='Catalina']/Connector[count(@scheme)=0]/@port[1]");
			String result = (String) expr.evaluate(doc, XPathConstants.STRING);
			port = result != null && result.length() > 0 ? Integer
					.valueOf(result) : null;
		} catch (Exception e) {
			e.printStackTrace();
			port = null;
		}
		return port;
	}

	/**
	 * Binds a ServerSocket to the port on the given address and closes it at once; any bind
	 * failure, such as a port in use or an unresolvable address, counts as occupied, and a port of
	 * zero or less is rejected without trying.
	 */
	private static boolean isPortFree(int port, String bindAddress) {

		if (port <= 0)
			return false;
		ServerSocket sock = null;
		try {
			if (bindAddress == null) {
				sock = new ServerSocket(port);
			}
			sock = new ServerSocket(port, 0, InetAddress.getByName(bindAddress));
			return true;
		} catch (Exception ex) {
			return false;
		} finally {
			if (sock != null) {
				try {
					sock.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

}
