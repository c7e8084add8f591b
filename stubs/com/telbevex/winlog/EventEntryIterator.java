// Stand-in for the Windows event-log library: EventEntryIterator, the events that a query on a
// channel selected, oldest first.
package com.telbevex.winlog;

import java.util.Iterator;
import java.util.List;

public class EventEntryIterator implements Iterator<EventEntry> {

	private final Iterator<EventEntry> entries;

	EventEntryIterator(List<EventEntry> entries) {
		this.entries = entries.iterator();
	}

	/**
	 * returns true while events are left.
	 */
	@Override
	public boolean hasNext() {
		return entries.hasNext();
	}

	/**
	 * returns the next event.
	 */
	@Override
	public EventEntry next() {
		return entries.next();
	}
}
