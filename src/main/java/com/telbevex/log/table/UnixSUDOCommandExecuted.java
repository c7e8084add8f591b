/*
 * Names the UnixSUDOCommandExecuted table and eight column keys as string constants, each value
 * equal to its field name.
 */
package com.telbevex.log.table;

public class UnixSUDOCommandExecuted   
{
    public static final String TABLE                                            = "UnixSUDOCommandExecuted"; 
    public static final String ID                                               = "ID";
    public static final String MACHINEID                                        = "MACHINEID";
    /**
     * TARGETUSER is declared before COMMAND here but after it in UnixSUDOCommandFailed; the values
     * are the same in both classes, because order has no effect on them.
     */
    public static final String TARGETUSER                                       = "TARGETUSER";
    public static final String COMMAND                                          = "COMMAND";
    public static final String USERNAME                                         = "USERNAME";
    public static final String REMOTEHOST                                       = "REMOTEHOST";
    public static final String MESSAGE                                          = "MESSAGE";
    public static final String TIME                                             = "TIME";
}
