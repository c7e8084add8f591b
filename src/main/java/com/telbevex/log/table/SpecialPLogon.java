/*
 * Names the SpecialPLogon table and seven column keys as string constants, each equal to its field
 * name.
 */
package com.telbevex.log.table;

public class SpecialPLogon 
{
    public static final String TABLE                                            = "SpecialPLogon";
    public static final String ID                                               = "ID";
    public static final String MACHINEID                                        = "MACHINEID";
    public static final String USERNAME                                         = "USERNAME";
    public static final String DOMAIN                                           = "DOMAIN";
    /**
     * ACCESSRIGHT is the one key here that SpecialLogon lacks, and SpecialLogon's TARGETUSER,
     * TARGETDOMAIN, REMOTEHOST and PROCESSNAME do not appear here.
     */
    public static final String ACCESSRIGHT                                      = "ACCESSRIGHT";
    public static final String EVENTID                                          = "EVENTID";
    public static final String TIME                                             = "TIME";
}
