/*
 * Covers report output and scheduling. A shared fixture adds two machines and five ObjectOperation
 * rows. The export tests read CSV, HTML and PDF back through TestServer. The schedule tests
 * create, change and run Schedule_Reports rows, with the mail going to a local GreenMail SMTP
 * server. The last tests call ReportGenerateMail.getTimeRange and ReportUtil.getNextScheduleTime
 * directly with fixed inputs, and machine id 0 asks for all machines.
 */
package com.telbevex.log.reports;

import static com.telbevex.log.reports.util.ReportConstants.*;
import static com.telbevex.log.start.TestServer.call;
import static com.telbevex.log.start.TestServer.query;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.telbevex.log.memory.LoadMemory;
import com.telbevex.log.reports.util.ReportUtil;
import com.telbevex.log.scheduler.Scheduler;
import com.telbevex.log.start.TestServer;

import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.time.temporal.WeekFields;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.stream.Collectors;

import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Report export, scheduled reports and the ranges, next times and formats they rest on.
 */
class ReportTest {

	/**
	 * One hour and one day in milliseconds; the scheduling checks add an extra HOUR of slack on
	 * top of whole days.
	 */
	static final long HOUR = 3600_000L, DAY = 24 * HOUR;
	/**
	 * Success body of the create and update calls.
	 */
	static final String OK = "{\"code\":1000}";
	static long fs01, fs02;

	static long addMachine(String name) throws Exception {
		assertEquals(OK, call("POST", "machine", "{\"name\":\"" + name
				+ "\",\"domain\":\"CORP\",\"username\":\"auditor\",\"password\":\"pw1\",\"machinetype\":\"Windows\",\"interval\":5}"));
		return (Long) query("select MACHINEID from Machines where NAME='" + name + "'").get(0).get("machineid");
	}

	/**
	 * Inserts one access row with DOMAIN CORP, its values spliced into the SQL text as given.
	 */
	static void insert(long machine, String user, String object, String accesses, long time) throws Exception {
		TestServer.sql("insert into ObjectOperation (MACHINEID,USERNAME,DOMAIN,OBJECTNAME,ACCESSES,TIME) values (" + machine + ",'"
				+ user + "','CORP','" + object + "','" + accesses + "'," + time + ")");
	}

	@BeforeAll
	static void startWithData() throws Exception {
		TestServer.start();
		fs01 = addMachine("fs01");
		fs02 = addMachine("fs02");
		// The rows at 1000, 2000 and 3000 fall in the 1000 to 5000 range that most exports use,
		// and the one at 9000 falls in none. The one at 20000 has a comma, double quotes and angle
		// brackets in its object name for the format checks.
		insert(fs01, "alice", "C:\\a.txt", "ReadData (or ListDirectory)", 1000);
		insert(fs02, "bob", "C:\\b.txt", "WriteData (or AddFile)", 2000);
		insert(fs01, "alice", "C:\\d.txt", "ReadData (or ListDirectory)", 3000);
		insert(fs02, "carol", "C:\\c.txt", "DELETE", 9000);
		insert(fs01, "eve", "C:\\x, \"y\" <z>.txt", "DELETE", 20000);
	}

	/**
	 * Puts machine, range and format in the query string; path is reportexport/<id> for one report
	 * or reportexport for all of them.
	 */
	static String export(String path, long machineid, long start, long end, String format) throws Exception {
		return call("GET", path + "?machineid=" + machineid + "&startdate=" + start + "&enddate=" + end + "&format=" + format, null);
	}

	/** the CSV's lines, each without its time column */
	static String rows(String csv) {
		// Splits on CRLF and cuts each line at its last comma, which drops the TIME column because
		// it comes last; commas inside a quoted object name stay. The lines are joined with |, so
		// "a,b,TIME" becomes "a,b".
		return Arrays.stream(csv.split("\r\n")).map(l -> l.substring(0, l.lastIndexOf(','))).collect(Collectors.joining("|"));
	}

