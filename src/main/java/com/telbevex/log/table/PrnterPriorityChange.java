/*
 * Names the PrnterPriorityChange table, spelled as in the class name, and nine columns.
 */
package com.telbevex.log.table;

public class PrnterPriorityChange {

    public final static String TABLE = "PrnterPriorityChange";
    public final static String ID = "ID";
    public final static String MACHINEID = "MACHINEID";
    public final static String DOCID = "DOCID";
    public final static String DOCNAME = "DOCNAME";
    public final static String USERNAME = "USERNAME";
    /**
     * OLDPRIORITY and NEWPRIORITY are separate column names; unlike PrintManagement, this class
     * has no REMOTEMACHINE.
     */
    public final static String OLDPRIORITY = "OLDPRIORITY";
    public final static String NEWPRIORITY = "NEWPRIORITY";
    public final static String EVENTID = "EVENTID";
    public final static String TIME = "TIME";
}
