package com.telbevex.log.memory;

import com.telbevex.fw.db.operation.query.Select;
import com.telbevex.fw.db.operation.row.Row;
import com.telbevex.log.memory.util.LoadParserFile;
import com.telbevex.log.memory.util.LoadTableFile;
import com.telbevex.log.memory.util.MemoryLoadUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LoadMemory {

	/**
	 * to store Details of Event viewer xml file like eventid with parameter and
	 * fetch using eventid:paramcount.
	 */
	public static HashMap<String, String> eventidTable = new HashMap<String, String>();

	/**
	 * use to get the tableName to create a table during insertion of data in
	 * DataBase.
	 */
	public static Set<String> datatables = new HashSet<String>();

	/**
	 * use to Store description of each event id in xml.
	 */
	public static HashMap<Long, String> eventlogParamMap = new HashMap<Long, String>();

	/**
	 * to store the attributes and values in xml file of each eventid as key i.e
	 * eventid:paramcount for windows machines.
	 */
	public static HashMap<String, HashMap<String, List<String>>> eventid_parser = new HashMap<String, HashMap<String, List<String>>>();

	/**
	 * to store the postion of tablename in Memory.
	 */
	public static HashMap<String, Integer> tablePosition = new HashMap<String, Integer>();

	/**
	 * to store all default report data for reports section.
	 */
	public static HashMap<Long, HashMap<String, Object>> default_reports = new HashMap<Long, HashMap<String, Object>>();

	/**
	 * to store all dash board data for dash board.
	 */
	public static HashMap<Long, HashMap<String, Object>> dash_board = new HashMap<Long, HashMap<String, Object>>();

	/**
	 * to store all defaul report's table data.
	 */
	public static HashMap<Long, String> default_reports_table = new HashMap<Long, String>();

	/**
	 * it is used to store mailserversettings data.
	 */
	public static HashMap<String, Object> mailServerSettings = new HashMap<String, Object>();

	/**
	 * This method is used to load the memory maps and arrays used throughout
	 * project.
	 * 
	 * @throws Exception
	 */
	public static void loadMemory() throws Exception {

		// The order matters: Memory.loadMachineMemory runs last, after the report, dashboard and
		// mail settings maps are filled.
		LoadMemory.eventidTable = LoadTableFile.newInstance().geteventidTable();

		// Each loader replaces the whole map, so references taken earlier through the getters keep
		// the old contents.
		eventid_parser = LoadParserFile.newInstance().getWindowsParser();

		eventlogParamMap = LoadParserFile.newInstance().getEventLogParams();

		default_reports = MemoryLoadUtil.getInstance().getDefaultReports();

		default_reports_table = MemoryLoadUtil.getInstance()
				.getDefaultReportsTable();

		dash_board = MemoryLoadUtil.getInstance().getDashboardData();

		loadMailServer();

		Memory.loadMachineMemory();
	}

	/**
	 * used to load mailserversettings data.
	 */
	public static void loadMailServer() {
		Select sd = new Select("MailServerSettings");
		// Only a single row of MailServerSettings is taken; the table is expected to hold one
		// settings row.
		mailServerSettings = new Row(sd).getRow();
	}

	/**
	 * adds tablename position to Map.
	 * 
	 * @param tableName
	 * @param position
	 */
	public static void addTablePosition(String tableName, Integer position) {
		// A repeated table name overwrites its earlier position.
		tablePosition.put(tableName, position);
	}

	/**
	 * returns data tables set.
	 * 
	 * @return datatables
	 */
	public static Set<String> getDataTables() {
		return datatables;
	}

	/**
	 * returns event id map.
	 * 
	 * @return eventidTable
	 */
	public static HashMap<String, String> geteventidTable() {
		return eventidTable;
	}

	/**
	 * returns map of eventid with param count and item and values.
	 * 
	 * @return eventid_parser
	 */
	public static HashMap<String, HashMap<String, List<String>>> geteventidParser() {
		return eventid_parser;
	}

	/**
	 * returns windows event log param map.
	 * 
	 * @return eventlogParamMap
	 */
	public static HashMap<Long, String> geteventlogParamMap() {
		return eventlogParamMap;
	}

	/**
	 * returns description for messageid.
	 * 
	 * @param messageId
	 * @return description
	 */
	public static String geteventlogMessage(Long messageId) {
		// Returns null when the message id is not in the map.
		return eventlogParamMap.get(messageId);
	}

	/**
	 * returns TablePosition data.
	 * 
	 * @return tablePosition
	 */
	public static HashMap<String, Integer> getTablePosition() {
		return tablePosition;
	}

	/**
	 * returns default reports data.
	 * 
	 * @return default_reports
	 */
	public static HashMap<Long, HashMap<String, Object>> getDefaultReports() {
		return default_reports;
	}

	/**
	 * gets all the host id versus host name as key and value in the HashMap.
	 * 
	 * @return
	 */
	public static HashMap<Long, String> getHostIdVsName() {

		HashMap<Long, String> hmap = new HashMap<Long, String>();

		Select select = new Select("Machines");

		List<HashMap<String, Object>> list = new Row(select).getRows();

		for (HashMap<String, Object> row : list) {

			Long hid = (Long) row.get("MACHINEID");
			String name = (String) row.get("NAME");

			// A repeated MACHINEID keeps the last name read.
			hmap.put(hid, name);
		}
		return hmap;

	}

	/**
	 * gets all the host name versus host id as key and value in the HashMap.
	 * 
	 * @return
	 */
	public static HashMap<String, Long> getHostNameVsId() {

		HashMap<String, Long> hmap = new HashMap<String, Long>();

		Select select = new Select("Machines");

		List<HashMap<String, Object>> list = new Row(select).getRows();

		for (HashMap<String, Object> row : list) {

			Long hid = (Long) row.get("MACHINEID");
			String name = (String) row.get("NAME");

			// Names are keys here, so machines sharing a name keep only the id read last.
			hmap.put(name, hid);
		}
		return hmap;

	}

	/**
	 * returns Dash Board Data.
	 * 
	 * @return dash_board
	 */
	public static HashMap<Long, HashMap<String, Object>> getDashBoardData() {
		return dash_board;
	}

	/**
	 * returns Dash Board Data for the given dash board id.
	 * 
	 * @return dash board data of the id
	 */
	public static HashMap<String, Object> getDashBoardQuery(Long id) {
		// Returns null for an id not loaded into dash_board.
		return dash_board.get(id);
	}

	/**
	 * return all default reports table.
	 * 
	 * @return
	 */
	public static HashMap<Long, String> getDefaultReportsTable() {
		return default_reports_table;
	}
}