	@Test
	void exportsOneReport() throws Exception {
		HttpResponse<byte[]> r = TestServer.send("GET", "reportexport/1?machineid=0&startdate=1000&enddate=5000&format=csv", null);
		// The CSV comes as a download, marked by an attachment Content-Disposition header.
		assertTrue(r.headers().firstValue("Content-Disposition").orElse("").startsWith("attachment"));
		String csv = new String(r.body(), "UTF-8");
		assertTrue(csv.startsWith("USERNAME,MACHINENAME,DOMAIN,OBJECTNAME,ACCESSES,TIME\r\n"), csv);
		// Rows come newest first, 3000, 2000, 1000. The start 1000 is inclusive, and the row at
		// 9000 is left out.
		assertEquals("USERNAME,MACHINENAME,DOMAIN,OBJECTNAME,ACCESSES|alice,fs01,CORP,C:\\d.txt,ReadData (or ListDirectory)"
				+ "|bob,fs02,CORP,C:\\b.txt,WriteData (or AddFile)|alice,fs01,CORP,C:\\a.txt,ReadData (or ListDirectory)", rows(csv));
		// Filtering on fs02 leaves its one in-range row.
		assertEquals("USERNAME,MACHINENAME,DOMAIN,OBJECTNAME,ACCESSES|bob,fs02,CORP,C:\\b.txt,WriteData (or AddFile)",
				rows(export("reportexport/1", fs02, 1000, 5000, "csv")));
	}

	@Test
	void exportsAllReports() throws Exception {
		String all = export("reportexport", 0, 1000, 5000, "csv");
		// Header lines are written as H and other lines as their user.
		String users = Arrays.stream(all.split("\r\n")).map(l -> l.startsWith("USERNAME,") ? "H" : l.split(",")[0]).collect(Collectors.joining(" "));
		// Without an id, every report is exported in turn, each starting with its own header.
		// Report 1 has all three in-range rows, report 2 the two reads, report 3 the write, and
		// report 4 no row in this range.
		assertEquals("H alice bob alice H alice alice H bob H", users);
	}

	@Test
	void writesTheThreeFormats() throws Exception {
		// A range from 20000 to 20000 holds just the row at 20000, so both ends are inclusive.
		String csv = export("reportexport/1", 0, 20000, 20000, "csv");
		// The object name is quoted because it holds a comma, and each double quote inside it is
		// doubled.
		assertTrue(csv.contains("eve,fs01,CORP,\"C:\\x, \"\"y\"\" <z>.txt\",DELETE,"), csv);

		HttpResponse<byte[]> r = TestServer.send("GET", "reportexport/1?machineid=0&startdate=20000&enddate=20000&format=html", null);
		assertTrue(r.headers().firstValue("Content-Type").orElse("").startsWith("text/html"));
		String html = new String(r.body(), "UTF-8");
		assertTrue(html.contains("<table") && html.contains("<th>OBJECTNAME</th>") && html.contains("<td>fs01</td>"), html);
		// HTML escapes the double quotes and angle brackets and leaves the comma as it is.
		assertTrue(html.contains("<td>C:\\x, &quot;y&quot; &lt;z&gt;.txt</td>"), html);

		r = TestServer.send("GET", "reportexport/1?machineid=0&startdate=20000&enddate=20000&format=pdf", null);
		assertTrue(r.headers().firstValue("Content-Type").orElse("").startsWith("application/pdf"));
		// The body begins with the PDF signature bytes.
		assertEquals("%PDF", new String(r.body(), 0, 4, "ISO-8859-1"));
		// Page 1's text holds the report title All File Accesses, the header and the row.
		String text = new PdfTextExtractor(new PdfReader(r.body())).getTextFromPage(1);
		assertTrue(text.contains("All File Accesses") && text.contains("OBJECTNAME") && text.contains("eve") && text.contains("fs01"), text);
	}

