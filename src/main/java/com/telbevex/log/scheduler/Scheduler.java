/*
 * Keeps in memory a next-run time in epoch milliseconds and a busy flag for each host and each
 * report, loaded from the Machines and Schedule_Reports tables, and polls them every ten seconds
 * to start due work. startSchedule must run first and does not return unless loading fails; other
 * threads change the tables through the synchronized add, remove, status and scanNow methods. A
 * due item is started only while its flag is false, and starting it sets the flag true, so the
 * loop does not start it again until the flag is set back to false.
 */
package com.telbevex.log.scheduler;

import com.telbevex.fw.db.operation.query.Select;
import com.telbevex.fw.db.operation.row.Row;
import com.telbevex.log.start.SysOut;

import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

public class Scheduler {

	private static Scheduler scheduler = null;

	/**
	 * Host id to next scan time in epoch milliseconds; a time already past means the host is due.
	 */
	private Hashtable<Long, Long> hostTable = new Hashtable<Long, Long>();
	private Hashtable<Long, Boolean> hostScanning = new Hashtable<Long, Boolean>();

	private Hashtable<Long, Long> reportTable = new Hashtable<Long, Long>();
	private Hashtable<Long, Boolean> reportRunning = new Hashtable<Long, Boolean>();

	public static synchronized Scheduler newInstance() {
		if (scheduler == null) {
			scheduler = new Scheduler();
		}
		return scheduler;
	}

	public void startSchedule() {
		try {
			loadHostMemory();
			loadReportMemory();
			// An error in one pass is printed and the next pass runs 10 seconds later.
			while (true) {
				try {
					startHostScanning();
					startReportRunning();
				} catch (Exception e) {
					e.printStackTrace();
				}
				Thread.sleep(10 * 1000);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each row's MACHINEID and NEXTSCANTIME must come back as Long for the casts; every loaded
	 * host starts with its flag false.
	 */
	private void loadHostMemory() {
		Select sd = new Select("Machines");
		List<HashMap<String, Object>> list = new Row(sd).getRows();
		for (HashMap<String, Object> row : list) {
			Long hostId = (Long)row.get("MACHINEID");
			Long nextScanTime = (Long)row.get("NEXTSCANTIME");
			hostTable.put(hostId, nextScanTime);
			hostScanning.put(hostId, false);
		}
	}

	private void loadReportMemory() {
		Select sd = new Select("Schedule_Reports");
		List<HashMap<String, Object>> list = new Row(sd).getRows();
		for (HashMap<String, Object> row : list) {
			Long reportId = (Long)row.get("ID");
			Long next_schedule_time = (Long)row.get("NEXT_SCHEDULE_TIME");
			reportTable.put(reportId, next_schedule_time);
			reportRunning.put(reportId, false);
		}
	}

	public synchronized void addHost(Long hostId, Long nextScanTime) {
		SysOut.println("Next Scan Time-->hostid--" + hostId + "  " + new Date(nextScanTime));
		hostTable.put(hostId, nextScanTime);
		hostScanning.put(hostId, false);
	}

	/**
	 * Unless a scan is flagged as running, sets the next scan time to now plus 3000 ms and returns
	 * true. Since the loop sleeps ten seconds between passes, the scan starts on the first pass
	 * after that, up to about 13 s later. The id must be registered: for an unknown id get returns
	 * null and unboxing it throws NullPointerException.
	 */
	public synchronized boolean scanNow(Long hostId) {
		if (!hostScanning.get(hostId)) {
			SysOut.println("Scanning the Host Id---->" + hostId);
			hostTable.put(hostId, System.currentTimeMillis() + (1000 * 3));
			return true;
		}
		return false;

	}

	public synchronized void removeHost(Long hostId) {
		hostTable.remove(hostId);
		hostScanning.remove(hostId);
	}

	/**
	 * Starting a scan leaves the host's time unchanged, so once this sets false, a time still in
	 * the past makes the host due again unless addHost has supplied a later one.
	 */
	public synchronized void hostStatus(Long hostId, Boolean status) {
		hostScanning.put(hostId, status);
	}

	public synchronized void reportStatus(Long reportId, Boolean status) {
		reportRunning.put(reportId, status);
	}

	public synchronized void addReport(Long reportId, Long reportTime) {
		reportTable.put(reportId, reportTime);
		reportRunning.put(reportId, false);
	}

	public synchronized void removeReport(Long reportId) {
		reportTable.remove(reportId);
		reportRunning.remove(reportId);
	}

	private void startHostScanning() throws InterruptedException {
		// Walks a copy of the host table without holding the Scheduler lock, so addHost or
		// removeHost may run mid-pass.
		@SuppressWarnings("unchecked")
		Hashtable<Long, Long> hosts = (Hashtable<Long, Long>) hostTable.clone();
		for (Long hostId : hosts.keySet()) {
			Long currentTime = System.currentTimeMillis();
			Long nextScanTime = hosts.get(hostId);

			if (currentTime > nextScanTime) {
				// A host removed since the copy has no flag; skipping avoids an unboxing
				// NullPointerException.
				if (hostScanning.get(hostId) == null) {
					continue;
				}
				if (!hostScanning.get(hostId)) {
					hostScanning.put(hostId, true);
					MachineScheduler.newInstance().start(hostId);
				}
			}
		}

	}

	private void startReportRunning() throws InterruptedException {
		// Walks a copy of the report table, as for hosts, so addReport or removeReport may run
		// mid-pass.
		@SuppressWarnings("unchecked")
		Hashtable<Long, Long> reports = (Hashtable<Long, Long>) reportTable.clone();
		for (Long reportId : reports.keySet()) {
			Long currentTime = System.currentTimeMillis();
			Long reportTime = reports.get(reportId);

			// A report removed since the copy has no running flag and is skipped.
			if (currentTime > reportTime && Boolean.FALSE.equals(reportRunning.get(reportId))) {
				reportRunning.put(reportId, true);
				ReportScheduler.newInstance().start(reportId);
			}
		}
	}

}
