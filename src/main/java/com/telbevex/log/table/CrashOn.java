/*
 * The CrashOn table name and five column names, with CRASHONAUDIT the only one found in no other
 * class here.
 */
package com.telbevex.log.table;

public class CrashOn {
    public static final String TABLE = "CrashOn";
    public static final String ID = "ID";
    public static final String MACHINEID = "MACHINEID";
    public static final String CRASHONAUDIT = "CRASHONAUDIT";
    public static final String EVENTID = "EVENTID";
    public static final String TIME = "TIME";
}
