package com.telbevex.log.client.util;

import com.telbevex.fw.db.operation.query.Select;
import com.telbevex.fw.db.operation.row.Row;
import com.telbevex.fw.db.operation.table.Condition;
import com.telbevex.log.util.AMSConstants;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClientUtil {

	/**
	 * shared instance of this class.
	 */
	private static ClientUtil cUtil = null;

	/**
	 * It is used to get the shared instance of this class, creating it on
	 * first use.
	 * 
	 * @return shared instance of this class
	 */
	public static synchronized ClientUtil newInstance() {
		// Lazy creation is guarded by the synchronized method so only one instance is ever built.
		if (cUtil == null) {
			cUtil = new ClientUtil();
		}
		return cUtil;
	}

	/**
	 * returns all machines with their id and name, grouped by machine type.
	 * 
	 * @return JSONObject
	 */
	public JSONObject getMachines() {

		JSONObject machine_obj = new JSONObject();

		JSONObject type_obj = new JSONObject();

		// One query per log type; each type gets an array, empty when no machine has that type.
		for (String log_type : AMSConstants.log_types) {

			Select sd = new Select("Machines");
			sd.setCondition(new Condition("MACHINETYPE", log_type, "="));
			// Machines are listed in ascending id order inside each type.
			sd.setOrderBy("MACHINEID", "ASC");
			List<HashMap<String, Object>> list = new Row(sd).getRows();

			JSONArray arr = new JSONArray();

			for (HashMap<String, Object> row : list) {

				// The casts assume the row map holds MACHINEID as Long and NAME as String,
				// otherwise a ClassCastException is thrown.
				Long id = (Long) row.get("MACHINEID");
				String name = (String) row.get("NAME");

				JSONObject obj = new JSONObject();
				obj.put("id", id);
				obj.put("name", name);

				arr.put(obj);
			}
			
			type_obj.put(log_type, arr);
		}
		
		// machine_types keeps the order of AMSConstants.log_types, which the machines map, being a
		// JSON object, does not promise.
		machine_obj.put("machine_types", new JSONArray(AMSConstants.log_types));
		
		machine_obj.put("machines", type_obj);

		return machine_obj;
	}

	/**
	 * used to send error response with error code.
	 * 
	 * @param errorCode
	 * @param response
	 */
	public void sendErrorResponse(Integer errorCode,
			HttpServletResponse response) {

		JSONObject obj = new JSONObject();
		// Only the code is sent, for example {"code":1000} for success; no HTTP status is set.
		obj.put("code", errorCode);

		try {
			PrintWriter pw = response.getWriter();
			pw.print(obj);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * used to send error response with error code and message.
	 * 
	 * @param errorCode
	 * @param msg
	 * @param response
	 */
	public void sendErrorResponse(Integer errorCode, String msg,
			HttpServletResponse response) {

		JSONObject obj = new JSONObject();
		// Both the code and the message are sent, for example {"code":1001,"message":"..."}.
		obj.put("code", errorCode);
		obj.put("message", msg);

		try {
			PrintWriter pw = response.getWriter();
			pw.print(obj);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * used to send error response.
	 * 
	 * @param msg
	 * @param response
	 */
	public void sendErrorResponse(String msg, HttpServletResponse response) {

		JSONObject obj = new JSONObject();
		// Only a message is sent with no code field.
		obj.put("message", msg);

		try {
			PrintWriter pw = response.getWriter();
			pw.print(obj);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
