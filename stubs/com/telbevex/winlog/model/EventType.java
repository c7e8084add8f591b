// Stand-in for the Windows event-log library: model.EventType, the <Event> element of the Windows
// event XML schema with its <System> and <EventData> parts.
package com.telbevex.winlog.model;

public class EventType {

	private final SystemPropertiesType system;

	private final EventDataType eventData;

	public EventType(SystemPropertiesType system, EventDataType eventData) {
		this.system = system;
		this.eventData = eventData;
	}

	/**
	 * returns the event's System part.
	 */
	public SystemPropertiesType getSystem() {
		return system;
	}

	/**
	 * returns the event's EventData part.
	 */
	public EventDataType getEventData() {
		return eventData;
	}
}
