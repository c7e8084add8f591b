package com.telbevex.log.monitor.wmi.util;

import com.telbevex.log.machine.Machine;
import com.telbevex.log.start.SysOut;
import com.telbevex.winlog.EventLogManager;
import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.Variant;

/**
 * Opens the WMI connection and the event log of one machine.
 */
public class WMIConnection {

	private static final String NAMESPACE = "root\\cimv2";

	private Machine machine;

	public WMIConnection(Machine machine) {
		this.machine = machine;
	}

	/**
	 * connects to the machine's root\cimv2 namespace with its domain, user name and password.
	 * 
	 * @return the connection, or null when the machine cannot be connected
	 */
	public ActiveXComponent getWMIConnection() {
		String domain = machine.getDomainName();
		String user = (domain == null || domain.isEmpty()) ? machine.getUserName() : domain + "\\" + machine.getUserName();
		// The arguments follow ConnectServer's order: server, namespace, user, password.
		return connect(machine.getMachineName(), new Variant(machine.getMachineName()), new Variant(NAMESPACE),
				new Variant(user), new Variant(machine.getPassword()));
	}

	/**
	 * connects to this machine's root\cimv2 namespace; local connections take no credentials.
	 * 
	 * @return the connection, or null when it cannot be made
	 */
	public ActiveXComponent getLocalWMIConnection() {
		return connect(".", new Variant("."), new Variant(NAMESPACE));
	}

	/**
	 * returns the machine's event log.
	 * 
	 * @return the event log manager, or null when it cannot be created
	 */
	public EventLogManager getEventLogManager() {
		try {
			return new EventLogManager(machine.getMachineName(), machine.getDomainName(), machine.getUserName(),
					machine.getPassword());
		} catch (Exception e) {
			SysOut.println("Event Log Not Opened For Machine--->" + machine.getMachineName() + "---" + e);
			return null;
		}
	}

	/**
	 * server is only named in the failure message. Any failure, from creating the locator on, ends
	 * in null, so callers must check the result.
	 */
	private ActiveXComponent connect(String server, Variant... args) {
		try {
			ActiveXComponent locator = new ActiveXComponent("WbemScripting.SWbemLocator");
			Variant services = locator.invoke("ConnectServer", args);
			return new ActiveXComponent(services.toDispatch());
		} catch (Exception e) {
			SysOut.println("WMI Connection Failed For Machine--->" + server + "---" + e);
			return null;
		}
	}
}
