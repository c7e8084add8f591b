/*
 * Names the Dashboard table and eight columns, each value equal to its field name.
 */
package com.telbevex.log.table;

public class Dashboard {
    public static final String TABLE = "Dashboard";
    public static final String ID = "ID";
    public static final String NAME = "NAME";
    public static final String COLUMN1 = "COLUMN1";
    public static final String COLUMN2 = "COLUMN2";
    public static final String QUERY = "QUERY";
    public static final String ISACTIVE = "ISACTIVE";
    /**
     * Same string as TYPE in ComplianceLog and Dashboard_Report.
     */
    public static final String TYPE = "TYPE";
    public static final String CHART_TYPE = "CHART_TYPE";
}
