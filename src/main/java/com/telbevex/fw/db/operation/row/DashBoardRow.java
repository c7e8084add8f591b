package com.telbevex.fw.db.operation.row;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A chart from a query given as text: one entry per value of the first column
 * with its figure from the second, largest first. When the query has no second
 * column, the figure is the number of rows with that value.
 */
public class DashBoardRow {

	private String query;

	private String col1;

	private String col2;

	public DashBoardRow(String query, String col1, String col2) {
		this.query = query;
		this.col1 = col1;
		this.col2 = col2;
	}

	/**
	 * runs the query and returns {"data":[{col1:value,col2:figure},...]}.
	 * 
	 * @return chart
	 */
	public JSONObject getRows() {
		// Row keys are upper-case column labels, so lookups use upper case.
		String key1 = col1.toUpperCase();
		String key2 = col2.toUpperCase();
		Map<Object, Long> figures = new LinkedHashMap<Object, Long>();
		for (HashMap<String, Object> row : new Row(query).getRows()) {
			// The second column's value must be a Number. When the column is absent, each row
			// counts 1.
			long figure = row.containsKey(key2) ? ((Number) row.get(key2))
					.longValue() : 1;
			// Rows with the same first value are summed: (a,3), (a,2), (b,4) gives a=5, b=4.
			figures.merge(row.get(key1), figure, Long::sum);
		}
		List<Map.Entry<Object, Long>> entries = new ArrayList<Map.Entry<Object, Long>>(
				figures.entrySet());
		// LinkedHashMap keeps first-seen order and List.sort is stable, so equal figures stay in
		// that order.
		entries.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
		JSONArray data = new JSONArray();
		for (Map.Entry<Object, Long> entry : entries) {
			JSONObject obj = new JSONObject();
			// A null value is written as JSON null, so the key is kept.
			obj.put(col1.toLowerCase(), entry.getKey() == null ? JSONObject.NULL
					: entry.getKey());
			obj.put(col2.toLowerCase(), entry.getValue());
			data.put(obj);
		}
		JSONObject chart = new JSONObject();
		chart.put("data", data);
		return chart;
	}
}
