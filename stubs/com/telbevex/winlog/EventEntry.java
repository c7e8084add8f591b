// Stand-in for the Windows event-log library: EventEntry, one event read from a channel, holding the
// event's XML as the model type EventType.
package com.telbevex.winlog;

import com.telbevex.winlog.model.EventType;

public class EventEntry {

	private final EventType event;

	EventEntry(EventType event) {
		this.event = event;
	}

	/**
	 * returns the event.
	 */
	public EventType getEventObject() {
		return event;
	}
}
