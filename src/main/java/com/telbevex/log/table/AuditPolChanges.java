/*
 * The AuditPolChanges table name plus nine column names, each string identical to its field name.
 */
package com.telbevex.log.table;

public class AuditPolChanges {

    public static final String TABLE = "AuditPolChanges";
    public static final String ID = "ID";
    public static final String MACHINEID = "MACHINEID";
    public static final String USERNAME = "USERNAME";
    public static final String DOMAIN = "DOMAIN";
    /**
     * CATEGORY and SUBCATEGORY hold the same strings in LogonFailure and PerAuditChanges.
     */
    public static final String CATEGORY = "CATEGORY";
    public static final String SUBCATEGORY = "SUBCATEGORY";
    public static final String CHANGES = "CHANGES";
    public static final String EVENTID = "EVENTID";
    public static final String TIME = "TIME";
}
