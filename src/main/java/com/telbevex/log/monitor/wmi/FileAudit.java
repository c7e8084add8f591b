/*
 * Keeps one audit record per handle ID: openObject starts a handle with an empty table,
 * operationObject replaces its record, and closeObject removes and returns the record, or null
 * when none exists.
 */
package com.telbevex.log.monitor.wmi;

import java.util.HashMap;
import java.util.Hashtable;

public class FileAudit {
	private HashMap<String, Hashtable<String, String>> auditMap = new HashMap<String, Hashtable<String, String>>();
	
	public void openObject(String handleId) {
		auditMap.put(handleId, new Hashtable<String, String>()); 
	}
	
	public void operationObject(String handleId, Hashtable<String, String> log) {
		auditMap.put(handleId, log);
	}
	
	public Hashtable<String, String> closeObject(String handleId) {
		if(auditMap.get(handleId) != null) {
			return auditMap.remove(handleId);
		}
		return null;
	}
	
	public void removeObject(String handleId) {
		auditMap.remove(handleId);
	}
}
