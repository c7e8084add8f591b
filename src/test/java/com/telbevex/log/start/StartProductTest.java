/*
 * Checks what StartProduct does to the test database and to memory. TestServer.start runs the
 * product once in this JVM, on a daemon thread, against an emptied database. The tests then call
 * startProduct directly to act as later starts on a filled database. They read rows through
 * TestServer.query and in-memory tables through LoadMemory's getters. All tests share one database
 * and one JVM, so the password, machine and rows that one test saves stay visible to tests that
 * run after it.
 */
package com.telbevex.log.start;

import static com.telbevex.log.start.TestServer.query;
import static com.telbevex.log.start.TestServer.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telbevex.fw.api.GetServlet;
import com.telbevex.log.client.manage.ManageMachine;
import com.telbevex.log.memory.LoadMemory;
import com.telbevex.log.memory.LoadValue;
import com.telbevex.log.memory.util.TableUtil;
import com.telbevex.log.util.Decrypt;
import com.telbevex.log.util.SecurityConstants;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The first start on an empty database and the starts after it.
 */
class StartProductTest {

	/**
	 * Lower-case names, because information_schema stores unquoted table names in lower case. The
	 * order is also the position that tablesAreCreatedInFileOrder expects for each name.
	 */
	static final String[] TABLES = { "configurationvalues", "machines", "reportslog", "reportsgroup", "reports",
			"reportselect", "dashboard_report", "dashboard", "schedule_reports", "mailserversettings", "objectoperation" };

	@BeforeAll
	static void firstStart() throws Exception {
		// Returns once the API answers. The product thread is a daemon, so it does not keep the
		// JVM alive after the tests.
		TestServer.start();
	}

	/**
	 * The label n is unquoted, so PostgreSQL reports it in lower case, which is the key query
	 * uses. count(*) is a bigint, which arrives as a Long.
	 */
	static long count(String table) throws Exception {
		return (Long) query("select count(*) as n from " + table).get(0).get("n");
	}

	/**
	 * Takes the first row, so it throws if no configuration value has the given name.
	 */
	static String value(String name) throws Exception {
		return (String) query("select VALUE from ConfigurationValues where NAME='" + name + "'").get(0).get("value");
	}

	@Test
	void theFirstStartFillsTheDatabaseAndLaterStartsKeepIt() throws Exception {
		for (String table : TABLES) {
			assertEquals(1, query("select 1 from information_schema.tables where table_name='" + table + "'").size(), table);
		}
		Map<String, Long> counts = new HashMap<>();
		for (String table : TABLES) {
			counts.put(table, count(table));
		}
		// Only these six tables get default rows on the first start. The others are counted only
		// to compare them after the second start.
		assertEquals(Map.of("reportslog", 1L, "reportsgroup", 1L, "reports", 4L, "reportselect", 4L, "dashboard_report", 1L,
				"dashboard", 2L), Map.of("reportslog", counts.get("reportslog"), "reportsgroup", counts.get("reportsgroup"),
				"reports", counts.get("reports"), "reportselect", counts.get("reportselect"), "dashboard_report",
				counts.get("dashboard_report"), "dashboard", counts.get("dashboard")));
		assertEquals("username,machineid,domain,objectname,accesses,time",
				query("select FIELDS from ReportSelect where REPORTID=1").get(0).get("fields"));
		assertEquals("", value("report_path"));
		assertEquals("false", value("FRESH_START"));
		assertEquals("false", value("DROP_ALL"));
		assertEquals("admin", Decrypt.newInstance().decrypt(value("password"), SecurityConstants.secretKey));

		TestServer.call("POST", "misc", "{\"param\":\"savepassword\",\"password\":\"n3w\"}");
		TestServer.call("POST", "machine", "{\"name\":\"kept\",\"machinetype\":\"Windows\",\"interval\":5}");
		// Counted again after the machine is added, so the second start must keep the new row.
		counts.put("machines", count("machines"));
		// A later start on a filled database: every table must keep its count, and the saved
		// password must not be reset to admin.
		new StartProduct().startProduct();
		for (String table : TABLES) {
			assertEquals(counts.get(table), count(table), table);
		}
		assertEquals("n3w", Decrypt.newInstance().decrypt(value("password"), SecurityConstants.secretKey));
	}

	@Test
	void dropAllDropsTheDataTablesOnce() throws Exception {
		// Both statements run in one call: one data row plus the DROP_ALL flag set to true.
		sql("insert into ObjectOperation (USERNAME,TIME) values ('alice',1); update ConfigurationValues set VALUE='true' where NAME='DROP_ALL'");
		long reports = count("reports");
		new StartProduct().startProduct();
		// The data table is emptied, the reports table keeps its rows, and the flag is set back to
		// false.
		assertEquals(0, count("objectoperation"));
		assertEquals(reports, count("reports"));
		assertEquals(List.of(Map.of("value", "false")), query("select VALUE from ConfigurationValues where NAME='DROP_ALL'"));

		sql("insert into ObjectOperation (USERNAME,TIME) values ('bob',2)");
		new StartProduct().startProduct();
		// With the flag false, the next start keeps the new row, so the drop happens only once.
		assertEquals(1, count("objectoperation"));
	}

