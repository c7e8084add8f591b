/*
 * The PerAuditChanges table name and ten column names: those of AuditPolChanges plus TARGETUSER.
 */
package com.telbevex.log.table;

public class PerAuditChanges {

    public static final String TABLE = "PerAuditChanges";
    public static final String ID = "ID";
    public static final String MACHINEID = "MACHINEID";
    public static final String USERNAME = "USERNAME";
    public static final String DOMAIN = "DOMAIN";
    /**
     * TARGETUSER holds the same string as in MemberManagement and PolicyChanges.
     */
    public static final String TARGETUSER = "TARGETUSER";
    public static final String CATEGORY = "CATEGORY";
    public static final String SUBCATEGORY = "SUBCATEGORY";
    public static final String CHANGES = "CHANGES";
    public static final String EVENTID = "EVENTID";
    public static final String TIME = "TIME";
}
