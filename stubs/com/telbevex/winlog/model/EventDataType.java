// Stand-in for the Windows event-log library: model.EventDataType, the <EventData> element of the
// Windows event XML schema, its <Data> elements in event order.
package com.telbevex.winlog.model;

import java.util.List;

public class EventDataType {

	private final List<Object> dataOrComplexData;

	public EventDataType(List<Object> dataOrComplexData) {
		this.dataOrComplexData = dataOrComplexData;
	}

	/**
	 * returns the Data elements as DataType, in event order.
	 */
	public List<Object> getDataOrComplexData() {
		return dataOrComplexData;
	}
}
