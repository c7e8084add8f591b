/*
 * Names the UnixSuccessSULogoff table and six column keys as string constants, each value equal to
 * its field name.
 */
package com.telbevex.log.table;

public class UnixSuccessSULogoff   
{
    /**
     * Unlike UnixSuccessSULogon, this table declares no TARGETUSER key, so its keys match the
     * plain six-key Unix tables.
     */
    public static final String TABLE                                            = "UnixSuccessSULogoff"; 
    public static final String ID                                               = "ID";
    public static final String MACHINEID                                        = "MACHINEID";
    public static final String USERNAME                                         = "USERNAME";
    public static final String REMOTEHOST                                       = "REMOTEHOST";
    public static final String MESSAGE                                          = "MESSAGE";
    public static final String TIME                                             = "TIME";
}
