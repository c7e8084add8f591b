/*
 * The PrinterFailedPrivilege table name and five column names, the smallest printer set here, with
 * no DOCID, DOCNAME or DOMAIN.
 */
package com.telbevex.log.table;

public class PrinterFailedPrivilege {

    public final static String TABLE = "PrinterFailedPrivilege";
    public final static String ID = "ID";
    public final static String MACHINEID = "MACHINEID";
    public final static String USERNAME = "USERNAME";
    public final static String EVENTID = "EVENTID";
    public final static String TIME = "TIME";
}
