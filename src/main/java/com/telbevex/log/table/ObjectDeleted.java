/*
 * ObjectDeleted as table name with eight column names; SEVERITY has the same value as in
 * ObjectOperation and ObjectRequested, PROCESSNAME as in AuditSetChanges.
 */
package com.telbevex.log.table;

public class ObjectDeleted {
    public static final String TABLE = "ObjectDeleted";
    public static final String ID = "ID";
    public static final String MACHINEID = "MACHINEID";
    public static final String USERNAME = "USERNAME";
    public static final String DOMAIN = "DOMAIN";
    public static final String PROCESSNAME = "PROCESSNAME";
    public static final String SEVERITY = "SEVERITY";
    public static final String EVENTID = "EVENTID";
    public static final String TIME = "TIME";
}
