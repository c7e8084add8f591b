/*
 * Builds the report and compliance menus as nested JSON, and works out a scheduled report's next
 * run time and stored row. The menu builders query a group table by TYPE, then query each group's
 * member table by GROUP_ID, both ordered by ID, which nests type, then groups, then reports, each
 * with an id and a name. getNextScheduleTime starts from the current clock and uses a schedule
 * row's TYPE and time fields.
 */
package com.telbevex.log.reports.util;

import com.telbevex.fw.db.operation.query.Select;
import com.telbevex.fw.db.operation.row.Row;
import com.telbevex.fw.db.operation.table.Condition;
import com.telbevex.log.util.AMSConstants;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportUtil {

	private static ReportUtil rUtil = null;

	public static synchronized ReportUtil newInstance() {
		if(rUtil == null) {
			rUtil = new ReportUtil();
		}
		return rUtil;
	}

	public JSONObject getReportHome(String type) {
		// A null type lists every type in AMSConstants.log_types; otherwise only the given type is
		// listed, even one not in that list.
		List<String> type_list = (type == null) ? AMSConstants.log_types: Arrays.asList(new String[] {type});
		JSONObject report_home = new JSONObject();
		JSONArray log_reports = new JSONArray();
		for(String log_type: type_list) {
			JSONObject log_obj = new JSONObject();
			Select select = new Select("ReportsGroup");
			select.setOrderBy("ID", "ASC");
			select.setCondition(new Condition("TYPE",log_type, "="));
			log_obj.put("type", log_type);
			Row r = new Row(select);
			List<HashMap<String, Object>> result = r.getRows();
			JSONArray grp_arr = new JSONArray();
			for(HashMap<String, Object> value:result) {
				JSONObject group_obj = new JSONObject();
				Long group_id = (Long) value.get("ID");
				String group_name = (String) value.get("NAME");
				group_obj.put("id", group_id);
				group_obj.put("name", group_name);
				// Each group costs one more query, so the total number of queries is one per type
				// plus one per group.
				Select r_select = new Select("Reports");
				r_select.setOrderBy("ID", "ASC");
				r_select.setCondition(new Condition("GROUP_ID",group_id, "="));
				Row reports_row = new Row(r_select);
				List<HashMap<String, Object>> reports_result = reports_row.getRows();
				JSONArray reports_array = new JSONArray();
				for(HashMap<String, Object> reports_value:reports_result) {
					JSONObject report_obj = new JSONObject();
					Long report_id = (Long) reports_value.get("ID");
					String report_name = (String) reports_value.get("NAME");
					report_obj.put("id", report_id);
					report_obj.put("name", report_name);
					reports_array.put(report_obj);
				}
				group_obj.put("reports", reports_array);
				grp_arr.put(group_obj);
			}
			log_obj.put("groups", grp_arr);
			log_reports.put(log_obj);
		}
		report_home.put("report_home", log_reports);
		return report_home;
	}


	/**
	 * Has the same shape as getReportHome, but it is fixed to the Compliance type and reads the
	 * ComplianceGroup and Compliance tables, so the result always holds exactly one type entry.
	 */
	public JSONObject getComplianceHome() {
		JSONObject report_home = new JSONObject();
		JSONArray log_reports = new JSONArray();
		JSONObject log_obj = new JSONObject();
		Select select = new Select("ComplianceGroup");
		select.setOrderBy("ID", "ASC");
		select.setCondition(new Condition("TYPE","Compliance", "="));
		log_obj.put("type", "Compliance");
		Row r = new Row(select);
		List<HashMap<String, Object>> result = r.getRows();
		JSONArray grp_arr = new JSONArray();
		for(HashMap<String, Object> value:result) {
			JSONObject group_obj = new JSONObject();
			Long group_id = (Long) value.get("ID");
			String group_name = (String) value.get("NAME");
			group_obj.put("id", group_id);
			group_obj.put("name", group_name);
			Select r_select = new Select("Compliance");
			r_select.setOrderBy("ID", "ASC");
			r_select.setCondition(new Condition("GROUP_ID",group_id, "="));
			Row reports_row = new Row(r_select);
			List<HashMap<String, Object>> reports_result = reports_row.getRows();
			JSONArray reports_array = new JSONArray();
			for(HashMap<String, Object> reports_value:reports_result) {
				JSONObject report_obj = new JSONObject();
				Long report_id = (Long) reports_value.get("ID");
				String report_name = (String) reports_value.get("NAME");
				report_obj.put("id", report_id);
				report_obj.put("name", report_name);
				reports_array.put(report_obj);
			}
			group_obj.put("reports", reports_array);
			grp_arr.put(group_obj);
		}
		log_obj.put("groups", grp_arr);
		log_reports.put(log_obj);
		report_home.put("report_home", log_reports);
		return report_home;
	}

	/**
	 * Returns null for any TYPE other than the four basis labels. Each candidate keeps the current
	 * seconds and milliseconds, because only the fields listed in each branch are set.
	 */
	public Long getNextScheduleTime(HashMap<String, Object> row) {
		Long nextScheduleTime = null;
		String report_running_basis = (String) row.get("TYPE");
		// Only the fields a basis uses are unboxed. Hourly reads only the minutes, so a null hour
		// or day is tolerated there.
		Integer report_running = (Integer) row.get("GENERATE_REPORT_ON");
		Integer report_running_hour = (Integer) row.get("GENERATE_REPORT_ON_HOUR");
		Integer report_running_mins = (Integer) row.get("GENERATE_REPORT_ON_MINS");
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		if (ReportConstants.HOURLY.equals(report_running_basis)) {
			Calendar report_gen_cal = Calendar.getInstance();
			// Hourly runs every hour at the configured minute: the next occurrence of that minute,
			// in this hour or the next.
			report_gen_cal.set(Calendar.MINUTE, report_running_mins);
			// Example: at 10:40 with minute 15, 10:15 has passed, so the result is 11:15; with
			// minute 50 the result is 10:50.
			if (cal.getTimeInMillis() < report_gen_cal.getTimeInMillis()) {
				nextScheduleTime = report_gen_cal.getTimeInMillis();
			} else {
				report_gen_cal.add(Calendar.HOUR_OF_DAY, 1);
				nextScheduleTime = report_gen_cal.getTimeInMillis();
			}
		} else if (ReportConstants.DAILY.equals(report_running_basis)) {
			Calendar report_gen_cal = Calendar.getInstance();
			// Example: at 18:00 with a 09:30 setting, today's 09:30 has passed, so tomorrow's
			// 09:30 is returned.
			report_gen_cal.set(Calendar.HOUR_OF_DAY, report_running_hour);
			report_gen_cal.set(Calendar.MINUTE, report_running_mins);
			if (cal.getTimeInMillis() < report_gen_cal.getTimeInMillis()) {
				nextScheduleTime = report_gen_cal.getTimeInMillis();
			} else {
				report_gen_cal.add(Calendar.DAY_OF_MONTH, 1);
				nextScheduleTime = report_gen_cal.getTimeInMillis();
			}
		} else if (ReportConstants.WEEKLY.equals(report_running_basis)) {
			Calendar report_gen_cal = Calendar.getInstance();
			// GENERATE_REPORT_ON is a Calendar day-of-week value, from 1 for Sunday to 7 for
			// Saturday. Setting it picks that day in the current week, which may fall before
			// today, in which case 7 days are added.
			report_gen_cal.set(Calendar.DAY_OF_WEEK, report_running);
			report_gen_cal.set(Calendar.HOUR_OF_DAY, report_running_hour);
			report_gen_cal.set(Calendar.MINUTE, report_running_mins);
			if (cal.getTimeInMillis() < report_gen_cal.getTimeInMillis()) {
				nextScheduleTime = report_gen_cal.getTimeInMillis();
			} else {
				report_gen_cal.add(Calendar.DAY_OF_WEEK, 7);
				nextScheduleTime = report_gen_cal.getTimeInMillis();
			}
		} else if (ReportConstants.MONTHLY.equals(report_running_basis)) {
			Calendar report_gen_cal = 	Calendar.getInstance();
			// GENERATE_REPORT_ON is the day of the month. A lenient Calendar rolls a day beyond
			// the month's length into the next month, so 31 in a 30-day month gives the 1st of the
			// month after.
			report_gen_cal.set(Calendar.DAY_OF_MONTH, report_running);
			report_gen_cal.set(Calendar.HOUR_OF_DAY, report_running_hour);
			report_gen_cal.set(Calendar.MINUTE, report_running_mins);
			if (cal.getTimeInMillis() < report_gen_cal.getTimeInMillis()) {
				nextScheduleTime = report_gen_cal.getTimeInMillis();
			} else {
				// move into the next month, then pin the configured day
				report_gen_cal.add(Calendar.MONTH, 1);
				// Setting the day again restores it when add has clamped it. Adding a month to the
				// 31st can clamp to a shorter month's last day, and re-setting 31 then rolls on
				// into the following month.
				report_gen_cal.set(Calendar.DAY_OF_MONTH, report_running);
				nextScheduleTime = report_gen_cal.getTimeInMillis();
			}
		} 
		return nextScheduleTime;
	}

	public HashMap<String, Object> getReportMap(Long id) {
		// Fetches the single Schedule_Reports row whose ID matches.
		Select select = new Select("Schedule_Reports");
		select.setCondition(new Condition("ID",id, "="));
		return new Row(select).getRow();
	}
}
