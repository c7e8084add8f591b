/*
 * Brings the product up in a fixed order on the calling thread: open the database connection, set
 * up tables, load in-memory data and servlets, then hand the endless scheduler loop to its own
 * thread. Table setup is driven by two ConfigurationValues rows: DROP_ALL set to "true" drops the
 * event tables and WindowsAppLog and recreates tables, while a FRESH_START that is "true", null or
 * unreadable creates tables and seeds default reports, dashboards, report fields, the report path
 * and the password. Errors in table setup and memory loading are printed and startup goes on.
 */
package com.telbevex.log.start;

import com.telbevex.fw.api.GetServlet;
import com.telbevex.fw.db.operation.connection.DBConnection;
import com.telbevex.fw.db.operation.query.Drop;
import com.telbevex.fw.db.operation.query.Insert;
import com.telbevex.fw.db.operation.query.Select;
import com.telbevex.fw.db.operation.query.Update;
import com.telbevex.fw.db.operation.row.Row;
import com.telbevex.fw.db.operation.table.Condition;
import com.telbevex.log.memory.LoadMemory;
import com.telbevex.log.memory.LoadValue;
import com.telbevex.log.memory.util.LoadParserFile;
import com.telbevex.log.memory.util.MemoryLoadUtil;
import com.telbevex.log.memory.util.TableUtil;
import com.telbevex.log.scheduler.Scheduler;
import com.telbevex.log.util.Encrypt;
import com.telbevex.log.util.FileLocation;
import com.telbevex.log.util.SecurityConstants;

import java.io.File;
import java.io.FileInputStream;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

public class StartProduct implements Runnable {

	private static final Logger logger = Logger.getLogger(StartProduct.class
			.getName());

	private class InitiateSchedule implements Runnable {
		public void run() {
			Scheduler.newInstance().startSchedule();
		}
	}

	public void startProduct() {
		intializeDBConnection();
		createTable();
		loadMemory();
		startSchedule();
	}

	private void intializeDBConnection() {
		DBConnection.intializeConnection();

	}

