/*
 * Singleton that runs report jobs on a fixed pool of five threads. start fetches the report's row
 * map from ReportUtil on the calling thread before queuing a ReportGenerateMail built from it, so
 * a failing lookup throws to the caller and nothing is queued. shutdown stops new submissions
 * while queued jobs still run.
 */
package com.telbevex.log.scheduler;

import com.telbevex.log.reports.ReportGenerateMail;
import com.telbevex.log.reports.util.ReportUtil;
import com.telbevex.log.start.SysOut;

import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ReportScheduler {

	private ExecutorService reports_executor = Executors.newFixedThreadPool(5);

	private static ReportScheduler schedule = null;

	public static synchronized ReportScheduler newInstance() {
		if (schedule == null) {
			schedule = new ReportScheduler();
		}
		return schedule;
	}

	public void start(Long reportId) {
		SysOut.println("Report Schedule Started @ " + new Date());
		HashMap<String, Object> row = ReportUtil.newInstance().getReportMap(reportId);
		reports_executor.execute(new ReportGenerateMail(row));

	}

	public void shutdown() {
		try {
			if (reports_executor != null) reports_executor.shutdown();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
