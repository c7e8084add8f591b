/*
 * Lists the ComputerAcntDeleted table and eight column names, all also present in
 * ComputerAcntCreated and ComputerAcntModified, which add twenty more between TARGETDOMAIN and
 * EVENTID.
 */
package com.telbevex.log.table;

public class ComputerAcntDeleted {
    public static final String TABLE = "ComputerAcntDeleted";
    public static final String ID = "ID";
    public static final String MACHINEID = "MACHINEID";
    public static final String USERNAME = "USERNAME";
    public static final String DOMAIN = "DOMAIN";
    public static final String TARGETMACHINE = "TARGETMACHINE";
    public static final String TARGETDOMAIN = "TARGETDOMAIN";
    public static final String EVENTID = "EVENTID";
    public static final String TIME = "TIME";
}
