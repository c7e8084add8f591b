/*
 * Names the UserAcntLockOut table and eight column keys as string constants, each value equal to
 * its field name.
 */
package com.telbevex.log.table;

public class UserAcntLockOut 
{
    public static final String TABLE                                            = "UserAcntLockOut";
    public static final String ID                                               = "ID";
    public static final String MACHINEID                                        = "MACHINEID";
    public static final String USERNAME                                         = "USERNAME";
    public static final String DOMAIN                                           = "DOMAIN";
    /**
     * TARGETUSER appears here without a TARGETDOMAIN, while DOMAIN goes with USERNAME; REMOTEHOST
     * is a key SpecialLogon also has but UserAcntCreated lacks.
     */
    public static final String TARGETUSER                                       = "TARGETUSER";
    public static final String REMOTEHOST                                       = "REMOTEHOST";
    public static final String EVENTID                                          = "EVENTID";
    public static final String TIME                                             = "TIME";
}
