/*
 * The PolicyChanges table name and eight column names, all final static; ACCESSRIGHT is distinct
 * from the ACCESSES constant in ObjectOperation.
 */
package com.telbevex.log.table;

public class PolicyChanges {

    public final static String TABLE = "PolicyChanges";
    public final static String ID = "ID";
    public final static String MACHINEID = "MACHINEID";
    public final static String USERNAME = "USERNAME";
    public final static String DOMAIN = "DOMAIN";
    public final static String TARGETUSER = "TARGETUSER";
    public final static String ACCESSRIGHT = "ACCESSRIGHT";
    public final static String EVENTID = "EVENTID";
    public final static String TIME = "TIME";
}
