/*
 * The ObjAuditChanges table name and eight column names; PREVVALUE is defined only here, while
 * CHANGES is shared with three other classes.
 */
package com.telbevex.log.table;

public class ObjAuditChanges {
    public static final String TABLE = "ObjAuditChanges";
    public static final String ID = "ID";
    public static final String MACHINEID = "MACHINEID";
    public static final String USERNAME = "USERNAME";
    public static final String DOMAIN = "DOMAIN";
    public static final String PREVVALUE = "PREVVALUE";
    public static final String CHANGES = "CHANGES";
    public static final String EVENTID = "EVENTID";
    public static final String TIME = "TIME";
}
