package com.telbevex.log.memory;

import com.telbevex.log.monitor.wmi.FileAudit;

import java.util.HashMap;

public class Memory {

	/**
	 * map of host name to host id.
	 */
	public static HashMap<String, Long> hostnamevsIdMap = new HashMap<String, Long>();

	/**
	 * map of host id to host name.
	 */
	public static HashMap<Long, String> hostIdvsNameMap = new HashMap<Long, String>();

	/**
	 * map of file audits.
	 */
	public static HashMap<Long, FileAudit> fileAudit = new HashMap<Long, FileAudit>();

	/**
	 * method to load memory for each host details
	 */
	public static void loadMachineMemory() {

		// Both maps are replaced, so names no longer present drop out.
		hostIdvsNameMap = LoadMemory.getHostIdVsName();

		HashMap<String, Long> nameVsId = new HashMap<String, Long>();
		for (Long id : hostIdvsNameMap.keySet()) {

			// Machines with the same name keep only the id seen last in hash order.
			nameVsId.put(hostIdvsNameMap.get(id), id);
		}
		hostnamevsIdMap = nameVsId;
	}

}
