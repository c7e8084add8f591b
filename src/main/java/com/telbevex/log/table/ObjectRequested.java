/*
 * Names the ObjectRequested table and nine columns, all of which also appear with the same values
 * in ObjectOperation.
 */
package com.telbevex.log.table;

public class ObjectRequested {

    public final static String TABLE = "ObjectRequested";
    public final static String ID = "ID";
    public final static String MACHINEID = "MACHINEID";
    public final static String USERNAME = "USERNAME";
    public final static String DOMAIN = "DOMAIN";
    public final static String OBJECTTYPE = "OBJECTTYPE";
    public final static String OBJECTNAME = "OBJECTNAME";
    /**
     * Declared static final among final static fields; the two modifier orders mean the same.
     */
    public static final String SEVERITY = "SEVERITY";
    public final static String EVENTID = "EVENTID";
    public final static String TIME = "TIME";
}
