/*
 * Creates, edits, reads, lists and deletes scheduled reports in the Schedule_Reports table, and
 * keeps the Scheduler's report list in step. add and update copy the request fields into a column
 * map and ask ReportUtil for the next run time computed from that map. They store the result as
 * NEXT_SCHEDULE_TIME and pass the same time to Scheduler.addReport. add must first read the new
 * row's ID back by name. delete removes the row and then the Scheduler entry. get prints the
 * columns under the same keys that add and update read, so its output matches their input.
 */
package com.telbevex.log.client.manage;

import com.telbevex.fw.api.Manage;
import com.telbevex.fw.db.operation.query.Delete;
import com.telbevex.fw.db.operation.query.Insert;
import com.telbevex.fw.db.operation.query.Select;
import com.telbevex.fw.db.operation.query.Update;
import com.telbevex.fw.db.operation.row.Row;
import com.telbevex.fw.db.operation.table.Condition;
import com.telbevex.log.client.util.ClientUtil;
import com.telbevex.log.client.util.ResponseCode;
import com.telbevex.log.reports.util.ReportUtil;
import com.telbevex.log.scheduler.Scheduler;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public class ManageReport implements Manage
{

	@Override
	public void add(HttpServletRequest request, HttpServletResponse response,JSONObject input)
	{
			
		String name = input.optString("name");
		// optLong gives 0 when machineid is absent. This is the same 0 that ManageMisc.getMachine
		// offers as the All entry.
		Long machineid = input.optLong("machineid");
		
		String reports = input.optString("reports");
		String machine_type = input.optString("machinetype");
		String email = input.optString("email");
		String report_format = input.optString("report_format");
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		
		map.put("NAME", name);
		map.put("MACHINEID", machineid);
		map.put("MACHINE_TYPE", machine_type);
		map.put("REPORTS", reports);
		map.put("EMAIL", email);
		map.put("REPORT_FORMAT", report_format);
		
		// The schedule fields are renamed on the way in: report_running_basis becomes TYPE,
		// report_running becomes GENERATE_REPORT_ON, and so on. Missing numbers become 0 and
		// missing strings become "".
		String report_running_basis = input.optString("report_running_basis");
		Integer report_running = input.optInt("report_running");
		Integer report_running_hour = input.optInt("report_running_hour");
		Integer report_running_mins = input.optInt("report_running_mins");
		String report_running_for = input.optString("report_running_for");
		String business_hour = input.optString("business_hour");
		
		map.put("TYPE", report_running_basis);
		map.put("GENERATE_REPORT_ON", report_running);
		map.put("GENERATE_REPORT_ON_HOUR", report_running_hour);
		map.put("GENERATE_REPORT_ON_MINS", report_running_mins);
		map.put("GENERATE_REPORT_FOR", report_running_for);
		map.put("GENERATE_REPORT_BUSINESS_HOUR", business_hour);
		
		// ReportUtil receives the whole map, so every schedule column must be in place before this
		// call. The time is computed before the insert so that the stored value and the scheduled
		// value are the same.
		Long next_schedule_time = ReportUtil.newInstance().getNextScheduleTime(map);
		
		map.put("NEXT_SCHEDULE_TIME", next_schedule_time);		
		
		try
		{
			Insert insert = new Insert("Schedule_Reports",map);
			insert.insert();
		} catch (Exception e)
		{
			e.printStackTrace();
			// A failed insert returns before the Scheduler is told, so no report is scheduled
			// without a row.
			ClientUtil.newInstance().sendErrorResponse(ResponseCode.FAILURE, response);
			return;
		}
		
		Select sd = new Select("Schedule_Reports","ID");
		Condition cond = new Condition("NAME",name,"=");
		sd.setCondition(cond);
		// The ID is read from the single selected column of the row with this NAME. It is then
		// passed to the Scheduler together with the stored time.
		Long reportId = (Long) new Row(sd).getValue();
		
		Scheduler.newInstance().addReport(reportId, next_schedule_time);
		
		ClientUtil.newInstance().sendErrorResponse(ResponseCode.SUCCESS, response);
	
	}

	@Override
	public void update(HttpServletRequest request, HttpServletResponse response,JSONObject input,Long id)
	{
		
		String name = input.optString("name");
		Long machineid = input.optLong("machineid");
		String machine_type = input.optString("machinetype");
		String reports = input.optString("reports");
		String email = input.optString("email");
		String report_format = input.optString("report_format");
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		
		map.put("NAME", name);
		map.put("MACHINEID", machineid);
		map.put("MACHINE_TYPE", machine_type);
		map.put("REPORTS", reports);
		map.put("EMAIL", email);
		map.put("REPORT_FORMAT", report_format);
		
		
		String report_running_basis = input.optString("report_running_basis");
		Integer report_running = input.optInt("report_running");
		Integer report_running_hour = input.optInt("report_running_hour");
		Integer report_running_mins = input.optInt("report_running_mins");
		String report_running_for = input.optString("report_running_for");
		String business_hour = input.optString("business_hour");
		
		map.put("TYPE", report_running_basis);
		map.put("GENERATE_REPORT_ON", report_running);
		map.put("GENERATE_REPORT_ON_HOUR", report_running_hour);
		map.put("GENERATE_REPORT_ON_MINS", report_running_mins);
		map.put("GENERATE_REPORT_FOR", report_running_for);
		map.put("GENERATE_REPORT_BUSINESS_HOUR", business_hour);
		
		// The time is recomputed from the new values on every update, so changing the hour or
		// minutes moves NEXT_SCHEDULE_TIME.
		Long next_schedule_time = ReportUtil.newInstance().getNextScheduleTime(map);
		
		map.put("NEXT_SCHEDULE_TIME", next_schedule_time);		
		
		try
		{
			Update update = new Update("Schedule_Reports",map);
			update.setCondition(new Condition("ID", id, "="));
			update.update();
		} catch (Exception e)
		{
			e.printStackTrace();
			ClientUtil.newInstance().sendErrorResponse(ResponseCode.FAILURE, response);
			return;
		}
		
		// This runs only after the row update succeeds. It hands the existing id and the new time
		// to addReport, just as add does for a new report.
		Scheduler.newInstance().addReport(id, next_schedule_time);
		
		
		ClientUtil.newInstance().sendErrorResponse(ResponseCode.SUCCESS, response);
	}

	
	@Override
	public void get(HttpServletRequest request, HttpServletResponse response,JSONObject input,Long id)
	{
		
		Select select = new Select("Schedule_Reports");
		
		select.setCondition(new Condition("ID", id, "="));
		
		// The casts expect MACHINEID as Long and the three GENERATE_REPORT_ON columns as Integer,
		// and throw ClassCastException otherwise.
		HashMap<String,Object> row = new Row(select).getRow(); 
		
		String name = (String) row.get("NAME");
		Long machineid = (Long) row.get("MACHINEID");
		String reports = (String) row.get("REPORTS");
		String machine_type = (String) row.get("MACHINE_TYPE");
		String email = (String) row.get("EMAIL");
		String report_format = (String) row.get("REPORT_FORMAT");
		
		String report_running_basis = (String) row.get("TYPE");
		Integer report_running = (Integer) row.get("GENERATE_REPORT_ON");
		Integer report_running_hour = (Integer) row.get("GENERATE_REPORT_ON_HOUR");
		Integer report_running_mins = (Integer) row.get("GENERATE_REPORT_ON_MINS");
		String report_running_for = (String) row.get("GENERATE_REPORT_FOR");
		String business_hour = (String) row.get("GENERATE_REPORT_BUSINESS_HOUR");
		
		JSONObject obj = new JSONObject();
		
		obj.put("name", name);
		obj.put("machineid", machineid);
		obj.put("machinetype", machine_type);
		obj.put("reports", reports);
		obj.put("email", email);
		obj.put("report_format", report_format);
		
		// Each column goes back out under its input key, so TYPE is sent as report_running_basis.
		obj.put("report_running_basis", report_running_basis);
		obj.put("report_running", report_running);
		obj.put("report_running_hour", report_running_hour);
		obj.put("report_running_mins", report_running_mins);
		obj.put("report_running_for", report_running_for);
		obj.put("business_hour", business_hour);
		
		try
		{
			PrintWriter pw = response.getWriter();
			pw.print(obj);
		} catch (IOException e)
		{
			e.printStackTrace();
		}
				
	}

	@Override
	public void get_all(HttpServletRequest request, HttpServletResponse response,JSONObject input)
	{
		
		JSONObject get_all = new JSONObject();
		
		String machine_type = request.getParameter("type");
		
		Select select = new Select("Schedule_Reports");
		
		if(machine_type != null)
			select.setCondition(new Condition("MACHINE_TYPE", machine_type.trim(), "="));
		
		List<HashMap<String,Object>> lst = new Row(select).getRows();
		
		JSONArray arr = new JSONArray();
		
		for(HashMap<String,Object> row : lst)
		{
			Long id = (Long) row.get("ID");
			String name = (String) row.get("NAME");
			Long machineid = (Long) row.get("MACHINEID");
			String reports = (String) row.get("REPORTS");
			String email = (String) row.get("EMAIL");
			String report_format = (String) row.get("REPORT_FORMAT");
			
			String report_running_basis = (String) row.get("TYPE");
			Integer report_running = (Integer) row.get("GENERATE_REPORT_ON");
			Integer report_running_hour = (Integer) row.get("GENERATE_REPORT_ON_HOUR");
			Integer report_running_mins = (Integer) row.get("GENERATE_REPORT_ON_MINS");
			String report_running_for = (String) row.get("GENERATE_REPORT_FOR");
			String business_hour = (String) row.get("GENERATE_REPORT_BUSINESS_HOUR");
			
			JSONObject obj = new JSONObject();
			
			// Each entry carries id, which get, update and delete take. Unlike get, the entries
			// leave out machinetype.
			obj.put("id", id);
			obj.put("name", name);
			obj.put("machineid", machineid);
			obj.put("reports", reports);
			obj.put("email", email);
			obj.put("report_format", report_format);
			
			obj.put("report_running_basis", report_running_basis);
			obj.put("report_running", report_running);
			obj.put("report_running_hour", report_running_hour);
			obj.put("report_running_mins", report_running_mins);
			obj.put("report_running_for", report_running_for);
			obj.put("business_hour", business_hour);
			
			arr.put(obj);
		}
		
		
		// Wrapped under "get_all", the same key ManageMachine.get_all uses.
		get_all.put("get_all", arr);
		
		try
		{
			PrintWriter pw = response.getWriter();
			pw.print(get_all);
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void delete(HttpServletRequest request, HttpServletResponse response, Long id)
	{
		
		Delete delete = new Delete("Schedule_Reports",new Condition("ID", id, "="));
		delete.delete();
		
		// The row is deleted first, then the Scheduler drops the report with the same id.
		Scheduler.newInstance().removeReport(id);
		
	}
	
}
