/*
 * The Machines table name and nine column names; unlike every other class here it has no ID, and
 * MACHINEID comes first.
 */
package com.telbevex.log.table;

public class Machines {

    public static final String TABLE = "Machines";
    /**
     * Same string as the MACHINEID constants in most other classes of this package.
     */
    public static final String MACHINEID = "MACHINEID";
    public static final String NAME = "NAME";
    /**
     * DOMAINNAME is a distinct name from the DOMAIN constant used in other classes.
     */
    public static final String DOMAINNAME = "DOMAINNAME";
    public static final String USERNAME = "USERNAME";
    public static final String PASSWORD = "PASSWORD";
    public static final String MACHINETYPE = "MACHINETYPE";
    public static final String LASTMSGTIME = "LASTMSGTIME";
    public static final String INTERVAL = "INTERVAL";
    public static final String NEXTSCANTIME = "NEXTSCANTIME";
}
