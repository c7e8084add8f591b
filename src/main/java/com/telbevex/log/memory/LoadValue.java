/*
 * Seeds the database from XML files in the reports folder: insertDefaultReports,
 * insertDefaultDashBoard and insertDefaultConf each parse one file with the builder from
 * newDocumentBuilder. Each walks the file's elements and builds one INSERT statement per element
 * by concatenating attribute values. Every statement runs through executeQuery on the connection
 * from DBConnection. Because executeQuery swallows errors, a failing insert is printed and the
 * walk moves on to the next element. Parent rows are inserted before their children, so a log row
 * exists before its groups and a group row before its reports.
 */
package com.telbevex.log.memory;

import com.telbevex.fw.db.operation.connection.DBConnection;
import com.telbevex.log.start.SysOut;
import com.telbevex.log.util.FileLocation;

import java.io.File;
import java.io.IOException;
import java.sql.Statement;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class LoadValue {

	/**
	 * shared instance of this class.
	 */
	private static LoadValue lv = null;

	/**
	 * It is used to get the shared instance of this class, creating it on
	 * first use.
	 * 
	 * @return shared instance of this class
	 */
	public static synchronized LoadValue newInstance() {
		// synchronized so that two first callers cannot create two instances.
		if (lv == null) {
			lv = new LoadValue();
		}
		return lv;
	}

	/**
	 * returns a document builder that does not resolve external entities.
	 * 
	 * @throws ParserConfigurationException
	 */
	public DocumentBuilder newDocumentBuilder()
			throws ParserConfigurationException {

		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		// Turning off external general and parameter entities, the external DTD load and
		// entity-reference expansion means the files are parsed without fetching any outside
		// content.
		dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		dbFactory.setExpandEntityReferences(false);

		return dbFactory.newDocumentBuilder();
	}

	/**
	 * used to insert default reports read from xml file.
	 * 
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 */
	public void insertDefaultReports() throws ParserConfigurationException,
			SAXException, IOException {

		SysOut.println("-----Inserting Default Reports----------------");

		File file = new File(FileLocation.newInstance()
				.getReportsFileLocation() + "Reports.xml");

		DocumentBuilder dBuilder = newDocumentBuilder();

		Document doc = dBuilder.parse(file);

		NodeList reportlog = doc.getElementsByTagName("ReportsLog");

		// getElementsByTagName matches at any depth in document order, so every ReportsLog element
		// is processed, nested or not.
		for (int i = 0; i < reportlog.getLength(); i++) {
			
			Node reportlognode = reportlog.item(i);

			// getNamedItem returns null for a missing attribute, so a ReportsLog without type
			// throws NullPointerException here and stops the whole method; the same holds for
			// every attribute read below.
			String type = reportlognode.getAttributes().getNamedItem("type")
					.getNodeValue().trim();

			String reportlog_query = "insert into ReportsLog(type) values('"+ type + "')";

			executeQuery(reportlog_query);

			// The cast below needs an element node; the log row has already been inserted whether
			// or not this holds.
			if (reportlognode.getNodeType() == Node.ELEMENT_NODE) {

				Element eventElement = (Element) reportlognode;

				NodeList reportsgroup = eventElement.getElementsByTagName("ReportsGroup");

				for (int j = 0; j < reportsgroup.getLength(); j++) {

					Node reportsgroupnode = reportsgroup.item(j);

					String grpid = reportsgroupnode.getAttributes()
							.getNamedItem("id").getNodeValue().trim();

					String grpname = reportsgroupnode.getAttributes()
							.getNamedItem("name").getNodeValue().trim();

					// grpid goes in unquoted as a number, while the group is tied to its log
					// through the type text.
					String reportgrp_qry = "insert into ReportsGroup(id,name,type) values("
							+ grpid + ",'" + grpname + "','" + type + "')";

					executeQuery(reportgrp_qry);

					NodeList reports = ((Element) reportsgroupnode).getElementsByTagName("Reports");

					for (int k = 0; k < reports.getLength(); k++) {

						Node reportsnode = reports.item(k);

						String report_id = reportsnode.getAttributes()
								.getNamedItem("id").getNodeValue().trim();

						String report_name = reportsnode.getAttributes()
								.getNamedItem("name").getNodeValue().trim();

						String condition = reportsnode.getAttributes()
								.getNamedItem("condition").getNodeValue()
								.trim();

						// Doubling each single quote keeps it inside the quoted SQL literal: a
						// condition of a='x' is written as a=''x'' and stored as a='x'.
						condition = condition.replaceAll("'", "''");

						String fields = reportsnode.getAttributes()
								.getNamedItem("fields").getNodeValue().trim();

						String table_name = reportsnode.getAttributes()
								.getNamedItem("table_name").getNodeValue()
								.trim();

						String notifications = reportsnode.getAttributes()
								.getNamedItem("notifications").getNodeValue()
								.trim();

						// Single quotes in notifications are turned into double quotes rather than
						// doubled, so the stored text differs from the file.
						notifications = notifications.replaceAll("'", "\"");

						// group_id holds the same grpid as the group's id, but here it is written
						// as a quoted string.
						String report_qry = "insert into Reports(id,name,condition,fields,table_name,group_id,notifications) values("
								+ report_id
								+ ",'"
								+ report_name
								+ "','"
								+ condition
								+ "','"
								+ fields
								+ "','"
								+ table_name
								+ "','"
								+ grpid
								+ "','"
								+ notifications
								+ "')";

						executeQuery(report_qry);

					}
				}
			}
		}
	}

	/**
	 * used to insert default dashboard read from xml file.
	 * 
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 */
	public void insertDefaultDashBoard() throws ParserConfigurationException,
			SAXException, IOException {

		SysOut.println("-----Inserting Default DashBoard----------------");

		File file = new File(FileLocation.newInstance()
				.getReportsFileLocation() + "DashBoard.xml");

		DocumentBuilder dBuilder = newDocumentBuilder();

		Document doc = dBuilder.parse(file);

		// Same nested walk as the reports: one Dashboard_Report row per type, then one Dashboard
		// row per Dashboard element under it, each carrying that type.
		NodeList dashboard_report = doc.getElementsByTagName("Dashboard_Report");

		for (int i = 0; i < dashboard_report.getLength(); i++) {

			Node dashlognode = dashboard_report.item(i);

			String type = dashlognode.getAttributes().getNamedItem("type")
					.getNodeValue().trim();

			String dashlog_query = "insert into Dashboard_Report(type) values('"
					+ type + "')";

			executeQuery(dashlog_query);

			if (dashlognode.getNodeType() == Node.ELEMENT_NODE) {

				Element eventElement = (Element) dashlognode;

				NodeList dashboard_group = eventElement.getElementsByTagName("Dashboard");

				for (int j = 0; j < dashboard_group.getLength(); j++) {

					Node dashboardgroupnode = dashboard_group.item(j);

					String id = dashboardgroupnode.getAttributes()
							.getNamedItem("id").getNodeValue().trim();

					String name = dashboardgroupnode.getAttributes()
							.getNamedItem("name").getNodeValue().trim();

					String query = dashboardgroupnode.getAttributes()
							.getNamedItem("query").getNodeValue().trim();

					// Quotes in the query are doubled, as in a report's condition, so the query can
					// hold SQL string literals.
					query = query.replaceAll("'", "''");

					String isactive = dashboardgroupnode.getAttributes()
							.getNamedItem("isactive").getNodeValue().trim();

					String column1 = dashboardgroupnode.getAttributes()
							.getNamedItem("column1").getNodeValue().trim();

					String column2 = dashboardgroupnode.getAttributes()
							.getNamedItem("column2").getNodeValue().trim();

					String chart_type = dashboardgroupnode.getAttributes()
							.getNamedItem("chart_type").getNodeValue().trim();

					// isactive goes in without quotes, so it must be a literal SQL accepts.
					String dashboard_qry = "insert into Dashboard(id,name,query,isactive,column1,column2,type,chart_type) values("
							+ id
							+ ",'"
							+ name
							+ "','"
							+ query
							+ "',"
							+ isactive
							+ ",'"
							+ column1
							+ "','"
							+ column2
							+ "','"
							+ type
							+ "','" + chart_type + "')";

					executeQuery(dashboard_qry);

				}
			}
		}
	}

	/**
	 * used to insert default configuration values read from xml file.
	 * 
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 */
	public void insertDefaultConf() throws ParserConfigurationException,
			SAXException, IOException {

		SysOut.println("-----Inserting Default Configuration Values----------------");

		File file = new File(FileLocation.newInstance()
				.getReportsFileLocation() + "ConfigurationValues.xml");

		DocumentBuilder dBuilder = newDocumentBuilder();

		Document doc = dBuilder.parse(file);

		NodeList confvalues = doc.getElementsByTagName("ConfigurationValues");

		for (int i = 0; i < confvalues.getLength(); i++) {

			Node conf_node = confvalues.item(i);

			String name = conf_node.getAttributes().getNamedItem("name")
					.getNodeValue().trim();
			String value = conf_node.getAttributes().getNamedItem("value")
					.getNodeValue().trim();
			// Each name and value pair becomes one row, inserted as text.
			String conf_query = "insert into ConfigurationValues(name,value) values('"
					+ name + "','" + value + "')";
			executeQuery(conf_query);

			if ("DATA_PERIOD".equals(name)) {

				// Integer.parseInt throws NumberFormatException if DATA_PERIOD is not a whole
				// number. The exception is not caught, so later ConfigurationValues are not
				// inserted, though the DATA_PERIOD row itself already is.
				Integer data_period = Integer.parseInt(value);

				// data period is given in days
				Long delete_data_time = System.currentTimeMillis() + data_period * 24L * 60 * 60 * 1000;
				// DELETE_DATA_TIME is the current epoch milliseconds plus the period: 30 days adds
				// 30 * 86,400,000 = 2,592,000,000 ms. The 24L makes the product long, so this sum
				// does not overflow int.
				conf_query = "insert into ConfigurationValues(name,value) values('DELETE_DATA_TIME','"
						+ delete_data_time + "')";
				executeQuery(conf_query);
			}
		}
	}

	/**
	 * used to execute sql query.
	 * 
	 * @param sql
	 */
	public void executeQuery(String sql) {

		// The statement is closed after each run, as in TableUtil; the connection is the shared
		// one from DBConnection.getInstance and stays open.
		try (Statement stmt = DBConnection.getInstance().createStatement()) {
			// executeUpdate is used for every statement here, since all of them are INSERTs.
			stmt.executeUpdate(sql);
		} catch (Exception e) {
			// Any failure, including SQL errors, is printed and swallowed, so callers cannot tell
			// that an insert failed and keep going.
			e.printStackTrace();
		}
	}

}
