/*
 * The ReportSelect table name and three column names; FIELDS equals the FIELDS string in
 * Compliance.
 */
package com.telbevex.log.table;

public class ReportSelect {
    public static final String TABLE = "ReportSelect";
    public final static String ID = "ID";
    public static final String REPORTID = "REPORTID";
    public static final String FIELDS = "FIELDS";
}
