/*
 * Handles assorted admin requests through a single add entry point that switches on the input's
 * "param" value. Each branch prints JSON or a ClientUtil response. The branches list machines of
 * one type, list a report's fields, start an immediate scan, return the fixed machine types, read
 * and save the report path, and save and check the admin password. The path and the password are
 * NAME/VALUE rows in ConfigurationValues. The password is stored encrypted with the shared key and
 * decrypted when a login is validated. A param that matches no branch writes nothing.
 */
package com.telbevex.log.client.manage;

import com.telbevex.fw.api.Misc;
import com.telbevex.fw.db.operation.query.Select;
import com.telbevex.fw.db.operation.query.Update;
import com.telbevex.fw.db.operation.row.Row;
import com.telbevex.fw.db.operation.table.Condition;
import com.telbevex.log.client.util.ClientUtil;
import com.telbevex.log.client.util.ResponseCode;
import com.telbevex.log.scheduler.Scheduler;
import com.telbevex.log.util.Decrypt;
import com.telbevex.log.util.Encrypt;
import com.telbevex.log.util.SecurityConstants;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public class ManageMisc implements Misc
{

	@Override
	public void add(HttpServletRequest request, HttpServletResponse response,JSONObject input)
	{
		
		// optString gives "" when param is absent, which matches no branch and leaves the response
		// empty.
		String param = input.optString("param");
		
		if("getmachines".equals(param))
		{
			String type = input.optString("type");
			JSONArray arr = getMachine(type);
			printData(arr, response);
			
		}else if("getfields".equals(param))
		{
			Long id = input.optLong("id");
			JSONArray arr = getFields(id);
			printData(arr, response);
			
		}else if("scannow".equals(param))
		{
			Long machineid = input.optLong("machineid");
			// A false result from scanNow is reported to the user as a scan that is already
			// running.
			boolean start = Scheduler.newInstance().scanNow(machineid);
			JSONObject msg = new JSONObject(); 
			// JSONObject.put returns the same object, so assigning its result keeps msg as the one
			// object holding "message".
			msg = start ?  msg.put("message", "Scan Started Successfully") : msg.put("message","Scan Already Running!So can't start");
			printData(msg, response);
		}
		else if("gettypes".equals(param))
		{
			
			List<String> types = new ArrayList<String>();
			// Windows is the only type offered.
			types.add("Windows");
			JSONArray arr = new JSONArray(types);
			printData(arr, response);
			
		}else if("savepath".equals(param))
		{
			String location = input.optString("location");
			// backslashes are stored doubled and undoubled again on "getpath"
			location = location.replace("\\","\\\\");
			saveLocation(location,response);
			
		}else if("getpath".equals(param))
		{
			String location =getLocation();
			// This undoes the doubling done by "savepath", so C:\\reports comes back as
			// C:\reports.
			location = location.replace("\\\\", "\\");
			JSONObject loc = new JSONObject();
			loc.put("location", location);
			printData(loc, response);
			
		}else if("getpassword".equals(param))
		{
			// the admin password is never sent back; "validate" checks it
			JSONObject pass = new JSONObject();
			// The result is always the empty object {}.
			printData(pass, response);
			
		}else if("savepassword".equals(param))
		{
			String password = input.optString("password");
			savePassword(password,response);
			
		}else if("validate".equals(param))
		{
			String username = input.optString("username");
			String password = input.optString("password");
			String db_password = getPassword();
			
			// Only the fixed user name admin is accepted, and the password must equal the
			// decrypted stored one exactly, case included.
			if("admin".equals(username) && password.equals(db_password))
			{
				ClientUtil.newInstance().sendErrorResponse(ResponseCode.SUCCESS, response);
			}else
			{
				ClientUtil.newInstance().sendErrorResponse(ResponseCode.FAILURE, response);

			}
		}
			
	}
	
	/**
	 * Writes the encrypted password into VALUE of the ConfigurationValues row whose NAME is
	 * password.
	 */
	private void savePassword(String password,HttpServletResponse response)
	{
		try
		{
			Update update = new Update("ConfigurationValues");
			update.setCondition(new Condition("NAME", "password", "="));
			HashMap<String,Object> row = new HashMap<String,Object>();
			row.put("VALUE", Encrypt.newInstance().encrypt(password, SecurityConstants.secretKey));
			update.updateRow(row);
			update.update();
			// On success this sends a text message, where saveLocation sends ResponseCode.SUCCESS.
			ClientUtil.newInstance().sendErrorResponse("Password Saved Successfully",response);
			
		} catch (Exception e)
		{
			e.printStackTrace();
			ClientUtil.newInstance().sendErrorResponse(ResponseCode.FAILURE, response);
		}
	}
	
	/**
	 * Decrypts with the same key that savePassword encrypts with, so validate compares plain text
	 * with plain text.
	 */
	private String getPassword()
	{
		
		Select select = new Select("ConfigurationValues");
		select.setCondition(new Condition("NAME", "password", "="));
		
		HashMap<String,Object> row = new Row(select).getRow();
		
		String db_password = (String) row.get("VALUE");
		
		return Decrypt.newInstance().decrypt(db_password, SecurityConstants.secretKey);
		
	}
	
	private void saveLocation(String location,HttpServletResponse response)
	{
		try
		{
			Update update = new Update("ConfigurationValues");
			update.setCondition(new Condition("NAME", "report_path", "="));
			HashMap<String,Object> row = new HashMap<String,Object>();
			row.put("VALUE", location);
			update.updateRow(row);
			update.update();
			ClientUtil.newInstance().sendErrorResponse(ResponseCode.SUCCESS, response);

		} catch (Exception e)
		{
			e.printStackTrace();
			ClientUtil.newInstance().sendErrorResponse(ResponseCode.FAILURE, response);

		}
	}
	
	/**
	 * Returns VALUE still holding the doubled backslashes, which the "getpath" branch removes.
	 */
	private String getLocation()
	{
		
		Select select = new Select("ConfigurationValues");
		select.setCondition(new Condition("NAME", "report_path", "="));
		
		HashMap<String,Object> row = new Row(select).getRow();
		
		return (String) row.get("VALUE");
		
	}
	
	
	
	/**
	 * Splits one Reports row's FIELDS on commas and drops every machineid entry, ignoring case.
	 * For example, "machineid,EventID,Source" gives ["EventID","Source"].
	 */
	private JSONArray getFields(Long id)
	{

		Select sd = new Select("Reports");
		
		sd.setColumn("FIELDS");
		
		sd.setCondition(new Condition("ID",id,"="));
		
		String fields = (String) new Row(sd).getValue();
		
		String[] fieldarr = fields.split(",");
		
		List<String> field_list = new ArrayList<String>();
		
		for(String s : fieldarr)
		{
			// Entries are not trimmed, so in "a, machineid" the entry " machineid" is kept because
			// of its leading space.
			if(!"machineid".equalsIgnoreCase(s))
			field_list.add(s);
		}
		
		return new JSONArray(field_list);
	
	}
	
	/**
	 * Writes the object's toString, which for JSONObject and JSONArray is their JSON text. Write
	 * errors are only logged.
	 */
	private void printData(Object obj, HttpServletResponse response)
	{
		try
		{
			PrintWriter pw = response.getWriter();
			pw.write(obj.toString());
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Lists the id and name of each machine of the given type in ascending MACHINEID order. An
	 * entry with id 0 named All is appended last, even when no machine matches.
	 */
	private JSONArray getMachine( String type)
	{
		Select sd = new Select("Machines");
		
		sd.setCondition(new Condition("MACHINETYPE",type,"="));
		
		sd.setOrderBy("MACHINEID", "ASC");
		
		JSONArray arr = new JSONArray();
		
		List<HashMap<String,Object>> rows = new Row(sd).getRows();
		
		for(HashMap<String,Object> row : rows)
		{
			Long id = (Long) row.get("MACHINEID");
			String name = (String) row.get("NAME");
			
			JSONObject obj = new JSONObject();
			
			obj.put("id", id);
			obj.put("name", name);
			
			arr.put(obj);

		}
		
		JSONObject obj = new JSONObject();
		
		obj.put("id", 0);
		obj.put("name", "All");
		
		arr.put(obj); 
		
		return arr;
	}

}
