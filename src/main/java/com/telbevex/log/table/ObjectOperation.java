/*
 * Holds the ObjectOperation table name and twelve column names, each value equal to its field
 * name.
 */
package com.telbevex.log.table;

public class ObjectOperation {
    public final static String TABLE = "ObjectOperation";
    public final static String ID = "ID";
    public final static String MACHINEID = "MACHINEID";
    public final static String USERNAME = "USERNAME";
    public final static String DOMAIN = "DOMAIN";
    public final static String OBJECTSERVER = "OBJECTSERVER";
    public final static String OBJECTTYPE = "OBJECTTYPE";
    public final static String OBJECTNAME = "OBJECTNAME";
    public final static String ACCESSES = "ACCESSES";
    /**
     * ACCESSES is a prefix of ACCESSESMASK, so matching these names needs whole-string comparison.
     */
    public final static String ACCESSESMASK = "ACCESSESMASK";
    /**
     * The only static final field among final static ones; Java treats both orders the same.
     */
    public static final String SEVERITY = "SEVERITY";
    public final static String EVENTID = "EVENTID";
    public final static String TIME = "TIME";
}
