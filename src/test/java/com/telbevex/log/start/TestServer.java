package com.telbevex.log.start;

import java.io.File;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

/**
 * Test harness: a server home under target/test-home whose database is the
 * emptied test database, and the product started from it as AMSProduct starts
 * it.
 */
public class TestServer {

	public static final Path HOME = Paths.get("target", "test-home").toAbsolutePath();
	public static final Path MACHINES = HOME.resolve("machines");
	static final String DB = "jdbc:postgresql://localhost:5432/amswindows_test";
	public static int port;

	/**
	 * writes the home (conf and webapps copied from server/, a free port, the
	 * test database) and empties the test database.
	 */
	public static void prepare() throws Exception {
		if (Files.exists(HOME)) {
			try (Stream<Path> paths = Files.walk(HOME)) {
				// Reverse order deletes a directory's contents before the directory itself.
				paths.sorted((a, b) -> b.compareTo(a)).map(Path::toFile).forEach(File::delete);
			}
		}
		for (String dir : new String[] { "conf", "webapps" }) {
			try (Stream<Path> paths = Files.walk(Paths.get("server", dir))) {
				for (Path p : (Iterable<Path>) paths::iterator) {
					// server/conf/a.xml becomes HOME/conf/a.xml.
					Path to = HOME.resolve(Paths.get("server").relativize(p));
					// walk yields a directory before its contents, so the target folder exists
					// before each copy.
					if (Files.isDirectory(p)) Files.createDirectories(to); else Files.copy(p, to);
				}
			}
		}
		for (String dir : new String[] { "logs", "lib/product_jar", "machines" }) {
			Files.createDirectories(HOME.resolve(dir));
		}
		// Binding port 0 picks a free port, which is released again for Tomcat to take.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		// Replaces the copied server.xml with one that names only this port.
		Files.writeString(HOME.resolve("conf/server.xml"), "<Server><Service name=\"Catalina\"><Connector port=\""
				+ port + "\"/></Service></Server>");
		Files.writeString(HOME.resolve("conf/database.properties"), "url=" + DB + "\nuser=postgres\npassword=\n");
		// Connects to the postgres database because the test database may not exist yet.
		try (Connection c = DriverManager.getConnection("jdbc:postgresql://localhost:5432/postgres", "postgres", "");
				Statement st = c.createStatement();
				ResultSet rs = st.executeQuery("select 1 from pg_database where datname='amswindows_test'")) {
			if (!rs.next()) st.executeUpdate("create database amswindows_test");
		}
		// Cascade drops every table, so each prepare gives a first start on an empty database.
		sql("drop schema public cascade; create schema public");
		System.setProperty("home", HOME.toString());
		System.setProperty("server_path", HOME.toString());
		System.setProperty("product_start", StartProduct.class.getName());
		System.setProperty("windows.machines", MACHINES.toString());
	}

	/**
	 * prepares the home and runs AMSProduct in this JVM until the API answers.
	 */
	public static void start() throws Exception {
		prepare();
		Thread main = new Thread(() -> AMSProduct.main(new String[0]));
		// Daemon, so the product thread does not keep the JVM alive after the tests.
		main.setDaemon(true);
		main.start();
		awaitApi();
	}

	/**
	 * waits until the API handlers answer.
	 */
	public static void awaitApi() throws Exception {
		// 300 tries of 200 ms each, about 60 seconds.
		for (int i = 0; i < 300; i++) {
			try {
				// A gettypes answer naming Windows means the handlers are loaded, not merely that
				// the port is open.
				if (call("POST", "misc", "{\"param\":\"gettypes\"}").contains("Windows")) return;
			} catch (Exception e) {
				// not listening yet
			}
			Thread.sleep(200);
		}
		throw new IllegalStateException("the API did not answer");
	}

	public static HttpResponse<byte[]> send(String method, String path, String body) throws Exception {
		HttpRequest request = HttpRequest.newBuilder(URI.create("http://localhost:" + port + "/amswindows/api/" + path))
				.header("Content-Type", "application/json")
				.method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body))
				.build();
		return HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofByteArray());
	}

	/**
	 * returns the body of the API's answer.
	 */
	public static String call(String method, String path, String body) throws Exception {
		return new String(send(method, path, body).body(), "UTF-8");
	}

	/**
	 * runs statements on the test database.
	 */
	public static void sql(String statements) throws Exception {
		try (Connection c = DriverManager.getConnection(DB, "postgres", ""); Statement st = c.createStatement()) {
			st.execute(statements);
		}
	}

	/**
	 * returns the rows of a query on the test database, keyed by lower-case column name.
	 */
	public static List<Map<String, Object>> query(String query) throws Exception {
		List<Map<String, Object>> rows = new ArrayList<>();
		try (Connection c = DriverManager.getConnection(DB, "postgres", "");
				Statement st = c.createStatement(); ResultSet rs = st.executeQuery(query)) {
			while (rs.next()) {
				Map<String, Object> row = new HashMap<>();
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
					// The label gives an alias such as n, and PostgreSQL folds unquoted names to
					// lower case, so keys are lower case.
					row.put(rs.getMetaData().getColumnLabel(i), rs.getObject(i));
				}
				rows.add(row);
			}
		}
		return rows;
	}

	/**
	 * waits up to the seconds given for the check to hold.
	 */
	public static boolean await(int seconds, java.util.concurrent.Callable<Boolean> check) throws Exception {
		for (long end = System.currentTimeMillis() + seconds * 1000L; System.currentTimeMillis() < end; Thread.sleep(500)) {
			if (check.call()) return true;
		}
		// One check after the deadline, so a condition that turns true during the last sleep still
		// counts.
		return check.call();
	}
}
