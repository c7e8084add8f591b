/*
 * Builds paged report listings, dashboard graph data and row counts for one report over a time
 * range and machine, and saves which columns the user chose to show. Each query starts from the
 * report's table, FIELDS and CONDITION held in LoadMemory's default reports. It reads the saved
 * column choice from the ReportSelect table and then adds the time and machine range. getReport
 * returns rows together with a column list that marks each field as shown or hidden, and saveCol
 * writes that choice back.
 */
package com.telbevex.log.reports.util;

import com.telbevex.fw.db.operation.query.Select;
import com.telbevex.fw.db.operation.query.Update;
import com.telbevex.fw.db.operation.row.DashBoardRow;
import com.telbevex.fw.db.operation.row.ReportRow;
import com.telbevex.fw.db.operation.row.Row;
import com.telbevex.fw.db.operation.table.Condition;
import com.telbevex.log.memory.LoadMemory;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportRawUtil {

	private static ReportRawUtil rUtil = null;

	public static synchronized ReportRawUtil newInstance() {
		if(rUtil == null) {
			rUtil = new ReportRawUtil();
		}
		return rUtil;
	}

	public JSONObject getReport(JSONObject input, Long id) {
		Long machineid = input.optLong("machineid");
		Long startdate = input.optLong("startdate");
		Long enddate = input.optLong("enddate");
		Long pageno = input.optLong("pageno");
		Long reportid = input.optLong("reportid");
		Integer view_per_page = input.optInt("view_per_page");
		JSONArray col_list  = new JSONArray();
		// col_list starts empty and is filled by getReportQuery as a side effect, so it has to be
		// built before the sort column can be checked against it.
		Select select = getReportQuery(reportid, startdate, enddate, machineid, col_list);
		select.setLimit(view_per_page);
		// Pages are numbered from 1. With view_per_page 25, pageno 3 gives offset (3-1)*25 = 50,
		// so the page holds rows 51 to 75 in sort order.
		select.setOffset((pageno - 1) * view_per_page);
		JSONObject sortobj = input.optJSONObject("sort");
		// Only a column the report lists is accepted for sorting. Any other name, or a missing
		// sort object, falls back to newest TIME first. The UI name machinename maps back to the
		// machineid column, and any order other than desc, in any letter case, becomes ASC.
		if(sortobj != null && isReportColumn(col_list, sortobj.optString("column"))) {
			String sortcol = sortobj.optString("column");
			if("machinename".equals(sortcol)) {
				sortcol = "machineid";
			}
			String order = "desc".equalsIgnoreCase(sortobj.optString("order")) ? "DESC" : "ASC";
			select.setOrderBy(sortcol, order);
		} else {
			select.setOrderBy("TIME", "DESC");
		}
		HashMap<Long, String> hostData = LoadMemory.getHostIdVsName();
		// getRowsForUI is given the host id-to-name map held in memory.
		JSONArray results = new ReportRow(select).getRowsForUI(hostData);
		JSONObject obj = new JSONObject();
		obj.put("results", results);
		obj.put("columns", col_list);
		return obj;
	}

	public JSONObject getReportDashBoard(JSONObject input, Long id) {
		Long machineid = input.optLong("machineid");
		Long startdate = input.optLong("startdate");
		Long enddate = input.optLong("enddate");
		Long reportid = input.optLong("reportid");
		JSONArray col_list  = new JSONArray();
		Select select = getGraphQuery(reportid, startdate, enddate, machineid, col_list);
		String graph_query = select.getQuery();
		// The first column-list entry, which is the report's first field, becomes the grouping
		// column for DashBoardRow, with count as its sort column. getJSONObject throws if the list
		// is empty.
		JSONObject col_obj = col_list.getJSONObject(0);
		String col1 = (String) col_obj.get("column");

		String sortCol = "count";
		DashBoardRow row = new DashBoardRow(graph_query, col1, sortCol);
		return row.getRows();
	}

	public JSONObject getTotalCount(JSONObject input, Long id) {
		Long machineid = input.optLong("machineid");
		Long startdate = input.optLong("startdate");
		Long enddate = input.optLong("enddate");
		Long reportid = input.optLong("reportid");
		Select select = getCountQuery(reportid, startdate, enddate, machineid);
		// The count query yields a single value, cast to Long.
		Long count = (Long) new Row(select).getValue();
		JSONObject obj = new JSONObject();
		obj.put("count", count);
		return obj;
	}


	/**
	 * Uses an exact, case-sensitive match against the lower-cased names that getColList stored. So
	 * machinename matches, but machineid and TIME do not.
	 */
	private boolean isReportColumn(JSONArray col_list, String col) {
		for (int i = 0; i < col_list.length(); i++) {
			JSONObject col_obj = col_list.optJSONObject(i);
			if(col_obj != null && col_obj.optString("column").equals(col)) {
				return true;
			}
		}
		return false;
	}

	private Select getGraphQuery(Long reportid, Long startdate, Long enddate, Long machineid, JSONArray col_list) {
		return getQuery(reportid, startdate, enddate, machineid, col_list, "graph");
	}

	private Select getCountQuery(Long reportid, Long startdate, Long enddate, Long machineid) {
		return getQuery(reportid, startdate, enddate, machineid, new JSONArray(), "count");
	}

	private Select getReportQuery(Long reportid, Long startdate, Long enddate, Long machineid, JSONArray col_list) {
		return getQuery(reportid, startdate, enddate, machineid, col_list, "");
	}

	/**
	 * One builder serves three query kinds. count selects a count of ID, and any other type, graph
	 * or empty, selects the report's FIELDS and fills col_list, so graph and report queries are
	 * built the same way here. In each case the report's CONDITION is set first and the range
	 * condition after it.
	 */
	private Select getQuery(Long reportid, Long startdate, Long enddate, Long machineid, JSONArray col_list, String qry_type) {
		HashMap<Long, HashMap<String, Object>> default_reports = LoadMemory.getDefaultReports();
		HashMap<String, Object> report_map = default_reports.get(reportid);
		Select selectreport = new Select("ReportSelect");
		selectreport.setCondition(new Condition("REPORTID", reportid, "="));
		// The saved field choice is keyed by report id in ReportSelect, apart from the full FIELDS
		// list held in memory.
		String selected_fields = (String) new Row(selectreport).getRow().get("FIELDS");
		String table = (String) report_map.get("TABLE_NAME");
		Select select = new Select(table);
		if("count".equals(qry_type)) {
			String condition = (String) report_map.get("CONDITION");
			select.setCount(true);
			select.setCountColumn("ID");
			select.setCondition(condition);
		} else {
			String columns = (String) report_map.get("FIELDS");
			getColList(col_list, columns, selected_fields);
			String condition = (String) report_map.get("CONDITION");
			select.setColumn(columns);
			select.setCondition(condition);
		}
		select.setCondition(getRangeCondition(startdate, enddate, machineid));
		return select;
	}

	/**
	 * Returns the condition of the time range, both ends included, and of the machine unless its
	 * id is 0.
	 */
	public Condition getRangeCondition(Long startdate, Long enddate, Long machineid) {
		Condition c1 = new Condition("TIME", startdate, ">=");
		Condition c2 = new Condition("TIME", enddate, "<=");
		Condition c3 = c1.and(c2);
		// a machine id of 0 means all machines
		if(!machineid.equals(0L)) {
			Condition c4 = new Condition("MACHINEID", machineid, "=");
			return c3.and(c4);
		} else {
			return c3;
		}
	}


	/**
	 * Adds one entry per report field, in stored order, with display true when the lower-cased
	 * field is in the saved comma list. For example, columns TIME,MACHINEID,MSG with saved
	 * time,machineid give time shown, machinename shown and msg hidden. Only the report field is
	 * lower-cased, and spaces around commas are kept.
	 */
	private void getColList(JSONArray col_list, String columns, String selected_fields) {
		List<String> selected_cols = Arrays.asList(selected_fields.split(","));
		String[] strarr = columns.split(",");
		for (String col: strarr) {
			JSONObject fields_obj = new JSONObject();
			if(selected_cols.contains(col.toLowerCase())) {
				if("machineid".equalsIgnoreCase(col)) {
					fields_obj.put("column", "machinename");
					fields_obj.put("display", true);
				} else {
					fields_obj.put("column", col.toLowerCase());
					fields_obj.put("display", true);
				}
			} else {
				if("machineid".equalsIgnoreCase(col)) {
					fields_obj.put("column", "machinename");
					fields_obj.put("display", false);
				} else {
					fields_obj.put("column", col.toLowerCase());
					fields_obj.put("display", false);
				}
				
			}
			col_list.put(fields_obj);
		}

	}

	/**
	 * Joins the chosen fields with commas, turning machinename back into machineid, and overwrites
	 * FIELDS on the report's ReportSelect row. For example, [time, machinename] is stored as
	 * time,machineid. An empty array makes the substring end at -1 and throw, and a missing fields
	 * key leaves field_array null.
	 */
	public void saveCol(JSONObject input, Long id) throws SQLException {
		JSONArray field_array = input.optJSONArray("fields");
		StringBuffer strbuf = new StringBuffer();
		for (int i = 0; i < field_array.length(); i++) {
			String field = field_array.getString(i);
			if(field.equalsIgnoreCase("machinename")){
				strbuf.append("machineid");
			} else {
				strbuf.append(field);
			}
			strbuf.append(",");
		}
		String fields = strbuf.substring(0, strbuf.length()-1);
		Long reportid = input.optLong("reportid");
		Update up = new Update("ReportSelect");
		up.setCondition(new Condition("REPORTID", reportid, "="));
		HashMap<String, Object> row = new HashMap<String, Object>();
		row.put("FIELDS", fields);
		up.updateRow(row);
		up.update();
	}

}
