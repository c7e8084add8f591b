/*
 * Names the AuditLogEvents table and five columns; apart from TABLE, every value repeats its field
 * name exactly.
 */
package com.telbevex.log.table;

public class AuditLogEvents {

    public static final String TABLE = "AuditLogEvents";
    public static final String ID = "ID";
    public static final String MACHINEID = "MACHINEID";
    public static final String EVENTID = "EVENTID";
    public static final String MESSAGE = "MESSAGE";
    public static final String TIME = "TIME";
}
