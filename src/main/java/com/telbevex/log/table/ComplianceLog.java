/*
 * The ComplianceLog table name and two column names, ID and TYPE.
 */
package com.telbevex.log.table;

public class ComplianceLog {

    public static final String TABLE = "ComplianceLog";
    public static final String ID = "ID";
    public static final String TYPE = "TYPE";
}
