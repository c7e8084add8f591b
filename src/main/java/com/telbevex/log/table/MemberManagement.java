/*
 * Names the MemberManagement table and twelve columns, written final static, which Java treats as
 * static final.
 */
package com.telbevex.log.table;

public class MemberManagement {
    public final static String TABLE = "MemberManagement";
    public final static String ID = "ID";
    public final static String MACHINEID = "MACHINEID";
    public final static String USERNAME = "USERNAME";
    public final static String DOMAIN = "DOMAIN";
    public final static String TARGETUSER = "TARGETUSER";
    /**
     * MEMBERSID, GROUPSID and SECURITYID are three separate column names; only GROUPSID also
     * appears in GrpDeleted and GrpManagement.
     */
    public final static String MEMBERSID = "MEMBERSID";
    public final static String GROUPNAME = "GROUPNAME";
    public final static String GROUPDOMAIN = "GROUPDOMAIN";
    public final static String GROUPSID = "GROUPSID";
    public final static String SECURITYID = "SECURITYID";
    public final static String EVENTID = "EVENTID";
    public final static String TIME = "TIME";
}
