package com.telbevex.log.memory.util;

import com.telbevex.fw.db.operation.query.Select;
import com.telbevex.fw.db.operation.row.Row;

import java.util.HashMap;

/**
 * Reads the default reports and dashboards from their tables into maps keyed
 * by the rows' ids.
 */
public class MemoryLoadUtil {

	/**
	 * shared instance of this class.
	 */
	private static MemoryLoadUtil mlu = null;

	public static synchronized MemoryLoadUtil getInstance() {
		if (mlu == null) {
			mlu = new MemoryLoadUtil();
		}
		return mlu;
	}

	private HashMap<Long, HashMap<String, Object>> getRowsById(String table) {
		HashMap<Long, HashMap<String, Object>> rows = new HashMap<Long, HashMap<String, Object>>();
		// Row keys are upper case, hence "ID". A failed query gives an empty map.
		for (HashMap<String, Object> row : new Row(new Select(table)).getRows()) {
			// ID must come as a Long. Duplicate ids keep the last row.
			rows.put((Long) row.get("ID"), row);
		}
		return rows;
	}

	/**
	 * returns the rows of Reports by id.
	 * 
	 * @return default reports
	 */
	public HashMap<Long, HashMap<String, Object>> getDefaultReports() {
		return getRowsById("Reports");
	}

	/**
	 * returns the data table of each report by id.
	 * 
	 * @return report id versus table name
	 */
	public HashMap<Long, String> getDefaultReportsTable() {
		HashMap<Long, String> tables = new HashMap<Long, String>();
		// Each call queries the Reports table again.
		HashMap<Long, HashMap<String, Object>> reports = getDefaultReports();
		for (Long id : reports.keySet()) {
			// TABLE_NAME must come as a String.
			tables.put(id, (String) reports.get(id).get("TABLE_NAME"));
		}
		return tables;
	}

	/**
	 * returns the rows of Dashboard by id.
	 * 
	 * @return dash board data
	 */
	public HashMap<Long, HashMap<String, Object>> getDashboardData() {
		return getRowsById("Dashboard");
	}
}
