/*
 * Serves raw-report requests through update: the param request parameter picks which ReportRawUtil
 * call runs on the JSON input and id, and the result is printed to the response as JSON. savecol
 * instead answers with a response code object. The other Manage methods have empty bodies.
 */
package com.telbevex.log.client.manage;

import com.telbevex.fw.api.Manage;
import com.telbevex.log.client.util.ClientUtil;
import com.telbevex.log.client.util.ResponseCode;
import com.telbevex.log.reports.util.ReportRawUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.SQLException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

public class ManageReportRaw implements Manage {

	@Override
	public void add(HttpServletRequest request, HttpServletResponse response,
			JSONObject input) {

	}

	@Override
	public void update(HttpServletRequest request, HttpServletResponse response,
			JSONObject input, Long id) {
		
		String param = request.getParameter("param");
		
		// Starts empty, so a missing or unrecognized param still prints {}.
		JSONObject obj = new JSONObject();
		
		// equals is called on the literal, so a null param falls through every branch without an
		// exception.
		if("count".equals(param)) {
			
			obj = ReportRawUtil.newInstance().getTotalCount(input,id);
			
		} else if("data".equals(param)) {
			
			obj = ReportRawUtil.newInstance().getReport(input,id);
			
		} else if("savecol".equals(param)) {
			
			try {
				ReportRawUtil.newInstance().saveCol(input,id);
				// Writes {"code":1000} (ResponseCode.SUCCESS) and returns, so the shared print
				// below does not add a second object; the failure path writes 1001 the same way.
				ClientUtil.newInstance().sendErrorResponse(ResponseCode.SUCCESS, response);
				return;
			} catch (SQLException e) {
				// If saving fails, the failure code is written instead.
				e.printStackTrace();
				ClientUtil.newInstance().sendErrorResponse(ResponseCode.FAILURE, response);
				return;
			}
			
		} else if("graph".equals(param)) {
			
			obj = ReportRawUtil.newInstance().getReportDashBoard(input,id);
			
		}
		
		// Reached for count, data, graph and unknown params.
		try {
			PrintWriter pw = response.getWriter();
			pw.print(obj);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void get(HttpServletRequest request, HttpServletResponse response,
			JSONObject input, Long id) {

	}
	
	@Override
	public void get_all(HttpServletRequest request, 
			HttpServletResponse response, JSONObject input) {

	}

	@Override
	public void delete(HttpServletRequest request, HttpServletResponse response,
			Long id) {

	}

}
