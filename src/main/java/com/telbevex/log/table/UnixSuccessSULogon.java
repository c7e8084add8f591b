/*
 * Names the UnixSuccessSULogon table and seven column keys as string constants, each value equal
 * to its field name.
 */
package com.telbevex.log.table;

public class UnixSuccessSULogon  
{
    public static final String TABLE                                            = "UnixSuccessSULogon"; 
    public static final String ID                                               = "ID";
    public static final String MACHINEID                                        = "MACHINEID";
    /**
     * TARGETUSER is separate from USERNAME, and UnixUnSuccessSULogon declares the same seven keys
     * in the same order.
     */
    public static final String TARGETUSER                                       = "TARGETUSER";
    public static final String USERNAME                                         = "USERNAME";
    public static final String REMOTEHOST                                       = "REMOTEHOST";
    public static final String MESSAGE                                          = "MESSAGE";
    public static final String TIME                                             = "TIME";
}
