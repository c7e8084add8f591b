/*
 * Gives the AuditSetChanges table name and twelve column names, each value equal to its own field
 * name.
 */
package com.telbevex.log.table;

public class AuditSetChanges {
    public static final String TABLE = "AuditSetChanges";
    public static final String ID = "ID";
    public static final String MACHINEID = "MACHINEID";
    public static final String USERNAME = "USERNAME";
    public static final String DOMAIN = "DOMAIN";
    /**
     * OBJECTSERVER, OBJECTTYPE and OBJECTNAME carry the same strings as the matching constants in
     * ObjectOperation, so either class yields the same column names.
     */
    public static final String OBJECTSERVER = "OBJECTSERVER";
    public static final String OBJECTTYPE = "OBJECTTYPE";
    public static final String OBJECTNAME = "OBJECTNAME";
    public static final String PROCESSNAME = "PROCESSNAME";
    public static final String ORIGINAL_SEC_DESC = "ORIGINAL_SEC_DESC";
    public static final String NEW_SEC_DESC = "NEW_SEC_DESC";
    public static final String EVENTID = "EVENTID";
    public static final String TIME = "TIME";
}
