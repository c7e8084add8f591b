/*
 * Exports report data over HTTP: get and get_all read a machine id, a start time, an end time and
 * a format from the request parameters. They hand these, with the response, to ReportExportUtil to
 * write the export. get also passes on the id it receives. add, update and delete have empty
 * bodies.
 */
package com.telbevex.log.client.manage;

import com.telbevex.fw.api.Manage;
import com.telbevex.log.reports.util.ReportExportUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

public class ManageReportExport implements Manage {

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
		
		//export data by id.
		String mId = request.getParameter("machineid");
		String sd = request.getParameter("startdate");
		String ed = request.getParameter("enddate");
		String format = request.getParameter("format");
		
		// Long.parseLong throws NumberFormatException when a parameter is missing (null) or is not
		// a whole number, so all three must be present and numeric; format is passed on as given.
		Long machineid = Long.parseLong(mId);
		Long startdate = Long.parseLong(sd);
		Long enddate = Long.parseLong(ed);
		
		ReportExportUtil.newInstance().exportReport(id,machineid,startdate,enddate,format,response);

	}

	@Override
	public void get_all(HttpServletRequest request, 
			HttpServletResponse response, JSONObject input) {
		
		// export data without id.
		String mId = request.getParameter("machineid");
		String sd = request.getParameter("startdate");
		String ed = request.getParameter("enddate");
		String format = request.getParameter("format");
		
		Long machineid = Long.parseLong(mId);
		Long startdate = Long.parseLong(sd);
		Long enddate = Long.parseLong(ed);
		
		// Same steps as get, but calls the overload that takes no report id.
		ReportExportUtil.newInstance().exportReport(machineid,startdate,enddate,format,response);

	}

	@Override
	public void delete(HttpServletRequest request, HttpServletResponse response,
			Long id) {

	}

}
