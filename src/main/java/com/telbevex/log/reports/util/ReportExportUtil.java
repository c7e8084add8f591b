/*
 * Exports default reports to an HTTP response, either one report by id or every default report in
 * turn. Both paths read the in-memory map from LoadMemory.getDefaultReports, pass the report's row
 * with the machine, time range, format and response to a new ReportGenerate, and call its
 * generate_report. A single instance is shared through newInstance.
 */
package com.telbevex.log.reports.util;

import com.telbevex.log.memory.LoadMemory;
import com.telbevex.log.reports.ReportGenerate;
import com.telbevex.log.util.FileLocation;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import javax.servlet.http.HttpServletResponse;

public class ReportExportUtil {

	private static ReportExportUtil rUtil = null;

	/**
	 * A SimpleDateFormat is not thread-safe and this one is shared by every caller, so it is used
	 * under its own lock.
	 */
	private static SimpleDateFormat date_format = new SimpleDateFormat("MM-dd-yyyy");

	/**
	 * Lazily creates the one shared instance; being synchronized, concurrent first calls cannot
	 * build two.
	 */
	public static synchronized ReportExportUtil newInstance() {
		if(rUtil == null) {
			rUtil = new ReportExportUtil();
		}
		return rUtil;
	}

	public void exportReport(Long reportid, Long machineid, Long startdate, Long enddate, String format, HttpServletResponse response) {
		HashMap<Long, HashMap<String, Object>> default_reports = LoadMemory.getDefaultReports();
		// An id absent from the map yields a null row, which is passed on to ReportGenerate as it
		// is.
		HashMap<String, Object> row = default_reports.get(reportid);
		ReportGenerate rg = new ReportGenerate(row, machineid, startdate, enddate, format, response, "");
		rg.generate_report();
	}

	public void exportReport(Long machineid, Long startdate, Long enddate, String format, HttpServletResponse response) {
		HashMap<Long, HashMap<String, Object>> default_reports = LoadMemory.getDefaultReports();
		String time_now;
		synchronized (date_format) {
			time_now = date_format.format(new Date());
		}
		// The folder is named by today's date in MM-dd-yyyy form under the reports location, and
		// it is created with any missing parents.
		String report_file_path = FileLocation.newInstance().getReportsLocation() + time_now + File.separator;
		File f= new File(report_file_path);
		if (!f.exists()) {
			f.mkdirs();
		}
		// Every default report is generated into the same response, in HashMap key order, which is
		// not fixed.
		for (Long reportId: default_reports.keySet()) {
			HashMap<String, Object> row = default_reports.get(reportId);
			ReportGenerate rg = new ReportGenerate(row, machineid, startdate, enddate, format, response, "");
			rg.generate_report();
		}
	}

}
