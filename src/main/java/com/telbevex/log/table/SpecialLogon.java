/*
 * Names the SpecialLogon table and ten column keys as public string constants, each value matching
 * its field name.
 */
package com.telbevex.log.table;

public class SpecialLogon 
{
    public static final String TABLE                                            = "SpecialLogon";
    public static final String ID                                               = "ID";
    public static final String MACHINEID                                        = "MACHINEID";
    /**
     * USERNAME with DOMAIN and TARGETUSER with TARGETDOMAIN form two separate name-and-domain
     * pairs; the four values are all different strings, so a key from one pair never matches a key
     * from the other.
     */
    public static final String USERNAME                                         = "USERNAME";
    public static final String DOMAIN                                           = "DOMAIN";
    public static final String TARGETUSER                                       = "TARGETUSER";
    public static final String TARGETDOMAIN                                     = "TARGETDOMAIN";
    public static final String REMOTEHOST                                       = "REMOTEHOST";
    public static final String PROCESSNAME                                      = "PROCESSNAME";
    public static final String EVENTID                                          = "EVENTID";
    public static final String TIME                                             = "TIME";
}
