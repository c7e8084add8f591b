/*
 * PerAuditTable as table name and six column names; NOOFELE and POLICYID appear in no other class
 * here.
 */
package com.telbevex.log.table;

public class PerAuditTable {

    public final static String TABLE = "PerAuditTable";
    public final static String ID = "ID";
    public final static String MACHINEID = "MACHINEID";
    public final static String NOOFELE = "NOOFELE";
    public final static String POLICYID = "POLICYID";
    public final static String EVENTID = "EVENTID";
    public final static String TIME = "TIME";
}
