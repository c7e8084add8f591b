/*
 * KerbPolicyChanges as table name and seven column names; CHANGES holds the same string as in
 * AuditPolChanges, ObjAuditChanges and PerAuditChanges.
 */
package com.telbevex.log.table;

public class KerbPolicyChanges {

    public static final String TABLE = "KerbPolicyChanges";
    public static final String ID = "ID";
    public static final String MACHINEID = "MACHINEID";
    public static final String USERNAME = "USERNAME";
    public static final String DOMAIN = "DOMAIN";
    public static final String CHANGES = "CHANGES";
    public static final String EVENTID = "EVENTID";
    public static final String TIME = "TIME";
}
