/*
 * Holds the DomainPolChanges table name and fourteen column names, each value equal to its field
 * name.
 */
package com.telbevex.log.table;

public class DomainPolChanges {

    public static final String TABLE = "DomainPolChanges";
    public static final String ID = "ID";
    public static final String MACHINEID = "MACHINEID";
    public static final String USERNAME = "USERNAME";
    public static final String DOMAIN = "DOMAIN";
    public static final String NEWTYPE = "NEWTYPE";
    public static final String TARGETDOMAIN = "TARGETDOMAIN";
    /**
     * TARGETDOMAIN is a prefix of TARGETDOMAINID, so a prefix match on the first also matches this
     * one; compare whole strings.
     */
    public static final String TARGETDOMAINID = "TARGETDOMAINID";
    public static final String MINPASSWORD = "MINPASSWORD";
    public static final String MAXPASSWORD = "MAXPASSWORD";
    /**
     * The three LOCKOUT constants, MINPASSWORD and MAXPASSWORD hold only names; no units or ranges
     * for the column data are set here.
     */
    public static final String LOCKOUTTHRESHOLD = "LOCKOUTTHRESHOLD";
    public static final String LOCKOUTWINDOW = "LOCKOUTWINDOW";
    public static final String LOCKOUTDURATION = "LOCKOUTDURATION";
    public static final String EVENTID = "EVENTID";
    public static final String TIME = "TIME";
}
