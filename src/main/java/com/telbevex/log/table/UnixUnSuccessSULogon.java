/*
 * Names the UnixUnSuccessSULogon table and seven column keys as string constants, each value equal
 * to its field name.
 */
package com.telbevex.log.table;

public class UnixUnSuccessSULogon 
{
    public static final String TABLE                                            = "UnixUnSuccessSULogon"; 
    public static final String ID                                               = "ID";
    public static final String MACHINEID                                        = "MACHINEID";
    /**
     * TARGETUSER and USERNAME are distinct keys, and these seven match UnixSuccessSULogon in value
     * and order.
     */
    public static final String TARGETUSER                                       = "TARGETUSER";
    public static final String USERNAME                                         = "USERNAME";
    public static final String REMOTEHOST                                       = "REMOTEHOST";
    public static final String MESSAGE                                          = "MESSAGE";
    public static final String TIME                                             = "TIME";
}
