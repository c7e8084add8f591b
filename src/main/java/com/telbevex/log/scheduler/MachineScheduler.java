/*
 * Singleton that queues host scans on a fixed pool of ten threads. start builds a Machine from the
 * id and submits a FileServerMonitor only when the machine type equals "Windows"; any other type,
 * null included, submits nothing. shutdown stops new submissions while already queued scans still
 * run.
 */
package com.telbevex.log.scheduler;

import com.telbevex.log.machine.Machine;
import com.telbevex.log.monitor.wmi.FileServerMonitor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MachineScheduler {

	private ExecutorService fileexecutor = Executors.newFixedThreadPool(10);

	private static MachineScheduler schedule = null;

	public static synchronized MachineScheduler newInstance() {
		if (schedule == null) {
			schedule = new MachineScheduler();
		}
		return schedule;
	}

	public void start(Long hostid) {
		Machine machine = new Machine(hostid);
		String machineType = machine.getMachineType();

		if ("Windows".equals(machineType)) {
			fileexecutor.execute(new FileServerMonitor(machine));
		}
	}

	public void shutdown() {
		try {
			if (fileexecutor != null)
				fileexecutor.shutdown();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
