/*
 * Holds the Applocker table name in TABLE and six column names, each value spelled exactly like
 * its field.
 */
package com.telbevex.log.table;

public class Applocker {
    public static final String TABLE = "Applocker";
    public static final String ID = "ID";
    public static final String MACHINEID = "MACHINEID";
    /**
     * Java treats the final static order the same as static final.
     */
    public final static String EVENTID = "EVENTID";
    public final static String USERNAME = "USERNAME";
    public final static String OBJECTNAME = "OBJECTNAME";
    public final static String TIME = "TIME";
}
