package com.telbevex.log.memory.util;

import com.telbevex.fw.db.operation.connection.DBConnection;
import com.telbevex.log.start.SysOut;

import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Creates the tables read from Tables.xml.
 */
public class TableUtil {

	/**
	 * shared instance of this class.
	 */
	private static TableUtil tu = null;

	public static synchronized TableUtil getInstance() {
		if (tu == null) {
			tu = new TableUtil();
		}
		return tu;
	}

	/**
	 * creates each table of the map that does not exist yet, in position
	 * order; a table that fails is printed and the others go on.
	 * 
	 * @param tableMap
	 *            - table name versus its columns (name and type)
	 * @param tablePosition
	 *            - table name versus its position
	 */
	public void createTable(
			HashMap<String, List<HashMap<String, String>>> tableMap,
			HashMap<String, Integer> tablePosition) {
		List<String> tables = new ArrayList<String>(tableMap.keySet());
		// Every table in the map needs a position, or unboxing throws NullPointerException.
		tables.sort((a, b) -> tablePosition.get(a) - tablePosition.get(b));
		for (String table : tables) {
			List<String> columns = new ArrayList<String>();
			for (HashMap<String, String> column : tableMap.get(table)) {
				// Each column is "NAME TYPE", for example "ID bigint".
				columns.add(column.get("name") + " " + column.get("type"));
			}
			try (Statement st = DBConnection.getInstance().createStatement()) {
				// IF NOT EXISTS leaves an existing table's columns unchanged.
				st.executeUpdate("CREATE TABLE IF NOT EXISTS " + table + " ("
						+ String.join(", ", columns) + ")");
			} catch (Exception e) {
				// One failed table does not stop the others.
				SysOut.println("Table not created--" + table);
				e.printStackTrace();
			}
		}
	}
}
