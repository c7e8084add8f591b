/*
 * Tests FileServerMonitor by writing a Security.xml event export for each machine name under
 * TestServer.MACHINES. Each export is then scanned through the scannow call, which runs
 * asynchronously and is awaited by polling, through the scheduler, or directly on the test thread.
 * A scan turns open, access and close events that share a handle into one ObjectOperation row per
 * accessed file. It also updates the machine's lastmsgtime and nextscantime, which the tests poll
 * as signs that a scan has finished. Each test uses its own machine names, and the last test
 * checks the time conversions in WMIUtil.
 */
package com.telbevex.log.monitor.wmi;

import static com.telbevex.log.start.TestServer.MACHINES;
import static com.telbevex.log.start.TestServer.await;
import static com.telbevex.log.start.TestServer.call;
import static com.telbevex.log.start.TestServer.query;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telbevex.log.machine.Machine;
import com.telbevex.log.monitor.wmi.util.WMIUtil;
import com.telbevex.log.start.TestServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Instant;
import java.time.ZoneId;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.xml.datatype.DatatypeFactory;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * File-server monitoring: scans of the machines that TestServer.MACHINES stands in for.
 */
class MonitorTest {

	/**
	 * Body that scannow returns when it accepts a scan.
	 */
	static final String STARTED = "{\"message\":\"Scan Started Successfully\"}";

	@BeforeAll
	static void startServer() throws Exception {
		TestServer.start();
	}

	/**
	 * Epoch milliseconds the given number of minutes before now. Fractions are kept, and a
	 * negative value lies in the future, so ago(-2) is two minutes ahead.
	 */
	static long ago(double minutes) {
		return System.currentTimeMillis() - (long) (minutes * 60000);
	}

	/** one event; 4658 carries only the handle, the others the object and its access list. */
	static String ev(int id, long at, String handle, String type, String name, String access) {
		// 4658 events carry eight data fields and the others twelve. values holds them in the same
		// order, so the handle sits at index 5 for 4658 and at index 7 otherwise; type, name and
		// access go unused for 4658.
		String[] names = (id == 4658 ? "SubjectUserSid SubjectUserName SubjectDomainName SubjectLogonId ObjectServer HandleId ProcessId ProcessName"
				: "SubjectUserSid SubjectUserName SubjectDomainName SubjectLogonId ObjectServer ObjectType ObjectName HandleId AccessList AccessMask ProcessId ProcessName").split(" ");
		String[] values = id == 4658 ? new String[] { "S-1-5-21-1", "alice", "CORP", "0x3e7", "Security", handle, "0x4", "C:\\x.exe" }
				: new String[] { "S-1-5-21-1", "alice", "CORP", "0x3e7", "Security", type, name, handle, access, "0x1", "0x4", "C:\\x.exe" };
		// TimeCreated is written with Instant.toString, an ISO-8601 UTC text ending in Z.
		StringBuilder xml = new StringBuilder("<Event><System><EventID>" + id + "</EventID><Level>0</Level><TimeCreated SystemTime=\""
				+ Instant.ofEpochMilli(at) + "\"/></System><EventData>");
		for (int i = 0; i < names.length; i++) {
			xml.append("<Data Name=\"").append(names[i]).append("\">").append(values[i]).append("</Data>");
		}
		return xml.append("</EventData></Event>").toString();
	}

	/** open, access at the given time, close: one handle's life on a file. */
	static String file(long at, String handle, String name, String access) {
		// The three events lie one millisecond apart around at, so the row a scan stores takes its
		// time from the 4663 event, exactly at.
		return ev(4656, at - 1, handle, "File", name, access) + ev(4663, at, handle, "File", name, access) + ev(4658, at + 1, handle, null, null, null);
	}

