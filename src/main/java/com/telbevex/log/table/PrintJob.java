/*
 * Gives the PrintJob table name and twelve column names: the eight of PrintManagement plus
 * PRINTER, PORT, SIZE and PAGESPRINTED.
 */
package com.telbevex.log.table;

public class PrintJob {

    public final static String TABLE = "PrintJob";
    public final static String ID = "ID";
    public final static String MACHINEID = "MACHINEID";
    public final static String DOCID = "DOCID";
    public final static String DOCNAME = "DOCNAME";
    public final static String USERNAME = "USERNAME";
    public final static String REMOTEMACHINE = "REMOTEMACHINE";
    /**
     * PRINTER, PORT, SIZE and PAGESPRINTED are defined only in this class.
     */
    public final static String PRINTER = "PRINTER";
    public final static String PORT = "PORT";
    public final static String SIZE = "SIZE";
    public final static String PAGESPRINTED = "PAGESPRINTED";
    public final static String EVENTID = "EVENTID";
    public final static String TIME = "TIME";
}