	/**
	 * Builds a schedule body for all Windows machines with CSV output; on is the day of week for
	 * weekly schedules. GET report/<id> is compared with this exact JSON, so its fields must match
	 * what the server sends back.
	 */
	static String schedule(String name, String basis, int on, int hour, int mins, String reports, String range) {
		return "{\"name\":\"" + name + "\",\"machineid\":0,\"machinetype\":\"Windows\",\"reports\":\"" + reports
				+ "\",\"email\":\"sec@example.test\",\"report_format\":\"csv\",\"report_running_basis\":\"" + basis + "\",\"report_running\":" + on
				+ ",\"report_running_hour\":" + hour + ",\"report_running_mins\":" + mins + ",\"report_running_for\":\"" + range
				+ "\",\"business_hour\":\"false\"}";
	}

	static Object column(long id, String column) throws Exception {
		// Keys of query rows are lower case, hence toLowerCase.
		return query("select " + column + " from Schedule_Reports where ID=" + id).get(0).get(column.toLowerCase());
	}

	static String at(long time, String pattern) {
		// Formats in the JVM's default zone, the zone in which the schedule times are checked.
		return new SimpleDateFormat(pattern).format(time);
	}

	@Test
	void managesSchedules() throws Exception {
		String daily = schedule("daily files", DAILY, 0, 7, 30, "1,2", PREVIOUS_DAY);
		long now = System.currentTimeMillis();
		assertEquals(OK, call("POST", "report", daily));
		long id = (Long) query("select ID from Schedule_Reports where NAME='daily files'").get(0).get("id");
		JSONArray list = new JSONObject(call("GET", "report?type=Windows", null)).getJSONArray("get_all");
		// org.json yields small numbers from the list as Integer, so id is narrowed to int before
		// equals.
		assertTrue(list.toList().stream().anyMatch(o -> ((java.util.Map<?, ?>) o).get("id").equals((int) id)
				&& ((java.util.Map<?, ?>) o).get("name").equals("daily files")), list.toString());
		assertEquals(new JSONObject(daily).toMap(), new JSONObject(call("GET", "report/" + id, null)).toMap());
		long next = (Long) column(id, "NEXT_SCHEDULE_TIME");
		// The daily schedule at 07:30 must next fall after creation and within a day plus an hour
		// of slack.
		assertTrue(next > now && next <= now + DAY + HOUR && at(next, "HH:mm").equals("07:30"), at(next, "dd HH:mm"));

		String weekly = schedule("weekly files", WEEKLY, Calendar.MONDAY, 8, 15, "3", PREVIOUS_WEEK);
		// Changing it to weekly on Calendar.MONDAY at 08:15 moves the next time to a Monday at
		// 08:15, within seven days plus slack.
		assertEquals(OK, call("PUT", "report/" + id, weekly));
		assertEquals(new JSONObject(weekly).toMap(), new JSONObject(call("GET", "report/" + id, null)).toMap());
		next = (Long) column(id, "NEXT_SCHEDULE_TIME");
		assertTrue(next > now && next <= now + 7 * DAY + HOUR, at(next, "dd HH:mm"));
		assertEquals("Mon 08:15", new SimpleDateFormat("EEE HH:mm", Locale.ENGLISH).format(next));

		call("DELETE", "report/" + id, null);
		// Deleting the schedule removes its row.
		assertEquals(0, query("select * from Schedule_Reports where ID=" + id).size());
	}

