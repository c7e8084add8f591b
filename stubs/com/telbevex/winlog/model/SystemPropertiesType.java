// Stand-in for the Windows event-log library: model.SystemPropertiesType, the <System> element of
// the Windows event XML schema (EventID, Level and TimeCreated).
package com.telbevex.winlog.model;

import javax.xml.datatype.XMLGregorianCalendar;

public class SystemPropertiesType {

	private final EventID eventID;

	private final Short level;

	private final TimeCreated timeCreated;

	public SystemPropertiesType(EventID eventID, Short level, TimeCreated timeCreated) {
		this.eventID = eventID;
		this.level = level;
		this.timeCreated = timeCreated;
	}

	/**
	 * returns the event id, or null when the event has none.
	 */
	public EventID getEventID() {
		return eventID;
	}

	/**
	 * returns the level, or null when the event has none.
	 */
	public Short getLevel() {
		return level;
	}

	/**
	 * returns the creation time, or null when the event has none.
	 */
	public TimeCreated getTimeCreated() {
		return timeCreated;
	}

	/**
	 * the <EventID> element.
	 */
	public static class EventID {

		private final int value;

		public EventID(int value) {
			this.value = value;
		}

		/**
		 * returns the event id.
		 */
		public int getValue() {
			return value;
		}
	}

	/**
	 * the <TimeCreated> element.
	 */
	public static class TimeCreated {

		private final XMLGregorianCalendar systemTime;

		public TimeCreated(XMLGregorianCalendar systemTime) {
			this.systemTime = systemTime;
		}

		/**
		 * returns the SystemTime attribute, in UTC.
		 */
		public XMLGregorianCalendar getSystemTime() {
			return systemTime;
		}
	}
}
