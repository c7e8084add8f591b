/*
 * Names the GrpManagement table and eleven columns: those of GrpDeleted plus SAM_ACCOUNT_NAME and
 * SID_HISTORY.
 */
package com.telbevex.log.table;

public class GrpManagement {

    /**
     * Each field here is written final static, which Java treats as static final.
     */
    public final static String TABLE = "GrpManagement";
    public final static String ID = "ID";
    public final static String MACHINEID = "MACHINEID";
    public final static String USERNAME = "USERNAME";
    public final static String DOMAIN = "DOMAIN";
    public final static String GROUPNAME = "GROUPNAME";
    public final static String GROUPDOMAIN = "GROUPDOMAIN";
    public final static String GROUPSID = "GROUPSID";
    /**
     * SAM_ACCOUNT_NAME and SID_HISTORY hold the same strings as in the ComputerAcnt classes.
     */
    public final static String SAM_ACCOUNT_NAME = "SAM_ACCOUNT_NAME";
    public final static String SID_HISTORY = "SID_HISTORY";
    public final static String EVENTID = "EVENTID";
    public final static String TIME = "TIME";
}
