// Stand-in for the Windows event-log library: EventLogManager, which reads the event log of a
// Windows machine. Here the machine is the folder <windows.machines>/<machine name>/ and a channel
// is the file <channel>.xml in it, holding <Events> of Windows event XML <Event> elements.
package com.telbevex.winlog;

import com.telbevex.winlog.model.DataType;
import com.telbevex.winlog.model.EventDataType;
import com.telbevex.winlog.model.EventType;
import com.telbevex.winlog.model.SystemPropertiesType;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class EventLogManager {

	private static final Pattern EVENT_ID = Pattern.compile("EventID\\s*(<=|>=|!=|=|<|>)\\s*(\\d+)");

	private static final Pattern SYSTEM_TIME = Pattern
			.compile("@SystemTime\\s*(<=|>=|!=|=|<|>)\\s*'([^']*)'");

	private final String server;

	/**
	 * an event log of the given machine; the credentials are accepted and not checked.
	 */
	public EventLogManager(String server, String domain, String user, String password) {
		if (server == null || server.isEmpty()) {
			throw new IllegalArgumentException("no machine name");
		}
		this.server = server;
	}

	/**
	 * returns the events of the channel that the query selects, oldest first. Only the query's
	 * EventID and TimeCreated/@SystemTime comparisons are applied, all of them together; throws when
	 * the machine or the channel does not exist.
	 */
	public EventEntryIterator retrieveEventLogsFromOldestRecord(String channel, String query, RenderOption option)
			throws IOException {
		String machines = System.getProperty("windows.machines");
		File file = new File(new File(machines == null ? "" : machines, server), channel + ".xml");
		if (machines == null || !file.isFile()) {
			throw new FileNotFoundException("The RPC server is unavailable: " + server + " (" + file + ")");
		}
		Element root;
		DatatypeFactory datatypes;
		try {
			root = newDocumentBuilder().parse(file).getDocumentElement();
			datatypes = DatatypeFactory.newInstance();
		} catch (ParserConfigurationException | SAXException | DatatypeConfigurationException e) {
			throw new IOException("cannot read " + file, e);
		}
		List<Selected> selected = new ArrayList<Selected>();
		for (Element event : children(root, "Event")) {
			Element system = child(event, "System");
			Element eventIdElement = child(system, "EventID");
			Element levelElement = child(system, "Level");
			Element timeElement = child(system, "TimeCreated");
			Integer eventId = eventIdElement == null ? null : Integer.valueOf(eventIdElement.getTextContent().trim());
			Short level = levelElement == null ? null : Short.valueOf(levelElement.getTextContent().trim());
			String systemTime = timeElement == null ? "" : timeElement.getAttribute("SystemTime").trim();
			Instant time = systemTime.isEmpty() ? null : Instant.parse(systemTime);
			if (!selects(query, eventId, time)) {
				continue;
			}
			List<Object> data = new ArrayList<Object>();
			for (Element dataElement : children(child(event, "EventData"), "Data")) {
				data.add(new DataType(dataElement.getTextContent()));
			}
			SystemPropertiesType properties = new SystemPropertiesType(
					eventId == null ? null : new SystemPropertiesType.EventID(eventId), level,
					time == null ? null : new SystemPropertiesType.TimeCreated(datatypes.newXMLGregorianCalendar(systemTime)));
			selected.add(new Selected(new EventEntry(new EventType(properties, new EventDataType(data))), time));
		}
		// a stable sort, so events of the same time stay in file order
		selected.sort(Comparator.comparing(Selected::time, Comparator.nullsFirst(Comparator.naturalOrder())));
		List<EventEntry> entries = new ArrayList<EventEntry>();
		for (Selected s : selected) {
			entries.add(s.entry());
		}
		return new EventEntryIterator(entries);
	}

	/**
	 * an event that the query selected, with its creation time.
	 */
	private record Selected(EventEntry entry, Instant time) {
	}

	/**
	 * true when the event satisfies every EventID and SystemTime comparison of the query; an event
	 * without the compared value satisfies none.
	 */
	private static boolean selects(String query, Integer eventId, Instant time) {
		if (query == null) {
			return true;
		}
		Matcher ids = EVENT_ID.matcher(query);
		while (ids.find()) {
			if (eventId == null || !holds(eventId.compareTo(Integer.valueOf(ids.group(2))), ids.group(1))) {
				return false;
			}
		}
		Matcher times = SYSTEM_TIME.matcher(query);
		while (times.find()) {
			if (time == null || !holds(time.compareTo(Instant.parse(times.group(2))), times.group(1))) {
				return false;
			}
		}
		return true;
	}

	private static boolean holds(int comparison, String operator) {
		switch (operator) {
		case "<=":
			return comparison <= 0;
		case ">=":
			return comparison >= 0;
		case "<":
			return comparison < 0;
		case ">":
			return comparison > 0;
		case "!=":
			return comparison != 0;
		default:
			return comparison == 0;
		}
	}

	/**
	 * the child elements of the given local name, in document order, whatever their namespace.
	 */
	private static List<Element> children(Element parent, String localName) {
		List<Element> list = new ArrayList<Element>();
		if (parent == null) {
			return list;
		}
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeType() == Node.ELEMENT_NODE && localName.equals(node.getLocalName())) {
				list.add((Element) node);
			}
		}
		return list;
	}

	private static Element child(Element parent, String localName) {
		List<Element> list = children(parent, localName);
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * a namespace-aware document builder that does not resolve external entities.
	 */
	private static DocumentBuilder newDocumentBuilder() throws ParserConfigurationException {
		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		dbFactory.setExpandEntityReferences(false);
		dbFactory.setNamespaceAware(true);
		return dbFactory.newDocumentBuilder();
	}
}
