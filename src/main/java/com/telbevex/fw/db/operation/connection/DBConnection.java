package com.telbevex.fw.db.operation.connection;

import java.io.File;
import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;
import java.util.Properties;

/**
 * Holds the one connection to PostgreSQL that every part shares, opened from
 * conf/database.properties under the server home.
 */
public class DBConnection {

	/**
	 * the shared connection.
	 */
	private static Connection connection = null;

	/**
	 * opens the connection from the url, user and password in
	 * conf/database.properties.
	 */
	public static synchronized void intializeConnection() {
		// On failure the stack trace is printed, and connection keeps its previous value: null or
		// the closed connection.
		try {
			File file = new File(System.getProperty("server_path")
					+ File.separator + "conf" + File.separator
					+ "database.properties");
			Properties prop = new Properties();
			try (FileInputStream in = new FileInputStream(file)) {
				prop.load(in);
			}
			// The url, user and password keys are read as given. The driver is chosen from the
			// url.
			connection = DriverManager.getConnection(prop.getProperty("url"),
					prop.getProperty("user"), prop.getProperty("password"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * returns the shared connection, opening it again when it is closed.
	 * 
	 * @return connection
	 */
	public static synchronized Connection getInstance() {
		try {
			// The connection is reopened only when it is missing or reports closed.
			if (connection == null || connection.isClosed()) {
				intializeConnection();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return connection;
	}

	/**
	 * prepares a statement on the shared connection with the values as its
	 * parameters, in order.
	 * 
	 * @param sql
	 * @param values
	 * @return prepared statement
	 * @throws SQLException
	 */
	public static PreparedStatement prepare(String sql, List<Object> values)
			throws SQLException {
		// The caller closes the returned statement. The shared connection stays open.
		PreparedStatement ps = getInstance().prepareStatement(sql);
		for (int i = 0; i < values.size(); i++) {
			// JDBC parameters count from 1, so values[0] binds the first ?.
			ps.setObject(i + 1, values.get(i));
		}
		return ps;
	}
}
