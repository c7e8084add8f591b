package com.telbevex.fw.db.operation.row;

import com.telbevex.fw.db.operation.query.Select;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The rows of a report's Select as the UI shows them.
 */
public class ReportRow {

	private Select select;

	public ReportRow(Select select) {
		this.select = select;
	}

	/**
	 * returns the rows keyed by lower-case column name, with MACHINEID given as
	 * machinename.
	 * 
	 * @param hostIdVsName
	 *            - machine id to machine name
	 * @return rows
	 */
	public JSONArray getRowsForUI(HashMap<Long, String> hostIdVsName) {
		JSONArray arr = new JSONArray();
		// Keys come upper-case from Row.
		for (HashMap<String, Object> row : new Row(select).getRows()) {
			JSONObject obj = new JSONObject();
			for (String column : row.keySet()) {
				Object value = row.get(column);
				// The lookup matches only when the driver gives MACHINEID as a Long. Unknown ids
				// give JSON null.
				if ("MACHINEID".equals(column)) {
					obj.put("machinename", JSONObject.wrap(hostIdVsName.get(value)));
				} else {
					// wrap turns a null value into JSON null, so the column is kept.
					obj.put(column.toLowerCase(), JSONObject.wrap(value));
				}
			}
			arr.put(obj);
		}
		return arr;
	}
}
