/*
 * PrinterDocTimeout as table name with nine column names: those of PrintManagement plus
 * SPOOLERTIME, which no other class defines.
 */
package com.telbevex.log.table;

public class PrinterDocTimeout {

    public final static String TABLE = "PrinterDocTimeout";
    public final static String ID = "ID";
    public final static String MACHINEID = "MACHINEID";
    public final static String DOCID = "DOCID";
    public final static String DOCNAME = "DOCNAME";
    /**
     * SPOOLERTIME and TIME are different column names; TIME is the one shared across the package.
     */
    public final static String SPOOLERTIME = "SPOOLERTIME";
    public final static String USERNAME = "USERNAME";
    public final static String REMOTEMACHINE = "REMOTEMACHINE";
    public final static String EVENTID = "EVENTID";
    public final static String TIME = "TIME";
}
