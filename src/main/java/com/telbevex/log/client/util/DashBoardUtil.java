package com.telbevex.log.client.util;

import com.telbevex.fw.db.operation.row.DashBoardRow;
import com.telbevex.log.memory.LoadMemory;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

public class DashBoardUtil {

	/**
	 * shared instance of this class.
	 */
	private static DashBoardUtil dUtil = null;

	/**
	 * It is used to get the shared instance of this class, creating it on
	 * first use.
	 * 
	 * @return shared instance of this class
	 */
	public static synchronized DashBoardUtil newInstance() {
		if (dUtil == null) {
			dUtil = new DashBoardUtil();
		}
		return dUtil;
	}

	/**
	 * returns dash board report.
	 * 
	 * @param id
	 *            - dash board id
	 * @param request
	 * @return
	 */
	public JSONObject getDashBoard(Long id, HttpServletRequest request) {

		// Returns null for an unknown id, which makes the next line throw NullPointerException.
		HashMap<String, Object> dashboard_data = LoadMemory
				.getDashBoardQuery(id);
		String query = (String) dashboard_data.get("QUERY");
		// The stored query is extended with machine and time filters before it is run.
		String dashboard_query = getQuery(query, request);
		String col1 = (String) dashboard_data.get("COLUMN1");
		String col2 = (String) dashboard_data.get("COLUMN2");

		DashBoardRow dr = new DashBoardRow(dashboard_query, col1, col2);

		return dr.getRows();
	}

	/**
	 * returns query after adding machine id, start date and end date.
	 * 
	 * @param query
	 * @param request
	 * @return
	 */
	private String getQuery(String query, HttpServletRequest request) {

		// A missing or non-numeric parameter throws NumberFormatException.
		Long machineid = Long.parseLong(request.getParameter("machineid"));

		Long startdate = Long.parseLong(request.getParameter("startdate"));

		Long enddate = Long.parseLong(request.getParameter("enddate"));
		
		// The stored query must contain " group by" in lowercase with a leading space and a WHERE
		// clause before it; otherwise query_arr[1] does not exist and
		// ArrayIndexOutOfBoundsException is thrown.
		String[] query_arr = query.split(" group by");
		
		StringBuffer strbuf = new StringBuffer();
		
		strbuf.append(query_arr[0]);
		strbuf.append(" AND ");

		// A machine id of 0 means all machines, so no MACHINEID filter is added.
		if (!machineid.equals(0L)) {
			strbuf.append("(MACHINEID=" + machineid + ")");
			strbuf.append(" AND ");
		}

		// Both bounds are inclusive. For example, "... WHERE X group by Y" with machine 5 becomes
		// "... WHERE X AND (MACHINEID=5) AND (TIME>=s) AND (TIME<=e) group by Y".
		strbuf.append("(TIME>=" + startdate + ")");
		strbuf.append(" AND ");
		strbuf.append("(TIME<=" + enddate + ")");
		strbuf.append(" group by " + query_arr[1]);
		
		return strbuf.toString();
	}

}
