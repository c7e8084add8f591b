// Stand-in for the Windows event-log library: model.DataType, one <Data Name="..."> element of an
// event's <EventData>.
package com.telbevex.winlog.model;

public class DataType {

	private final String value;

	public DataType(String value) {
		this.value = value;
	}

	/**
	 * returns the element's text, "" when it is empty.
	 */
	public String getValue() {
		return value;
	}
}
