package com.telbevex.log.monitor.wmi.process;

import com.telbevex.fw.db.operation.connection.DBConnection;
import com.telbevex.log.memory.LoadMemory;
import com.telbevex.log.start.SysOut;

import java.io.IOException;
import java.io.StringReader;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.postgresql.copy.CopyManager;
import org.postgresql.core.BaseConnection;

/**
 * Queues one machine's log rows by data table and writes the closed batches with PostgreSQL COPY.
 */
public class ProcessLogs {

	private Long hostId;

	/**
	 * rows of the current batch, by table.
	 */
	private HashMap<String, List<Hashtable<String, String>>> openLogs = new HashMap<String, List<Hashtable<String, String>>>();

	/**
	 * rows of the closed batches, by table, waiting for writeLogstoDB.
	 */
	private HashMap<String, List<Hashtable<String, String>>> closedLogs = new HashMap<String, List<Hashtable<String, String>>>();

	public ProcessLogs(Long hostId) {
		this.hostId = hostId;
	}

	/**
	 * queues the row for the table that EventIdTable.properties names for the event.
	 * 
	 * @param eventName
	 * @param log
	 *            - column name in upper case versus value, escaped for COPY
	 */
	public void addLog(String eventName, Hashtable<String, String> log) {
		// An event with no table is reported and its row is dropped.
		String table = LoadMemory.geteventidTable().get(eventName);
		if (table == null) {
			SysOut.println("No Table For Event--->" + eventName);
			return;
		}
		// The row is kept by reference.
		openLogs.computeIfAbsent(table, t -> new ArrayList<Hashtable<String, String>>()).add(log);
	}

	/**
	 * ends the current batch; closing an empty batch does nothing.
	 */
	public void closeLogs() {
		for (Map.Entry<String, List<Hashtable<String, String>>> entry : openLogs.entrySet()) {
			// Rows are appended after earlier closed rows of the same table.
			closedLogs.computeIfAbsent(entry.getKey(), t -> new ArrayList<Hashtable<String, String>>()).addAll(entry.getValue());
		}
		// Cleared only after every table is moved.
		openLogs.clear();
	}

	/**
	 * writes the closed batches, one COPY per table; a table's rows are dropped once written.
	 * 
	 * @throws SQLException
	 */
	public void writeLogstoDB() throws SQLException {
		// The explicit iterator lets entries be removed while looping.
		Iterator<Map.Entry<String, List<Hashtable<String, String>>>> tables = closedLogs.entrySet().iterator();
		while (tables.hasNext()) {
			Map.Entry<String, List<Hashtable<String, String>>> entry = tables.next();
			List<Hashtable<String, String>> rows = entry.getValue();
			if (!rows.isEmpty()) {
				// If copy throws, this table and the ones not yet reached stay queued. Tables
				// already written are gone.
				copy(entry.getKey(), rows);
				SysOut.println("Logs Written--->hostid--" + hostId + "---" + entry.getKey() + "---" + rows.size());
			}
			// Empty lists are removed as well.
			tables.remove();
		}
	}

	private void copy(String table, List<Hashtable<String, String>> rows) throws SQLException {
		// A sorted union of columns gives every row the header's order. Rows {A=1} and {B=2} give
		// columns A,B and the lines "1\t\N" and "\N\t2".
		Set<String> columns = new TreeSet<String>();
		for (Hashtable<String, String> row : rows) {
			columns.addAll(row.keySet());
		}

		StringBuilder data = new StringBuilder();
		for (Hashtable<String, String> row : rows) {
			String separator = "";
			for (String column : columns) {
				String value = row.get(column);
				// values come escaped for the text format, so they are written as they are
				data.append(separator).append(value == null ? "\\N" : value);
				separator = "\t";
			}
			// One line per row, as COPY text format expects.
			data.append('\n');
		}

		// Text format defaults, tab between values and \N for null, match the data built above.
		String sql = "COPY " + table + " (" + String.join(",", columns) + ") FROM STDIN";
		try {
			// CopyManager needs the PostgreSQL driver's connection, so the shared connection must
			// come from that driver.
			CopyManager copyManager = new CopyManager(DBConnection.getInstance().unwrap(BaseConnection.class));
			copyManager.copyIn(sql, new StringReader(data.toString()));
		} catch (IOException e) {
			// An IOException is wrapped so callers handle only SQLException.
			throw new SQLException("COPY into " + table + " failed", e);
		}
	}
}
