package com.telbevex.log.memory.util;

import com.telbevex.log.memory.LoadMemory;
import com.telbevex.log.memory.LoadValue;
import com.telbevex.log.util.FileLocation;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads the table definitions of Tables.xml and the event fields and message
 * texts of WindowsParser.xml.
 */
public class LoadParserFile {

	/**
	 * shared instance of this class.
	 */
	private static LoadParserFile lpf = null;

	/**
	 * The instance is created on first use. Synchronized, so first callers share one instance.
	 */
	public static synchronized LoadParserFile newInstance() {
		if (lpf == null) {
			lpf = new LoadParserFile();
		}
		return lpf;
	}

	/**
	 * The file name is appended directly to the table location, so the location must end with a
	 * separator. Each call parses the file again.
	 */
	private Document parse(String fileName) throws Exception {
		return LoadValue.newInstance().newDocumentBuilder().parse(
				new File(FileLocation.newInstance().getTableLocation()
						+ fileName));
	}

	/**
	 * returns each table of Tables.xml with its columns (name and type), and
	 * records the tables' positions in file order in LoadMemory.
	 * 
	 * @return table name versus columns
	 * @throws Exception
	 */
	public HashMap<String, List<HashMap<String, String>>> getTableData()
			throws Exception {
		HashMap<String, List<HashMap<String, String>>> tableMap = new HashMap<String, List<HashMap<String, String>>>();
		// All Table elements, in document order.
		NodeList tables = parse("Tables.xml").getElementsByTagName("Table");
		for (int i = 0; i < tables.getLength(); i++) {
			Element table = (Element) tables.item(i);
			String name = table.getAttribute("name");
			List<HashMap<String, String>> columns = new ArrayList<HashMap<String, String>>();
			// Column elements at any depth under this Table.
			NodeList cols = table.getElementsByTagName("Column");
			for (int j = 0; j < cols.getLength(); j++) {
				Element col = (Element) cols.item(j);
				HashMap<String, String> column = new HashMap<String, String>();
				column.put("name", col.getAttribute("name"));
				column.put("type", col.getAttribute("type"));
				columns.add(column);
			}
			// A repeated table name replaces the earlier columns in this map.
			tableMap.put(name, columns);
			// i counts Table elements from 0 in file order. TableUtil creates the tables in this
			// order.
			LoadMemory.addTablePosition(name, i);
		}
		return tableMap;
	}

	/**
	 * returns, per event id, the lists "fieldpos" (data positions counted from
	 * 1) and "fieldname" (the column of each position).
	 * 
	 * @return event id versus its lists
	 * @throws Exception
	 */
	public HashMap<String, HashMap<String, List<String>>> getWindowsParser()
			throws Exception {
		HashMap<String, HashMap<String, List<String>>> parser = new HashMap<String, HashMap<String, List<String>>>();
		NodeList events = parse("WindowsParser.xml").getElementsByTagName(
				"Event");
		for (int i = 0; i < events.getLength(); i++) {
			Element event = (Element) events.item(i);
			HashMap<String, List<String>> lists = new HashMap<String, List<String>>();
			for (String list : new String[] { "fieldpos", "fieldname" }) {
				// Split on "," with no trimming: "1,2" gives ["1","2"]. A missing attribute reads
				// "" and gives [""]. The two lists pair up by index.
				lists.put(list, Arrays.asList(event.getAttribute(list).split(",")));
			}
			// A repeated event id replaces the earlier lists.
			parser.put(event.getAttribute("id"), lists);
		}
		return parser;
	}

	/**
	 * returns the text of each %% message id of WindowsParser.xml.
	 * 
	 * @return message id versus text
	 * @throws Exception
	 */
	public HashMap<Long, String> getEventLogParams() throws Exception {
		HashMap<Long, String> params = new HashMap<Long, String>();
		NodeList messages = parse("WindowsParser.xml").getElementsByTagName(
				"Message");
		for (int i = 0; i < messages.getLength(); i++) {
			Element message = (Element) messages.item(i);
			// The id must parse as a Long. A missing id reads "" and throws NumberFormatException,
			// which stops the load.
			params.put(Long.valueOf(message.getAttribute("id")),
					message.getAttribute("text"));
		}
		return params;
	}
}
