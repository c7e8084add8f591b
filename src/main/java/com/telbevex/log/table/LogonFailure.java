/*
 * Gives the LogonFailure table name and twelve column names: the nine of LogonSuccess plus
 * CATEGORY, SUBCATEGORY and FAILUREREASON.
 */
package com.telbevex.log.table;

public class LogonFailure {

    public static final String TABLE = "LogonFailure";
    public static final String ID = "ID";
    public static final String MACHINEID = "MACHINEID";
    public static final String LOGONTYPE = "LOGONTYPE";
    public static final String USERNAME = "USERNAME";
    public static final String DOMAIN = "DOMAIN";
    public static final String CATEGORY = "CATEGORY";
    public static final String SUBCATEGORY = "SUBCATEGORY";
    /**
     * FAILUREREASON is the one column name defined only in this class.
     */
    public static final String FAILUREREASON = "FAILUREREASON";
    public static final String REMOTEHOST = "REMOTEHOST";
    public static final String REMOTEIP = "REMOTEIP";
    public static final String EVENTID = "EVENTID";
    public static final String TIME = "TIME";
}
