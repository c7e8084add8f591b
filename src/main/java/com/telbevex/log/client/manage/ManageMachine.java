/*
 * Creates, edits, reads, lists and deletes monitored machines in the Machines table, and keeps the
 * Scheduler's host list in step with that table. add stores a row with an encrypted password and a
 * first scan time. It then reads back the new MACHINEID so the host can be registered with the
 * Scheduler. delete removes the row and then the host. update rewrites the row but does not touch
 * the Scheduler. The read methods print JSON built from the rows, and the write methods answer
 * through ClientUtil with a SUCCESS or FAILURE code.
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
import com.telbevex.log.scheduler.Scheduler;
import com.telbevex.log.util.AMSUtil;
import com.telbevex.log.util.Encrypt;
import com.telbevex.log.util.SecurityConstants;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public class ManageMachine implements Manage
{

	@Override
	public void add(HttpServletRequest request, HttpServletResponse response,JSONObject input)
	{
			
		// optString returns "" and optInt returns 0 for a missing key, so absent fields are stored
		// as empty strings and an interval of 0.
		String name = input.optString("name");
		String domain = input.optString("domain");
		String username = input.optString("username");
		String password = input.optString("password");
		String machine_type = input.optString("machinetype");
		Integer interval = input.optInt("interval");
		
		// The password is encrypted with the shared SecurityConstants key, the same key update
		// uses, so both paths store the same form.
		password = Encrypt.newInstance().encrypt(password, SecurityConstants.secretKey);
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		
		map.put("NAME", name);
		map.put("DOMAINNAME", domain);
		map.put("USERNAME", username);
		map.put("PASSWORD", password);
		map.put("MACHINETYPE", machine_type);
		map.put("INTERVAL", interval);
		
		
		// first scan one minute from now
		Long nextscan_time = System.currentTimeMillis() + (1 * 60 * 1000);
		
		// NEXTSCANTIME is in epoch milliseconds. A request at 1,000,000 ms stores 1,060,000, and
		// the Scheduler later receives this same value.
		map.put("NEXTSCANTIME", nextscan_time);
		// LASTMSGTIME starts at 0, and get_all formats it through AMSUtil like any other stored
		// time.
		map.put("LASTMSGTIME", 0);
		
		try
		{
			Insert ins = new Insert("Machines",map);
			ins.insert();
		} catch (Exception e)
		{
			e.printStackTrace();
			// A failed insert returns before the id lookup, so the Scheduler never receives a host
			// that has no row.
			ClientUtil.newInstance().sendErrorResponse(ResponseCode.FAILURE, response);
			return;
		}
		
		Select sd = new Select("Machines","MACHINEID");
		Condition cond = new Condition("NAME",name,"=");
		sd.setCondition(cond);
		// machines may share a name: the newest id is the one just added
		sd.setOrderBy("MACHINEID", "DESC");
		// getValue reads the single selected MACHINEID column, which the descending order makes
		// the highest id for that name.
		Long machineId = (Long) new Row(sd).getValue();
		
		// The Scheduler is given the same nextscan_time that was written to NEXTSCANTIME, so the
		// table and the schedule start from one value.
		Scheduler.newInstance().addHost(machineId, nextscan_time);
		
		ClientUtil.newInstance().sendErrorResponse(ResponseCode.SUCCESS, response);

	}

	@Override
	public void update(HttpServletRequest request, HttpServletResponse response,JSONObject input,Long id)
	{
		
		String name = input.optString("name");
		String domain = input.optString("domain");
		String username = input.optString("username");
		String password = input.optString("password");
		String machinetype = input.optString("machinetype");
		// As in add, a missing key becomes "" or 0. An update that omits name or interval
		// therefore overwrites the stored value with that default, and only the password is
		// handled differently.
		Integer interval = input.optInt("interval");
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		
		map.put("NAME", name);
		map.put("DOMAINNAME", domain);
		map.put("USERNAME", username);
		// the password is not sent to clients, so an empty or missing one keeps the stored one
		if(!password.isEmpty())
		{
			map.put("PASSWORD", Encrypt.newInstance().encrypt(password, SecurityConstants.secretKey));
		}
		map.put("MACHINETYPE", machinetype);
		map.put("INTERVAL", interval);
		
		// Only the row with this MACHINEID changes. NEXTSCANTIME and LASTMSGTIME are not in the
		// map, so they keep their stored values.
		Condition condition = new Condition("MACHINEID", id, "=");
		
		try
		{
			Update update = new Update("Machines",map);
			update.setCondition(condition);
			update.update();
			ClientUtil.newInstance().sendErrorResponse(ResponseCode.SUCCESS, response);

		} catch (Exception e)
		{
			e.printStackTrace();
			ClientUtil.newInstance().sendErrorResponse(ResponseCode.FAILURE, response);
		}
	}

	
	@Override
	public void get(HttpServletRequest request, HttpServletResponse response,JSONObject input,Long id)
	{
		
		Select select = new Select("Machines");
		Condition condition = new Condition("MACHINEID", id, "=");
		select.setCondition(condition);
		
		Row r = new Row(select);
		
		// getRow returns the matching row as a column-to-value map. The casts below expect string
		// columns and an Integer INTERVAL, and throw ClassCastException on any other type.
		HashMap<String,Object> row = r.getRow();
		
		String name = (String) row.get("NAME");
		String domain = (String) row.get("DOMAINNAME");
		String username = (String) row.get("USERNAME");
		String machinetype = (String) row.get("MACHINETYPE");
		Integer interval = (Integer) row.get("INTERVAL");

		// the stored password is not sent back
		JSONObject obj = new JSONObject();
		
		obj.put("name",name );
		obj.put("domain", domain);
		obj.put("username", username);
		obj.put("machinetype", machinetype);
		obj.put("interval", interval);
		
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
		
		// No condition is set, so every machine is listed.
		Select select = new Select("Machines");
		
		Row r = new Row(select);
		
		List<HashMap<String,Object>> list = r.getRows();
		
		JSONArray arr = new JSONArray();
		
		for(HashMap<String,Object> row : list)
		{
			Long id = (Long) row.get("MACHINEID");
			String name = (String) row.get("NAME");
			String domain = (String) row.get("DOMAINNAME");
			String username = (String) row.get("USERNAME");
			String machinetype = (String) row.get("MACHINETYPE");
			Long last_msg_time = (Long) row.get("LASTMSGTIME");
			Long next_scan_time = (Long) row.get("NEXTSCANTIME");
			
			
			
			// the stored password is not sent back
			JSONObject obj = new JSONObject();
			
			obj.put("id", id);
			obj.put("name", name);
			obj.put("domain", domain);
			obj.put("username", username);
			obj.put("machinetype", machinetype);
			// Both times are stored as epoch milliseconds and formatted by AMSUtil for display.
			// This includes the 0 that add writes to LASTMSGTIME.
			obj.put("last_msg_time",AMSUtil.newInstance().getFormatTime(last_msg_time));
			obj.put("next_scan_time", AMSUtil.newInstance().getFormatTime(next_scan_time));
			
			arr.put(obj);
		}
		
		
		// The array is wrapped under the key "get_all", whereas ManageDashBoard.get_all prints a
		// bare array.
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
		
		// The row is deleted first, then the Scheduler drops the host with the same id.
		Delete delete = new Delete("Machines",new Condition("MACHINEID", id, "="));
		delete.delete();
		Scheduler.newInstance().removeHost(id);
		
	}
}