	private void createTable() {
		try {
			logger.log(Level.INFO, "Create Table Callled");

			String drop_all = "false";

			try {
				Select sd = new Select("ConfigurationValues", "VALUE");
				sd.setCondition(new Condition("NAME", "DROP_ALL", "="));
				// If this lookup throws, drop_all stays "false" and nothing is dropped.
				drop_all = (String) new Row(sd).getValue();
			} catch (Exception e) {
				SysOut.println("no_drop_values");
			}

			if ("true".equals(drop_all)) {
				Set<String> tables = new HashSet<String>();
				try {
					File file = new File(FileLocation.newInstance()
							.getTableLocation() + "EventIdTable.properties");
					Properties prop = new Properties();
					try (FileInputStream fileInput = new FileInputStream(file)) {
						prop.load(fileInput);
					}

					// Table names are the property values, and the set keeps each once, so a table
					// mapped from several event ids is dropped once. If the file fails to load,
					// the set stays empty and WindowsAppLog is not added either.
					for (String key : prop.stringPropertyNames()) {
						String value = prop.getProperty(key);
						tables.add(value);
					}
					tables.add("WindowsAppLog");

				} catch (Exception e) {
					e.printStackTrace();
				}

				for (String table : tables) {
					Drop drop = new Drop(table);
					drop.drop();
					SysOut.println("Dropping table--" + table);
				}
				// Tables are recreated from the full table data of the parser file.
				HashMap<String, List<HashMap<String, String>>> tableMap = LoadParserFile
						.newInstance().getTableData();
				HashMap<String, Integer> tablePosition = LoadMemory
						.getTablePosition();

				TableUtil.getInstance().createTable(tableMap, tablePosition);
			}

			// Sets the DROP_ALL row back to "false", so the next start keeps the data.
			if ("true".equals(drop_all)) {
				HashMap<String, Object> valueMap = new HashMap<String, Object>();
				valueMap.put("VALUE", "false");
				Update up = new Update("ConfigurationValues", valueMap);
				up.setCondition(new Condition("NAME", "DROP_ALL", "="));
				up.update();
			}

			String value = "true";
			try {
				Select sd = new Select("ConfigurationValues", "VALUE");
				sd.setCondition(new Condition("NAME", "FRESH_START", "="));
				value = (String) new Row(sd).getValue();
			} catch (Exception e) {
				SysOut.println("no fresh_start");
			}

			// A failed lookup leaves value "true", so it counts as a fresh start just like a
			// "true" or null value.
			if ("true".equals(value) || value == null) {
				HashMap<String, List<HashMap<String, String>>> tableMap = LoadParserFile
						.newInstance().getTableData();
				HashMap<String, Integer> tablePosition = LoadMemory
						.getTablePosition();

				TableUtil.getInstance().createTable(tableMap, tablePosition);

				loadDefaultValues();

				insertReportSelect();
				insertNewValues();

				HashMap<String, Object> valueMap = new HashMap<String, Object>();
				valueMap.put("NAME", "FRESH_START");
				valueMap.put("VALUE", "false");
				// FRESH_START is inserted as a new row with value "false", rather than updated, so
				// a later start that reads it skips seeding.
				Insert in = new Insert("ConfigurationValues", valueMap);
				in.insert();

				// The DROP_ALL row is inserted here, on the fresh start; a drop run updates it.
				HashMap<String, Object> dropmap = new HashMap<String, Object>();
				dropmap.put("NAME", "DROP_ALL");
				dropmap.put("VALUE", "false");
				Insert ind = new Insert("ConfigurationValues", dropmap);
				ind.insert();

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void insertNewValues() throws SQLException {
		insertReportPath();

		insertDefaultPassword();

	}

	/**
	 * Seeds the password row with "admin" encrypted under SecurityConstants.secretKey only when no
	 * row named password exists, so a changed password is kept.
	 */
	private void insertDefaultPassword() throws SQLException {
		Select select = new Select("ConfigurationValues");
		select.setCondition(new Condition("NAME", "password", "="));

		HashMap<String, Object> row = new Row(select).getRow();

		if (row.isEmpty()) {
			Insert ins = new Insert("ConfigurationValues");

			HashMap<String, Object> r = new HashMap<String, Object>();
			r.put("NAME", "password");
			r.put("VALUE", Encrypt.newInstance().encrypt("admin", SecurityConstants.secretKey));
			ins.addRow(r);

			ins.insert();
		}

	}

	/**
	 * Adds an empty report_path row only when none exists.
	 */
	private void insertReportPath() throws SQLException {
		Select select = new Select("ConfigurationValues");
		select.setCondition(new Condition("NAME", "report_path", "="));

		HashMap<String, Object> row = new Row(select).getRow();

		if (row.isEmpty()) {
			Insert ins = new Insert("ConfigurationValues");

			HashMap<String, Object> r = new HashMap<String, Object>();
			r.put("NAME", "report_path");
			r.put("VALUE", "");
			ins.addRow(r);

			ins.insert();
		}

	}

	/**
	 * Seeds ReportSelect only when it has no rows, with one insert per default report and its
	 * FIELDS lower-cased. A report without FIELDS throws NullPointerException, which createTable
	 * catches, skipping insertNewValues and the FRESH_START and DROP_ALL rows.
	 */
	private void insertReportSelect() throws SQLException {
		Select select = new Select("ReportSelect");

		List<HashMap<String, Object>> list = new Row(select).getRows();

		if (list.isEmpty()) {
			HashMap<Long, HashMap<String, Object>> default_reports = MemoryLoadUtil
					.getInstance().getDefaultReports();

			for (Long reportid : default_reports.keySet()) {
				HashMap<String, Object> reportMap = default_reports
						.get(reportid);

				String fields = (String) reportMap.get("FIELDS");

				Insert ins = new Insert("ReportSelect");
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("REPORTID", reportid);
				map.put("FIELDS", fields.toLowerCase());
				ins.addRow(map);
				ins.insert();
			}
		}
	}

	private void loadDefaultValues() {
		try {
			LoadValue.newInstance().insertDefaultReports();
			LoadValue.newInstance().insertDefaultDashBoard();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The executor is never shut down; its one thread runs startSchedule, whose loop does not end.
	 */
	private void startSchedule() {
		ExecutorService schedule = Executors.newSingleThreadExecutor();
		schedule.execute(new InitiateSchedule());
	}

	/**
	 * LoadMemory runs before the old servlets are loaded; a failure in either is printed and the
	 * schedule still starts.
	 */
	private void loadMemory() {

		try {
			LoadMemory.loadMemory();
			GetServlet.getInstance().loadOldServlets();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void run() {

		startProduct();

	}

}
