/*
 * The GrpDeleted table name and nine column names; GROUPNAME, GROUPDOMAIN and GROUPSID hold the
 * same values as in GrpManagement and MemberManagement.
 */
package com.telbevex.log.table;

public class GrpDeleted {

    public static final String TABLE = "GrpDeleted";
    public static final String ID = "ID";
    public static final String MACHINEID = "MACHINEID";
    public static final String USERNAME = "USERNAME";
    public static final String DOMAIN = "DOMAIN";
    public static final String GROUPNAME = "GROUPNAME";
    public static final String GROUPDOMAIN = "GROUPDOMAIN";
    public static final String GROUPSID = "GROUPSID";
    public static final String EVENTID = "EVENTID";
    public static final String TIME = "TIME";
}
