package com.telbevex.fw.db.operation.row;

import com.telbevex.fw.db.operation.connection.DBConnection;
import com.telbevex.fw.db.operation.query.Select;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The rows a Select gives, each a map keyed by the upper-case column name with
 * the driver's objects as values. A failed query is printed and gives no rows.
 */
public class Row {

	/**
	 * Starts empty and stays empty when the query fails.
	 */
	private List<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();

	/**
	 * runs the select.
	 * 
	 * @param select
	 */
	public Row(Select select) {
		// Rows are copied out before the statement and result set close.
		try (PreparedStatement ps = DBConnection.prepare(
				select.getStatement(), select.getValues());
				ResultSet rs = ps.executeQuery()) {
			rows = read(rs);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * runs a query given as text.
	 * 
	 * @param query
	 */
	Row(String query) {
		// The text is run as given, with no parameters.
		try (Statement st = DBConnection.getInstance().createStatement();
				ResultSet rs = st.executeQuery(query)) {
			rows = read(rs);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static List<HashMap<String, Object>> read(ResultSet rs)
			throws SQLException {
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		ResultSetMetaData meta = rs.getMetaData();
		while (rs.next()) {
			// LinkedHashMap keeps column order, so getValue returns the first column.
			HashMap<String, Object> row = new LinkedHashMap<String, Object>();
			for (int i = 1; i <= meta.getColumnCount(); i++) {
				// Labels reflect aliases. Two labels differing only in case collide, and the later
				// one wins.
				row.put(meta.getColumnLabel(i).toUpperCase(), rs.getObject(i));
			}
			list.add(row);
		}
		return list;
	}

	/**
	 * returns every row.
	 * 
	 * @return rows
	 */
	public List<HashMap<String, Object>> getRows() {
		// Returns the held list itself.
		return rows;
	}

	/**
	 * returns the first row, or an empty map.
	 * 
	 * @return row
	 */
	public HashMap<String, Object> getRow() {
		// A new empty map on each call when there are no rows.
		return rows.isEmpty() ? new HashMap<String, Object>() : rows.get(0);
	}

	/**
	 * returns the first column of the first row, or null.
	 * 
	 * @return value
	 */
	public Object getValue() {
		HashMap<String, Object> row = getRow();
		// Also null when the first column's value is NULL.
		return row.isEmpty() ? null : row.values().iterator().next();
	}
}
