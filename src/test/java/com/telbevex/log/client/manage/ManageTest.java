/*
 * Exercises the management API end to end against TestServer. Machines are created, read, updated,
 * scanned and deleted through the machine and misc calls. The report-raw, report-home and
 * dashboard calls are checked against rows inserted straight into ObjectOperation. The fixture
 * runs once for the class. The raw-report and dashboard checks all ask for 0 to 5000, so the row
 * at 9000 must be left out of each of their results, and machine id 0 in a request means all
 * machines.
 */
package com.telbevex.log.client.manage;

import static com.telbevex.log.start.TestServer.call;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.telbevex.log.start.TestServer;
import com.telbevex.log.util.Decrypt;
import com.telbevex.log.util.SecurityConstants;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Machines, report home, raw reports and dashboards through the API.
 */
class ManageTest {

	/**
	 * Ids of the two fixture machines, set once in startWithData and used by the tests that filter
	 * by machine.
	 */
	static long fs01, fs02;

	/**
	 * Creates a Windows machine through the API and checks for the success code 1000. It then
	 * reads the new id back from the database by name; if two machines share a name, get(0) takes
	 * whichever row the query returns first.
	 */
	static long addMachine(String name) throws Exception {
		assertEquals("{\"code\":1000}", call("POST", "machine", "{\"name\":\"" + name
				+ "\",\"domain\":\"CORP\",\"username\":\"auditor\",\"password\":\"pw1\",\"machinetype\":\"Windows\",\"interval\":5}"));
		// Keys of query rows are lower case, hence "machineid" for the MACHINEID column.
		return (Long) TestServer.query("select MACHINEID from Machines where NAME='" + name + "'").get(0).get("machineid");
	}

	@BeforeAll
	static void startWithData() throws Exception {
		TestServer.start();
		fs01 = addMachine("fs01");
		fs02 = addMachine("fs02");
		// alice reads a.txt twice on fs01, bob writes b.txt on fs02, one old row outside the ranges used
		TestServer.sql("insert into ObjectOperation (MACHINEID,USERNAME,DOMAIN,OBJECTNAME,ACCESSES,TIME) values"
				+ "(" + fs01 + ",'alice','CORP','C:\\a.txt','ReadData (or ListDirectory)',1000),"
				+ "(" + fs01 + ",'alice','CORP','C:\\a.txt','ReadData (or ListDirectory)',3000),"
				+ "(" + fs02 + ",'bob','CORP','C:\\b.txt','WriteData (or AddFile)',2000),"
				+ "(" + fs02 + ",'carol','CORP','C:\\c.txt','DELETE',9000)");
	}

	/**
	 * Sends one report-raw request for report 1 over 0 to 5000. Unless extra sets its own pageno,
	 * it asks for page 1 of 25 rows. extra must begin with a comma, since it is spliced into the
	 * JSON object after the last field.
	 */
	static JSONObject raw(String param, long machineid, String extra) throws Exception {
		String body = call("PUT", "reportraw/1?param=" + param, "{\"reportid\":1,\"machineid\":" + machineid
				+ ",\"startdate\":0,\"enddate\":5000" + (extra.contains("pageno") ? "" : ",\"pageno\":1,\"view_per_page\":25")
				+ extra + "}");
		return new JSONObject(body);
	}

	/**
	 * Wraps both sides under the key "a" and compares them as maps, so key order and spacing in
	 * the JSON text do not matter, and expected may be an object or an array.
	 */
	static void assertJson(String expected, Object actual) {
		assertEquals(new JSONObject("{\"a\":" + expected + "}").toMap(), new JSONObject().put("a", actual).toMap());
	}

