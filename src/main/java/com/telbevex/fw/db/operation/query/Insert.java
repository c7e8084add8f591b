package com.telbevex.fw.db.operation.query;

import com.telbevex.fw.db.operation.connection.DBConnection;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Inserts rows, each a map of column name to value, into one table.
 */
public class Insert {

	private String table;

	private List<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();

	public Insert(String table) {
		this.table = table;
	}

	/**
	 * The map itself is kept. Later changes to it show in the insert.
	 */
	public Insert(String table, HashMap<String, Object> row) {
		this(table);
		addRow(row);
	}

	/**
	 * adds a row to be inserted.
	 * 
	 * @param row
	 */
	public void addRow(HashMap<String, Object> row) {
		rows.add(row);
	}

	/**
	 * inserts the rows added, one statement each.
	 * 
	 * @throws SQLException
	 */
	public void insert() throws SQLException {
		for (HashMap<String, Object> row : rows) {
			// Columns and values come from one pass over the keys, so they stay paired. {A=1, B=2}
			// gives "INSERT INTO t (A,B) VALUES (?,?)" with [1, 2].
			List<String> columns = new ArrayList<String>(row.keySet());
			List<Object> values = new ArrayList<Object>();
			List<String> marks = new ArrayList<String>();
			for (String column : columns) {
				values.add(row.get(column));
				marks.add("?");
			}
			String sql = "INSERT INTO " + table + " ("
					+ String.join(",", columns) + ") VALUES ("
					+ String.join(",", marks) + ")";
			// One statement per row. A failure throws and skips the remaining rows, while earlier
			// rows have already run.
			try (PreparedStatement ps = DBConnection.prepare(sql, values)) {
				ps.executeUpdate();
			}
		}
	}
}
