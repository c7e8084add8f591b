package com.telbevex.log.monitor.wmi.util;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.TimeUnit;

import javax.xml.datatype.DatatypeConstants;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Converts between the collector's millis and the UTC SystemTime of Windows events, around the
 * machine's offset from UTC that FileServerMonitor subtracts.
 */
public class WMIUtil {

	private static final DateTimeFormatter XML_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

	/**
	 * returns the millis as wall-clock time of the JVM default zone written with a trailing 'Z', the
	 * form of a SystemTime bound; the caller has already subtracted the machine's offset, so the
	 * text is the UTC time.
	 * 
	 * @param millis
	 * @return time as yyyy-MM-dd'T'HH:mm:ss.SSS'Z'
	 */
	public static String getXMLFormatTime(long millis) {
		// Example with an offset of 60: an event at SystemTime 10:00 is stored by getXMLTime as
		// 11:00 default-zone time. Subtracting the 60 minutes again prints 10:00:00.000Z.
		return XML_TIME.format(Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()));
	}

	/**
	 * returns the time to store for an event: the calendar's wall-clock fields read as a time of
	 * the JVM default zone, plus the machine's offset in minutes; the inverse of getXMLFormatTime.
	 * 
	 * @param cal
	 *            - the event's SystemTime
	 * @param offsetMinutes
	 *            - the machine's offset from UTC
	 * @return millis, or null when there is no calendar
	 */
	public static Long getXMLTime(XMLGregorianCalendar cal, Integer offsetMinutes) {
		if (cal == null) {
			return null;
		}
		// Undefined time fields count as 0. Year, month and day are taken as given, and an
		// undefined one makes LocalDateTime.of throw.
		LocalDateTime wallClock = LocalDateTime.of(cal.getYear(), cal.getMonth(), cal.getDay(), field(cal.getHour()),
				field(cal.getMinute()), field(cal.getSecond()), (int) TimeUnit.MILLISECONDS.toNanos(field(cal.getMillisecond())));
		// In a daylight-saving gap the wall-clock time moves forward; in an overlap the earlier
		// offset is used.
		long millis = wallClock.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
		return millis + TimeUnit.MINUTES.toMillis(offsetMinutes == null ? 0 : offsetMinutes);
	}

	private static int field(int value) {
		return value == DatatypeConstants.FIELD_UNDEFINED ? 0 : value;
	}
}
