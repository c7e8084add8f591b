/*
 * Names the UnixSuccessLogon table and six column keys as string constants, each value equal to
 * its field name.
 */
package com.telbevex.log.table;

public class UnixSuccessLogon   
{
    /**
     * Its six keys also appear, unchanged and in the same order, in UnixSuccessUserLogoff and
     * UnixPasswordCheckFailed.
     */
    public static final String TABLE                                            = "UnixSuccessLogon"; 
    public static final String ID                                               = "ID";
    public static final String MACHINEID                                        = "MACHINEID";
    public static final String USERNAME                                         = "USERNAME";
    public static final String REMOTEHOST                                       = "REMOTEHOST";
    public static final String MESSAGE                                          = "MESSAGE";
    public static final String TIME                                             = "TIME";
}
