/*
 * Answers get_all by reading the type parameter, asking ReportUtil for the report home JSON of
 * that type and printing it to the response; the other Manage methods have empty bodies.
 */
package com.telbevex.log.client.manage;

import com.telbevex.fw.api.Manage;
import com.telbevex.log.reports.util.ReportUtil;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

public class ManageReportHome implements Manage {

	@Override
	public void add(HttpServletRequest request, HttpServletResponse response,
			JSONObject input) {

	}

	@Override
	public void update(HttpServletRequest request, HttpServletResponse response,
			JSONObject input, Long id) {

	}

	@Override
	public void get(HttpServletRequest request, HttpServletResponse response,
			JSONObject input, Long id) {

	}

	@Override
	public void get_all(HttpServletRequest request, 
			HttpServletResponse response, JSONObject input) {
		
		String type = request.getParameter("type");
		
		JSONObject report_home = ReportUtil.newInstance().getReportHome(type);
		
		// If getWriter fails, the stack trace is printed and nothing is written, so the client
		// gets an empty body.
		try {
			PrintWriter pw = response.getWriter();
			pw.print(report_home);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void delete(HttpServletRequest request, HttpServletResponse response,
			Long id) {

	}

}