	@Test
	void managesMachines() throws Exception {
		long id = addMachine("fs09");
		JSONArray all = new JSONObject(call("GET", "machine", null)).getJSONArray("get_all");
		// The newest machine is expected as the last entry of get_all.
		JSONObject listed = all.getJSONObject(all.length() - 1);
		assertEquals("fs09", listed.getString("name"));
		// A machine that was never scanned shows "-" as its last message time while its next scan
		// time is already set, and the listing carries no password.
		assertFalse(listed.has("password"));
		assertEquals("-", listed.getString("last_msg_time"));
		assertNotEquals("-", listed.getString("next_scan_time"));

		assertEquals("{\"code\":1000}", call("PUT", "machine/" + id, "{\"name\":\"fs10\",\"domain\":\"LAB\",\"username\":\"u2\","
				+ "\"password\":\"pw2\",\"machinetype\":\"Windows\",\"interval\":7}"));
		JSONObject one = new JSONObject(call("GET", "machine/" + id, null));
		// The GET answer must equal this map exactly, so it holds these five fields and no others,
		// password included.
		assertJson("{\"machinetype\":\"Windows\",\"domain\":\"LAB\",\"name\":\"fs10\",\"interval\":7,\"username\":\"u2\"}",
				one);
		// the client sends back what it was given, without a password: the stored one stays
		assertEquals("{\"code\":1000}", call("PUT", "machine/" + id, one.put("interval", 8).toString()));
		// The column holds a value that Decrypt turns back into pw2 with
		// SecurityConstants.secretKey, which shows the update sent without a password kept the
		// stored one.
		assertEquals("pw2", Decrypt.newInstance().decrypt((String) TestServer.query("select PASSWORD from Machines where MACHINEID=" + id)
				.get(0).get("password"), SecurityConstants.secretKey));

		JSONArray windows = new JSONArray(call("POST", "misc", "{\"param\":\"getmachines\",\"type\":\"Windows\"}"));
		// getmachines lists the machines of the type by name, fs10 after the rename, and ends with
		// an "All" entry whose id is 0.
		assertEquals("[fs01, fs02, fs10, All]", windows.toList().stream().map(m -> ((java.util.Map<?, ?>) m).get("name")).toList().toString());
		assertEquals(0, windows.getJSONObject(3).getInt("id"));

		// a second machine of the same name is the one scheduled, so it can be scanned
		call("POST", "machine", "{\"name\":\"fs10\",\"machinetype\":\"Windows\",\"interval\":5}");
		// max picks the later of the two fs10 rows.
		long twin = (Long) TestServer.query("select max(MACHINEID) as id from Machines where NAME='fs10'").get(0).get("id");
		assertNotEquals(id, twin);
		// A scan of the newer duplicate must be accepted.
		assertEquals("{\"message\":\"Scan Started Successfully\"}", call("POST", "misc", "{\"param\":\"scannow\",\"machineid\":" + twin + "}"));
		call("DELETE", "machine/" + twin, null);

		call("DELETE", "machine/" + id, null);
		assertEquals(0, TestServer.query("select * from Machines where MACHINEID=" + id).size());
	}

	@Test
	void listsTheReportHome() throws Exception {
		String windows = call("GET", "reporthome?type=Windows", null);
		// The first group of the first report-home entry.
		JSONObject group = new JSONObject(windows).getJSONArray("report_home").getJSONObject(0).getJSONArray("groups").getJSONObject(0);
		assertEquals("File Server Audit", group.getString("name"));
		JSONArray reports = group.getJSONArray("reports");
		// The group holds four reports, numbered 1 to 4 in order.
		assertEquals(4, reports.length());
		for (int i = 0; i < reports.length(); i++) {
			assertEquals(i + 1, reports.getJSONObject(i).getInt("id"));
		}
		// Without a type, the report home text is identical to the Windows one.
		assertEquals(windows, call("GET", "reporthome", null));
	}

