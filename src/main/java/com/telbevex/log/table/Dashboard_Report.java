/*
 * Dashboard_Report, underscore included, as the table name, with two column names, ID and TYPE.
 */
package com.telbevex.log.table;

public class Dashboard_Report {
    public static final String TABLE = "Dashboard_Report";
    public static final String ID = "ID";
    public static final String TYPE = "TYPE";
}
