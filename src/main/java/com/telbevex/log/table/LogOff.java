/*
 * The LogOff table name and seven column names, the LogonSuccess set without REMOTEHOST and
 * REMOTEIP.
 */
package com.telbevex.log.table;

public class LogOff {

    public static final String TABLE = "LogOff";
    public static final String ID = "ID";
    public static final String MACHINEID = "MACHINEID";
    public static final String LOGONTYPE = "LOGONTYPE";
    public static final String USERNAME = "USERNAME";
    public static final String DOMAIN = "DOMAIN";
    public static final String EVENTID = "EVENTID";
    public static final String TIME = "TIME";
}