	@Test
	void runsAScheduleWhenDue() throws Exception {
		// GreenMail on a free port, stopped in finally even when an assertion fails.
		GreenMail mail = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
		mail.start();
		try {
			// Points the mail settings at that server and reloads them with loadMailServer so the
			// run uses it.
			TestServer.sql("insert into MailServerSettings values ('localhost'," + mail.getSmtp().getPort() + ",'audit@example.test')");
			LoadMemory.loadMailServer();
			// Ten minutes ago, inside LAST_60_MINUTES.
			insert(fs01, "frank", "C:\\f.txt", "ReadData (or ListDirectory)", System.currentTimeMillis() - 600_000);
			// The schedule's own hour is twelve hours from now, so it does not come due by itself
			// during the test; only addReport below makes it run.
			int hour = (LocalTime.now().getHour() + 12) % 24;
			assertEquals(OK, call("POST", "report", schedule("audit mail", DAILY, 0, hour, 0, "1,2", LAST_60_MINUTES)));
			long id = (Long) query("select ID from Schedule_Reports where NAME='audit mail'").get(0).get("id");

			// addReport with the current time makes the schedule due at once. The test waits for
			// the run to set LAST_SCHEDULE_TIME.
			Scheduler.newInstance().addReport(id, System.currentTimeMillis());
			assertTrue(TestServer.await(25, () -> column(id, "LAST_SCHEDULE_TIME") != null));
			long last = (Long) column(id, "LAST_SCHEDULE_TIME");
			// After the run, NEXT_SCHEDULE_TIME is moved past the run's time.
			assertTrue((Long) column(id, "NEXT_SCHEDULE_TIME") > last);
			// Report files go to a folder under reports named by the run's date as MM-dd-yyyy, one
			// CSV per report named by its title.
			Path folder = TestServer.HOME.resolve("reports").resolve(at(last, "MM-dd-yyyy"));
			assertEquals("USERNAME,MACHINENAME,DOMAIN,OBJECTNAME,ACCESSES|frank,fs01,CORP,C:\\f.txt,ReadData (or ListDirectory)",
					rows(Files.readString(folder.resolve("Files Read.csv"))));
			assertTrue(Files.exists(folder.resolve("All File Accesses.csv")));

			MimeMessage[] sent = mail.getReceivedMessages();
			// One message to the schedule's recipient: a first part without a file name, then the
			// two reports as attachments in the order 1, 2.
			assertEquals(1, sent.length);
			assertEquals("sec@example.test", sent[0].getAllRecipients()[0].toString());
			MimeMultipart parts = (MimeMultipart) sent[0].getContent();
			assertArrayEquals(new String[] { null, "All File Accesses.csv", "Files Read.csv" },
					new String[] { parts.getBodyPart(0).getFileName(), parts.getBodyPart(1).getFileName(), parts.getBodyPart(2).getFileName() });

			// due again, and a scan asked for meanwhile: the loop goes on with both
			Thread.sleep(1000);
			// fs01's next scan time before asking for a scan; its increase shows the scan ran
			// while the schedule ran again.
			long scan = (Long) query("select NEXTSCANTIME from Machines where MACHINEID=" + fs01).get(0).get("nextscantime");
			Scheduler.newInstance().addReport(id, System.currentTimeMillis());
			call("POST", "misc", "{\"param\":\"scannow\",\"machineid\":" + fs01 + "}");
			// A second message shows the schedule ran again alongside the scan.
			assertTrue(TestServer.await(25, () -> mail.getReceivedMessages().length == 2));
			assertTrue(TestServer.await(25, () -> (Long) query("select NEXTSCANTIME from Machines where MACHINEID=" + fs01)
					.get(0).get("nextscantime") > scan));
			// LAST_SCHEDULE_TIME moves on with the second run.
			assertTrue((Long) column(id, "LAST_SCHEDULE_TIME") > last);
		} finally {
			mail.stop();
		}
	}

	static long ms(LocalDateTime time) {
		// Reads a local date-time in the JVM's default zone as epoch milliseconds.
		return time.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
	}

