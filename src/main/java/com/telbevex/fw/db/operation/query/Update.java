package com.telbevex.fw.db.operation.query;

import com.telbevex.fw.db.operation.connection.DBConnection;
import com.telbevex.fw.db.operation.table.Condition;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Sets the columns of a row map in the rows of one table that the condition
 * selects.
 */
public class Update {

	private String table;

	private HashMap<String, Object> row = new HashMap<String, Object>();

	private Condition condition = null;

	public Update(String table) {
		this.table = table;
	}

	public Update(String table, HashMap<String, Object> row) {
		this.table = table;
		// The map itself is kept, not copied.
		this.row = row;
	}

	/**
	 * sets the columns and values to be written.
	 * 
	 * @param row
	 */
	public void updateRow(HashMap<String, Object> row) {
		this.row = row;
	}

	public void setCondition(Condition condition) {
		this.condition = condition;
	}

	/**
	 * updates the rows; without a condition every row.
	 * 
	 * @throws SQLException
	 */
	public void update() throws SQLException {
		List<String> sets = new ArrayList<String>();
		List<Object> values = new ArrayList<Object>();
		// SET values go first, then condition values, matching the order of the ? marks. {NAME=x}
		// with "ID = ?" [5] gives "UPDATE t SET NAME = ? WHERE ID = ?" with [x, 5].
		for (String column : row.keySet()) {
			sets.add(column + " = ?");
			values.add(row.get(column));
		}
		// An empty row leaves nothing after SET, so the statement fails.
		String sql = "UPDATE " + table + " SET " + String.join(",", sets);
		if (condition != null) {
			sql += " WHERE " + condition.getClause();
			values.addAll(condition.getValues());
		}
		try (PreparedStatement ps = DBConnection.prepare(sql, values)) {
			// Unlike Delete, failures are thrown to the caller.
			ps.executeUpdate();
		}
	}
}
