/*
 * Holds the PrinterBadJob table name and six column names; it has DOCNAME but no DOCID, and DRIVER
 * is defined only here.
 */
package com.telbevex.log.table;

public class PrinterBadJob {

    public final static String TABLE = "PrinterBadJob";
    public final static String ID = "ID";
    public final static String MACHINEID = "MACHINEID";
    public final static String DOCNAME = "DOCNAME";
    public final static String DRIVER = "DRIVER";
    public final static String EVENTID = "EVENTID";
    public final static String TIME = "TIME";
}