	@Test
	void memoryIsLoadedAfterStart() throws Exception {
		// The mail settings row is replaced, and the start that follows must load port 2525 into
		// memory.
		sql("delete from MailServerSettings; insert into MailServerSettings values ('localhost',2525,'audit@example.test')");
		new StartProduct().startProduct();
		assertEquals(Map.of("FileMonitor", "ObjectOperation"), LoadMemory.geteventidTable());
		// Positions and names pair by index, for example position 2 with USERNAME and position 10
		// with ACCESSESMASK.
		assertEquals(List.of("2", "3", "5", "6", "7", "9", "10"), LoadMemory.geteventidParser().get("4663").get("fieldpos"));
		assertEquals(List.of("USERNAME", "DOMAIN", "OBJECTSERVER", "OBJECTTYPE", "OBJECTNAME", "ACCESSES", "ACCESSESMASK"),
				LoadMemory.geteventidParser().get("4663").get("fieldname"));
		assertEquals("DELETE", LoadMemory.geteventlogMessage(1537L));
		assertEquals("ReadData (or ListDirectory)", LoadMemory.geteventlogMessage(4416L));
		assertEquals(14, LoadMemory.geteventlogParamMap().size());
		assertEquals("Files Read", LoadMemory.getDefaultReports().get(2L).get("NAME"));
		// Each of the four default reports maps to the ObjectOperation table.
		assertEquals(Map.of(1L, "ObjectOperation", 2L, "ObjectOperation", 3L, "ObjectOperation", 4L, "ObjectOperation"),
				LoadMemory.getDefaultReportsTable());
		assertEquals("USERNAME", LoadMemory.getDashBoardQuery(2L).get("COLUMN1"));
		// The port is held as an Integer.
		assertEquals(2525, LoadMemory.mailServerSettings.get("PORT"));
		assertTrue(GetServlet.getInstance().getServlet("machine") instanceof ManageMachine);
	}

	@Test
	void aDashboardQueryMayHoldStringLiterals() throws Exception {
		// The file is replaced by a single dashboard. The finally block restores it and deletes
		// the rows the insert added.
		Path file = TestServer.HOME.resolve("conf/reports/DashBoard.xml");
		String xml = Files.readString(file);
		// The query contains the single-quoted literal '%ReadData%', which must be stored exactly
		// as written.
		String reads = "select USERNAME,count(ID) as TOTAL from ObjectOperation where ACCESSES like '%ReadData%' group by USERNAME";
		Files.writeString(file, "<DashBoard><Dashboard_Report type=\"Windows\"><Dashboard id=\"3\" name=\"Readers\" query=\"" + reads
				+ "\" isactive=\"true\" column1=\"USERNAME\" column2=\"TOTAL\" chart_type=\"bar\"/></Dashboard_Report></DashBoard>");
		try {
			LoadValue.newInstance().insertDefaultDashBoard();
			assertEquals(reads, query("select QUERY from Dashboard where ID=3").get(0).get("query"));
		} finally {
			Files.writeString(file, xml);
			// Deletes dashboard 3 and the Dashboard_Report row with the highest ID.
			sql("delete from Dashboard where ID=3; delete from Dashboard_Report where ID=(select max(ID) from Dashboard_Report)");
		}
	}

	@Test
	void tablesAreCreatedInFileOrder() throws Exception {
		for (int i = 0; i < TABLES.length; i++) {
			String table = TABLES[i];
			// The keys of getTablePosition are compared ignoring case, and each table must sit at
			// its index in TABLES.
			assertEquals(i, LoadMemory.getTablePosition().entrySet().stream()
					.filter(e -> e.getKey().equalsIgnoreCase(table)).findFirst().get().getValue(), table);
		}
		// a map iterates Item before Owner, which Item refers to
		HashMap<String, List<HashMap<String, String>>> tables = new HashMap<>();
		tables.put("Owner", List.of(new HashMap<>(Map.of("name", "ID", "type", "bigint PRIMARY KEY"))));
		tables.put("Item", List.of(new HashMap<>(Map.of("name", "OWNER", "type", "bigint REFERENCES Owner(ID)"))));
		// Positions give Owner 0 and Item 1. createTable must follow them, because creating Item
		// first fails while Owner does not exist.
		TableUtil.getInstance().createTable(tables, new HashMap<>(Map.of("Owner", 0, "Item", 1)));
		// An empty Item table shows that both tables were created.
		assertEquals(0, count("item"));
	}
}
