/*
 * Table name Notifications and ten column names; there is no MACHINEID, EVENTID or TIME constant.
 */
package com.telbevex.log.table;

public class Notifications {

    public static final String TABLE = "Notifications";
    public static final String ID = "ID";
    public static final String NAME = "NAME";
    public static final String STATUS = "STATUS";
    public static final String PREDEFREPORT_ID = "PREDEFREPORT_ID";
    /**
     * Same string as Machines.MACHINETYPE.
     */
    public static final String MACHINETYPE = "MACHINETYPE";
    /**
     * MACHINEID_LIST is its own column name; a prefix match on MACHINEID would also hit it.
     */
    public static final String MACHINEID_LIST = "MACHINEID_LIST";
    public static final String USER_CRITERIA = "USER_CRITERIA";
    public static final String TICKET_OBJECT = "TICKET_OBJECT";
    public static final String MAIL_SUBJECT = "MAIL_SUBJECT";
    public static final String MAIL_ADDRESS = "MAIL_ADDRESS";
}
