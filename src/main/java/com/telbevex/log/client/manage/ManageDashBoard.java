/*
 * Serves dashboard records as JSON through the Manage interface, where only the two read
 * operations do anything and add, update and delete are empty. A single-record get hands off to
 * DashBoardUtil and prints its result. get_all queries the Dashboard table itself, filtered by the
 * request's type parameter when one is given, and prints a bare array ordered by ID.
 */
package com.telbevex.log.client.manage;

import com.telbevex.fw.api.Manage;
import com.telbevex.fw.db.operation.query.Select;
import com.telbevex.fw.db.operation.row.Row;
import com.telbevex.fw.db.operation.table.Condition;
import com.telbevex.log.client.util.DashBoardUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public class ManageDashBoard implements Manage
{

	@Override
	public void add(HttpServletRequest request, HttpServletResponse response,JSONObject input)
	{
		
	}

	@Override
	public void update(HttpServletRequest request, HttpServletResponse response,JSONObject input, Long id)
	{
		
	}

	@Override
	public void get(HttpServletRequest request, HttpServletResponse response,JSONObject input, Long id)
	{
		// The id and the request go to DashBoardUtil unchanged, and the object it returns is
		// printed as it stands.
		JSONObject obj = DashBoardUtil.newInstance().getDashBoard(id,request);
		
		try
		{
			PrintWriter pw = response.getWriter();
			pw.print(obj);
		} catch (IOException e)
		{
			// An IOException from getWriter is only logged, so no error code reaches the client.
			e.printStackTrace();
		}
		
	}

	@Override
	public void get_all(HttpServletRequest request, HttpServletResponse response,JSONObject input)
	{
		String type = request.getParameter("type");
		// A missing type parameter arrives as null, which makes getDashBoard skip its filter and
		// return every dashboard.
		JSONArray arr = getDashBoard(type);
		
		try
		{
			PrintWriter pw = response.getWriter();
			pw.print(arr);
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		
	}

	@Override
	public void delete(HttpServletRequest request, HttpServletResponse response, Long id)
	{
		
	}
	
	/**
	 * Builds one JSON object per Dashboard row, with id, name, status (taken from ISACTIVE) and
	 * charttype, in ascending ID order.
	 */
	private JSONArray getDashBoard( String type)
	{
		Select sd = new Select("Dashboard");
		
		if(type != null)
			sd.setCondition(new Condition("TYPE",type,"="));
		
		sd.setOrderBy("ID", "ASC");
		
		JSONArray arr = new JSONArray();
		
		List<HashMap<String,Object>> rows = new Row(sd).getRows();
		
		for(HashMap<String,Object> row : rows)
		{
			Long id = (Long) row.get("ID");
			String name = (String) row.get("NAME");
			Boolean status = (Boolean) row.get("ISACTIVE");
			String chart_type = (String) row.get("CHART_TYPE");
			
			JSONObject obj = new JSONObject();
			
			obj.put("id", id);
			obj.put("name", name);
			obj.put("status", status);
			// Surrounding spaces in CHART_TYPE are dropped, so "pie  " is sent as "pie".
			obj.put("charttype", chart_type.trim());
			
			arr.put(obj);

		}
		
		return arr;
	}

	
}