	@Test
	void showsRawReports() throws Exception {
		// Over 0 to 5000, all machines give three of the four fixture rows and fs02 gives one; the
		// row at 9000 falls outside.
		assertEquals(3, raw("count", 0, "").getInt("count"));
		assertEquals(1, raw("count", fs02, "").getInt("count"));

		JSONObject data = raw("data", 0, "");
		JSONArray results = data.getJSONArray("results");
		assertEquals(3, results.length());
		// Rows come newest first by default: 3000, then 2000, then 1000.
		assertEquals(3000, results.getJSONObject(0).getLong("time"));
		assertEquals("fs01", results.getJSONObject(0).getString("machinename"));
		// The second column entry describes machinename and is displayed.
		assertJson("{\"display\":true,\"column\":\"machinename\"}", data.getJSONArray("columns").getJSONObject(1));

		JSONArray sorted = raw("data", 0, ",\"sort\":{\"column\":\"machinename\",\"order\":\"desc\"}").getJSONArray("results");
		assertEquals("fs02", sorted.getJSONObject(0).getString("machinename"));
		// Sorting on id, which is not a listed column, keeps the default newest-first order, so
		// 3000 still leads.
		JSONArray unlisted = raw("data", 0, ",\"sort\":{\"column\":\"id\",\"order\":\"asc\"}").getJSONArray("results");
		assertEquals(3000, unlisted.getJSONObject(0).getLong("time"));
		// With two rows per page, page 2 holds only the third row, the oldest at 1000.
		JSONArray page2 = raw("data", 0, ",\"pageno\":2,\"view_per_page\":2").getJSONArray("results");
		assertEquals(1, page2.length());
		assertEquals(1000, page2.getJSONObject(0).getLong("time"));

		// The graph counts in-range rows per user.
		assertJson("{\"data\":[{\"count\":2,\"username\":\"alice\"},{\"count\":1,\"username\":\"bob\"}]}", raw("graph", 0, ""));
		// For fs01 alone, only one user appears.
		assertEquals(1, raw("graph", fs01, "").getJSONArray("data").length());

		// getfields lists report 1's selectable fields in upper case, without MACHINENAME.
		assertEquals("[\"USERNAME\",\"DOMAIN\",\"OBJECTNAME\",\"ACCESSES\",\"TIME\"]",
				call("POST", "misc", "{\"param\":\"getfields\",\"id\":1}"));
		// savecol stores the displayed fields; afterwards every other column reports display
		// false.
		assertEquals("{\"code\":1000}", call("PUT", "reportraw/1?param=savecol", "{\"reportid\":1,\"fields\":[\"username\",\"machinename\"]}"));
		JSONArray columns = raw("data", 0, "").getJSONArray("columns");
		for (int i = 0; i < columns.length(); i++) {
			String column = columns.getJSONObject(i).getString("column");
			assertEquals(column.equals("username") || column.equals("machinename"), columns.getJSONObject(i).getBoolean("display"), column);
		}
	}

	@Test
	void chartsDashboards() throws Exception {
		JSONArray list = new JSONArray(call("GET", "dashboard?type=Windows", null));
		// The first of the two Windows dashboards is the bar chart with id 1.
		assertJson("{\"charttype\":\"bar\",\"name\":\"Most Accessed Files\",\"id\":1,\"status\":true}", list.getJSONObject(0));
		assertEquals(2, list.length());

		String range = "?startdate=0&enddate=5000&machineid=";
		// Dashboard 1 totals rows per object over all machines, highest total first.
		JSONArray files = new JSONObject(call("GET", "dashboard/1" + range + 0, null)).getJSONArray("data");
		assertJson("[{\"total\":2,\"objectname\":\"C:\\\\a.txt\"},{\"total\":1,\"objectname\":\"C:\\\\b.txt\"}]", files);
		// Dashboard 2 totals rows per user for fs02 only; fs02's other row, at 9000, lies outside
		// the range, so its user is absent.
		JSONArray users = new JSONObject(call("GET", "dashboard/2" + range + fs02, null)).getJSONArray("data");
		assertJson("[{\"total\":1,\"username\":\"bob\"}]", users);
		assertFalse(users.toString().contains("carol"));
	}
}
