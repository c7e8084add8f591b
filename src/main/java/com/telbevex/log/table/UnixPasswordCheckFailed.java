/*
 * Names the UnixPasswordCheckFailed table and six column keys as string constants, each value
 * equal to its field name.
 */
package com.telbevex.log.table;

public class UnixPasswordCheckFailed   
{
    public static final String TABLE                                            = "UnixPasswordCheckFailed"; 
    /**
     * These six keys match UnixSuccessLogon and several other Unix tables exactly, so only TABLE
     * tells those tables apart.
     */
    public static final String ID                                               = "ID";
    public static final String MACHINEID                                        = "MACHINEID";
    public static final String USERNAME                                         = "USERNAME";
    public static final String REMOTEHOST                                       = "REMOTEHOST";
    public static final String MESSAGE                                          = "MESSAGE";
    public static final String TIME                                             = "TIME";
}