	static void write(String machine, String... events) throws Exception {
		// Writes Security.tmp first and then moves it over Security.xml with ATOMIC_MOVE, so a
		// scan reading meanwhile sees either the old or the new file, not a partial one. Each call
		// replaces the whole export, so events from earlier calls must be passed again to stay in
		// it.
		Path dir = Files.createDirectories(MACHINES.resolve(machine));
		Path tmp = dir.resolve("Security.tmp");
		Files.writeString(tmp, "<Events>" + String.join("", events) + "</Events>");
		Files.move(tmp, dir.resolve("Security.xml"), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
	}

	/**
	 * The interval is in minutes, as the nextscantime checks show. Machines added with 0 are
	 * scanned again by the scheduler within the waits below, while 5 and 60 put the next scan
	 * minutes away.
	 */
	static long add(String name, int interval) throws Exception {
		assertEquals("{\"code\":1000}", call("POST", "machine", "{\"name\":\"" + name
				+ "\",\"domain\":\"CORP\",\"username\":\"auditor\",\"password\":\"pw1\",\"machinetype\":\"Windows\",\"interval\":" + interval + "}"));
		return (Long) query("select machineid from machines where name='" + name + "'").get(0).get("machineid");
	}

	static String scanNow(long id) throws Exception {
		return call("POST", "misc", "{\"param\":\"scannow\",\"machineid\":" + id + "}");
	}

	/**
	 * Reads one numeric machines column, such as lastmsgtime or nextscantime, as a Long.
	 */
	static Long machine(long id, String column) throws Exception {
		return (Long) query("select " + column + " from machines where machineid=" + id).get(0).get(column);
	}

	static List<Map<String, Object>> rows(long id) throws Exception {
		// Ordered by object name, then time, so tests can index rows predictably.
		return query("select * from objectoperation where machineid=" + id + " order by objectname, time");
	}

	/** runs one scan of the machine on this thread. */
	static List<Map<String, Object>> scan(long id) throws Exception {
		// Runs the monitor's whole scan on this thread before returning, without the scheduler or
		// scannow, so the rows read next are final.
		new FileServerMonitor(new Machine(id)).run();
		return rows(id);
	}

	@Test
	void scanNowStoresOneRowPerAccessedFile() throws Exception {
		// Both file accesses lie inside the 15-minute window that a first scan takes.
		long read = ago(4), written = ago(3);
		StringBuilder flood = new StringBuilder();
		// 5000 extra events on a registry key, each with id 4657, which must yield no rows. They
		// lengthen the scan so that the second scannow below still finds it running.
		for (int i = 0; i < 5000; i++) {
			flood.append(ev(4657, ago(2), "0x9", "Key", "HKLM\\x", "%%1537"));
		}
		// The key opened, accessed and closed with handle 0x1c0 is of type Key, and it must add no
		// row: only the two File accesses are stored.
		write("fs01", file(read, "0x1a4", "C:\\Share\\a.txt", "%%4416"), file(written, "0x1b8", "C:\\Share\\b.txt", "%%4417"),
				ev(4656, ago(3), "0x1c0", "Key", "HKLM\\Software", "%%4416"), ev(4663, ago(3), "0x1c0", "Key", "HKLM\\Software", "%%4416"),
				ev(4658, ago(3), "0x1c0", null, null, null), flood.toString());
		long id = add("fs01", 5), asked = System.currentTimeMillis();
		assertEquals(STARTED, scanNow(id));
		Path log = TestServer.HOME.resolve("logs/sysout.log");
		// The started line in logs/sysout.log shows the asynchronous scan has begun.
		assertTrue(await(30, () -> Files.readString(log).contains("Log Collection Started For Machine--->fs01")));
		assertEquals("{\"message\":\"Scan Already Running!So can't start\"}", scanNow(id));

		// lastmsgtime turning positive marks the end of the scan.
		assertTrue(await(40, () -> machine(id, "lastmsgtime") > 0));
		List<Map<String, Object>> rows = rows(id);
		assertEquals(2, rows.size(), rows.toString());
		long[] times = { read, written };
		String[] accesses = { "ReadData (or ListDirectory)", "WriteData (or AddFile)" };
		for (int i = 0; i < 2; i++) {
			Map<String, Object> row = rows.get(i);
			// Rows are sorted by object name, so 'a' + i gives a.txt for i = 0 and b.txt for i =
			// 1.
			assertEquals("C:\\Share\\" + (char) ('a' + i) + ".txt", row.get("objectname"));
			assertEquals(accesses[i], row.get("accesses"));
			assertEquals(List.of("alice", "CORP", "File", id, times[i]),
					List.of(row.get("username"), row.get("domain"), row.get("objecttype"), row.get("machineid"), row.get("time")));
		}
		// lastmsgtime is the time of the scan, between the request (less one second of slack) and
		// now. It is not the time of the newest event, which lies three minutes earlier.
		assertTrue(machine(id, "lastmsgtime") >= asked - 1000 && machine(id, "lastmsgtime") <= System.currentTimeMillis());
		// With interval 5, the next scan is set more than four minutes ahead.
		assertTrue(machine(id, "nextscantime") > System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(4));
	}

	@Test
	void scheduledScansTakeOnlyNewEvents() throws Exception {
		// This machine gets interval 0, so after the first scan, started by hand, the scheduler
		// keeps scanning it unasked.
		String first = file(ago(3), "0x10", "C:\\Share\\s1.txt", "%%4416");
		write("sched1", first);
		long id = add("sched1", 0);
		assertEquals(STARTED, scanNow(id));
		assertTrue(await(40, () -> rows(id).size() == 1 && machine(id, "lastmsgtime") > 0));
		long firstLast = machine(id, "lastmsgtime");

		// The export is rewritten with the old event plus a new one. The next scheduled scan
		// stores only the new access, giving two rows rather than three.
		write("sched1", first, file(System.currentTimeMillis(), "0x11", "C:\\Share\\s2.txt", "%%4417"));
		assertTrue(await(40, () -> rows(id).size() == 2 && machine(id, "lastmsgtime") != firstLast));
		long last = machine(id, "lastmsgtime"), next = machine(id, "nextscantime");
		// A further scheduled pass, seen as nextscantime changing, finds nothing new, so
		// lastmsgtime and the two rows stay as they were.
		assertTrue(await(40, () -> machine(id, "nextscantime") != next));
		assertEquals(last, machine(id, "lastmsgtime"));
		List<Map<String, Object>> rows = rows(id);
		assertEquals(2, rows.size(), rows.toString());
		assertEquals("C:\\Share\\s2.txt", rows.get(1).get("objectname"));
	}

	@Test
	void handleOpenedInOneScanAndClosedInTheNextIsLogged() throws Exception {
		long at = ago(2);
		String opened = ev(4656, at - 1, "0x20", "File", "C:\\Share\\c.txt", "%%4417") + ev(4663, at, "0x20", "File", "C:\\Share\\c.txt", "%%4417");
		// Open and access without a close: the first scan must store nothing yet.
		write("span1", opened);
		long id = add("span1", 0);
		assertEquals(STARTED, scanNow(id));
		assertTrue(await(40, () -> machine(id, "lastmsgtime") > 0));
		assertEquals(0, rows(id).size());

		// Once the close appears in the export, a later scan stores one row whose time is the
		// access time at, not the time of the close.
		write("span1", opened, ev(4658, System.currentTimeMillis(), "0x20", null, null, null));
		assertTrue(await(40, () -> rows(id).size() == 1));
		assertEquals(List.of("C:\\Share\\c.txt", "WriteData (or AddFile)", at),
				List.of(rows(id).get(0).get("objectname"), rows(id).get(0).get("accesses"), rows(id).get(0).get("time")));
	}

	@Test
	void deletedMachineIsNoLongerScanned() throws Exception {
		write("gone1", file(ago(3), "0x30", "C:\\Share\\g.txt", "%%4416"));
		write("keep1", file(ago(3), "0x31", "C:\\Share\\k.txt", "%%4416"));
		long gone = add("gone1", 5), keep = add("keep1", 5);
		// After deletion the machine's row is gone, and scannow for its id is refused.
		call("DELETE", "machine/" + gone, null);
		assertTrue(query("select * from machines where machineid=" + gone).isEmpty());
		assertFalse(scanNow(gone).contains("Scan Started Successfully"));

		// A machine added alongside it still scans normally, while the deleted one gains no rows.
		assertEquals(STARTED, scanNow(keep));
		assertTrue(await(40, () -> rows(keep).size() == 1));
		assertEquals(0, rows(gone).size());
	}

	@Test
	void machineWithoutFolderIsSkippedAndTheOthersGoOn() throws Exception {
		// No folder is written for this name, so its scan has no export to read; added holds
		// nextscantime as set at creation.
		long ghost = add("ghost1", 5), added = machine(ghost, "nextscantime");
		assertEquals(STARTED, scanNow(ghost));
		// The scan still completes: nextscantime moves more than four minutes ahead, lastmsgtime
		// stays 0 and no rows are stored.
		assertTrue(await(40, () -> machine(ghost, "nextscantime") != added));
		assertTrue(machine(ghost, "nextscantime") > System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(4));
		assertEquals(0L, machine(ghost, "lastmsgtime"));
		assertEquals(0, rows(ghost).size());

		write("live1", file(ago(3), "0x40", "C:\\Share\\l.txt", "%%4416"));
		// A machine with an export scans normally afterwards.
		long live = add("live1", 5);
		assertEquals(STARTED, scanNow(live));
		assertTrue(await(40, () -> rows(live).size() == 1));
	}

	@Test
	void pairsEventsByHandle() throws Exception {
		// Five minutes ago, inside the first-scan window; the event times step from t in
		// milliseconds.
		long t = ago(5);
		write("pair1", ev(4656, t, "0xa1", "File", "C:\\p\\a1.txt", "%%4416"), ev(4656, t + 1, "0xb1", "File", "C:\\p\\b1.txt", "%%4416"),
				ev(4663, t + 2, "0xa1", "File", "C:\\p\\a1.txt", "%%4416"), ev(4663, t + 3, "0xa1", "File", "C:\\p\\a1.txt", "%%4417"),
				ev(4658, t + 4, "0xb1", null, null, null), ev(4658, t + 5, "0xa1", null, null, null), ev(4658, t + 6, "0xd1", null, null, null),
				file(t + 10, "0xa1", "C:\\p\\a2.txt", "%%4416"));
		long id = add("pair1", 60);
		List<Map<String, Object>> rows = scan(id);
		// b1 was opened and closed without an access, 0xd1 closed without an open: neither is logged;
		// of a1's two accesses the later one is kept, and the reused handle logs a2 on its own.
		assertEquals(List.of("C:\\p\\a1.txt=WriteData (or AddFile)@" + (t + 3), "C:\\p\\a2.txt=ReadData (or ListDirectory)@" + (t + 10)),
				rows.stream().map(r -> r.get("objectname") + "=" + r.get("accesses") + "@" + r.get("time")).toList());
		// The close on handle 0xd1, which had no open, must not leave a row without a machine.
		assertEquals(List.of(), query("select * from objectoperation where machineid is null"));
	}

	@Test
	void writesAccessListsAsTheirTexts() throws Exception {
		long t = ago(5);
		// Several codes in one access list are separated by spaces, and the stored text joins
		// their names with commas. An unknown code such as %%9999 loses only its %% prefix, and
		// text without %% is stored unchanged.
		write("pct1", file(t, "0x1", "C:\\p\\1.txt", "%%4416 %%4417"), file(t, "0x2", "C:\\p\\2.txt", "%%1537 %%9999"),
				file(t, "0x3", "C:\\p\\3.txt", "ReadData"));
		long id = add("pct1", 60);
		assertEquals(List.of("ReadData (or ListDirectory),WriteData (or AddFile)", "DELETE,9999", "ReadData"),
				scan(id).stream().map(r -> r.get("accesses")).toList());
	}

	@Test
	void firstScanTakesOnlyTheLast15Minutes() throws Exception {
		// A first scan keeps only events from the last 15 minutes up to now: the one 16 minutes
		// old is too old and the one two minutes ahead too new.
		write("win1", file(ago(16), "0x1", "C:\\w\\old.txt", "%%4416"), file(ago(14), "0x2", "C:\\w\\new.txt", "%%4416"),
				file(ago(-2), "0x3", "C:\\w\\future.txt", "%%4416"));
		long id = add("win1", 60);
		assertEquals(List.of("C:\\w\\new.txt"), scan(id).stream().map(r -> r.get("objectname")).toList());
	}

	@Test
	void xmlTimeConversionsInvertEachOtherAroundTheOffset() throws Exception {
		// A fixed instant with a nonzero millisecond part, so the round trip must keep
		// milliseconds.
		long t = 1797076800123L;
		// Formatting t less 330 minutes and parsing the text back with offset 330 must restore t
		// exactly.
		String text = WMIUtil.getXMLFormatTime(t - TimeUnit.MINUTES.toMillis(330));
		assertEquals(t, WMIUtil.getXMLTime(DatatypeFactory.newInstance().newXMLGregorianCalendar(text), 330));
		// with the JVM's own offset, as the monitor subtracts it, the text is the UTC time of t
		int offset = ZoneId.systemDefault().getRules().getOffset(Instant.ofEpochMilli(t)).getTotalSeconds() / 60;
		assertEquals(Instant.ofEpochMilli(t).toString(), WMIUtil.getXMLFormatTime(t - TimeUnit.MINUTES.toMillis(offset)));
	}
}