	@Test
	void selectsEachRange() {
		// A Wednesday at 10:20 serves as now, and the expected values are computed in the same
		// default zone.
		LocalDateTime wednesday = LocalDateTime.of(2024, 5, 15, 10, 20);
		long now = ms(wednesday);
		// Start of the week that holds now, by the first day of the week of the default format
		// locale, which PREVIOUS_WEEK is expected to follow.
		LocalDateTime week = LocalDate.of(2024, 5, 15)
				.with(TemporalAdjusters.previousOrSame(WeekFields.of(Locale.getDefault(Locale.Category.FORMAT)).getFirstDayOfWeek())).atStartOfDay();
		// LAST_ ranges end at now and reach back a fixed length. PREVIOUS_ ranges cover the whole
		// preceding hour, day, week or month and end one millisecond before the current one
		// starts; PREVIOUS_ONE_HOUR, for example, gives 09:00:00.000 to 09:59:59.999.
		Object[][] cases = {
				{ LAST_60_MINUTES, now - HOUR, now },
				{ PREVIOUS_ONE_HOUR, ms(wednesday.withMinute(0).minusHours(1)), ms(wednesday.withMinute(0)) - 1 },
				{ LAST_24_HOURS, now - DAY, now },
				{ PREVIOUS_DAY, ms(LocalDateTime.of(2024, 5, 14, 0, 0)), ms(LocalDateTime.of(2024, 5, 15, 0, 0)) - 1 },
				{ LAST_7_DAYS, now - 7 * DAY, now },
				{ PREVIOUS_WEEK, ms(week.minusWeeks(1)), ms(week) - 1 },
				{ LAST_30_DAYS, now - 30 * DAY, now },
				{ PREVIOUS_MONTH, ms(LocalDateTime.of(2024, 4, 1, 0, 0)), ms(LocalDateTime.of(2024, 5, 1, 0, 0)) - 1 } };
		for (Object[] c : cases) {
			// getTimeRange returns start and end as a two-element long array; the instance is
			// built with null.
			assertArrayEquals(new long[] { (Long) c[1], (Long) c[2] }, new ReportGenerateMail(null).getTimeRange((String) c[0], now), (String) c[0]);
		}
	}

	/** checks the next time of every value of `on` (hours, minutes or days) of a basis */
	static void assertNext(String basis, int field, int from, int to, long within) {
		// For each value of on, the row fixes the other fields at hour 6 and minute 45. The next
		// time must lie within within of now, carry on in the tested field and keep the fixed
		// fields. The hour is not checked for HOURLY, so DAILY with on 7, for example, must give
		// 07:45.
		for (int on = from; on <= to; on++) {
			HashMap<String, Object> row = new HashMap<>();
			row.put("TYPE", basis);
			row.put("GENERATE_REPORT_ON", on);
			row.put("GENERATE_REPORT_ON_HOUR", field == Calendar.HOUR_OF_DAY ? on : 6);
			row.put("GENERATE_REPORT_ON_MINS", field == Calendar.MINUTE ? on : 45);
			long before = System.currentTimeMillis();
			long next = ReportUtil.newInstance().getNextScheduleTime(row);
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(next);
			String what = basis + " " + on + ": " + c.getTime();
			assertTrue(next >= before && next <= before + within, what);
			assertEquals(on, c.get(field), what);
			assertEquals(field == Calendar.MINUTE ? on : 45, c.get(Calendar.MINUTE), what);
			if (!basis.equals(HOURLY)) {
				assertEquals(field == Calendar.HOUR_OF_DAY ? on : 6, c.get(Calendar.HOUR_OF_DAY), what);
			}
		}
	}

	@Test
	void givesTheNextTimeOfEachBasis() {
		// Hourly minutes 0 to 59 must fall within the coming hour. Daily hours, weekly Calendar
		// days 1 to 7 and monthly days 1 to 28 must fall within a day, a week or 31 days, each
		// plus an hour.
		assertNext(HOURLY, Calendar.MINUTE, 0, 59, HOUR);
		assertNext(DAILY, Calendar.HOUR_OF_DAY, 0, 23, DAY + HOUR);
		assertNext(WEEKLY, Calendar.DAY_OF_WEEK, 1, 7, 7 * DAY + HOUR);
		assertNext(MONTHLY, Calendar.DAY_OF_MONTH, 1, 28, 31 * DAY + HOUR);
		HashMap<String, Object> yearly = new HashMap<>();
		yearly.put("TYPE", "Yearly");
		// A TYPE outside the four bases gives null instead of a time.
		assertNull(ReportUtil.newInstance().getNextScheduleTime(yearly));
	}
}
