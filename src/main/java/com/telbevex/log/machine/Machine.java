package com.telbevex.log.machine;

import com.telbevex.fw.db.operation.query.Select;
import com.telbevex.fw.db.operation.row.Row;
import com.telbevex.fw.db.operation.table.Condition;
import com.telbevex.log.util.Decrypt;
import com.telbevex.log.util.SecurityConstants;

import java.util.HashMap;

public class Machine {

	/**
	 * machine name and returns machine name stored in host name.
	 */
	private String machine_name;

	public String getMachineName() {
		return this.machine_name;
	}

	/**
	 * machine id and returns machine id stored in host name.
	 */
	private Long machineId;

	public Long getMachineId() {
		return this.machineId;
	}

	/**
	 * machine userName and returns machine username stored in host name.
	 */
	private String username;

	public String getUserName() {
		return this.username;
	}

	/**
	 * machine password and returns machine password stored in host name.
	 */
	private String password;

	public String getPassword() {
		return this.password;
	}

	/**
	 * machine domain name and returns machine domain name stored in host name.
	 */
	private String domain;

	public String getDomainName() {
		return this.domain;
	}

	/**
	 * machine type and returns machine type stored in host name.
	 */
	private String machinetype;

	public String getMachineType() {
		return this.machinetype;
	}

	/**
	 * machine last message time and returns machine last message time stored in
	 * host name.
	 */
	private Long lastmsgtime;

	public Long getLastMsgTime() {
		return this.lastmsgtime;
	}

	/**
	 * machine fetch interval and returns machine fetch interval stored in host
	 * name.
	 */
	private Integer interval;

	public Integer getInterval() {
		return this.interval;
	}

	/**
	 * islocalhost to be true if machine is local system and returns machine
	 * islocalhost stored in host name.
	 */
	private Boolean islocalhost;

	public Boolean isLocalHost() {
		return this.islocalhost;
	}

	/**
	 * instantiates a new Machine class, initializing object's of class.
	 * 
	 * @param machineId
	 *            - host id to be set
	 */
	public Machine(Long machineId) {

		this.machineId = machineId;

		// Loads the row for this id before any field is filled, so machineId must be set first.
		HashMap<String, Object> machineMap = getHostData();

		machine_name = (String) machineMap.get("NAME");

		username = (String) machineMap.get("USERNAME");

		password = (String) machineMap.get("PASSWORD");

		// The stored password is decrypted at construction, so getPassword returns the decrypted
		// value.
		password = Decrypt.newInstance().decrypt(password,
				SecurityConstants.secretKey);

		domain = (String) machineMap.get("DOMAINNAME");

		machinetype = (String) machineMap.get("MACHINETYPE");

		// The casts expect LASTMSGTIME as Long, INTERVAL as Integer and ISLOCALHOST as Boolean;
		// other column types throw ClassCastException.
		lastmsgtime = (Long) machineMap.get("LASTMSGTIME");

		interval = (Integer) machineMap.get("INTERVAL");

		islocalhost = (Boolean) machineMap.get("ISLOCALHOST");
	}

	/**
	 * returns machine information from Machines table.
	 * 
	 * @return HashMap<String, Object>
	 */
	private HashMap<String, Object> getHostData() {

		Select sdata = new Select("Machines");

		Condition cond = new Condition("MACHINEID", machineId, "=");

		sdata.setCondition(cond);

		// Only a single row is taken for the MACHINEID condition.
		return new Row(sdata).getRow();
	}

}
