/*
 * Holds the LogonSuccess table name and nine column names, each value equal to its field name.
 */
package com.telbevex.log.table;

public class LogonSuccess {

    public static final String TABLE = "LogonSuccess";
    public static final String ID = "ID";
    public static final String MACHINEID = "MACHINEID";
    public static final String LOGONTYPE = "LOGONTYPE";
    public static final String USERNAME = "USERNAME";
    public static final String DOMAIN = "DOMAIN";
    /**
     * REMOTEHOST and REMOTEIP also appear in LogonFailure with the same values, but not in LogOff.
     */
    public static final String REMOTEHOST = "REMOTEHOST";
    public static final String REMOTEIP = "REMOTEIP";
    public static final String EVENTID = "EVENTID";
    public static final String TIME = "TIME";
}
