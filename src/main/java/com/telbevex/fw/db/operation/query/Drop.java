package com.telbevex.fw.db.operation.query;

import com.telbevex.fw.db.operation.connection.DBConnection;

import java.sql.Statement;

/**
 * Drops one table when it exists.
 */
public class Drop {

	private String table;

	public Drop(String table) {
		this.table = table;
	}

	/**
	 * drops the table; a failure is printed.
	 */
	public void drop() {
		try (Statement st = DBConnection.getInstance().createStatement()) {
			// IF EXISTS makes a missing table no error. table is written into the SQL as given.
			st.executeUpdate("DROP TABLE IF EXISTS " + table);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
