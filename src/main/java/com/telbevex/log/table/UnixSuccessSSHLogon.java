/*
 * Names the UnixSuccessSSHLogon table and seven column keys as string constants, each value equal
 * to its field name.
 */
package com.telbevex.log.table;

public class UnixSuccessSSHLogon   
{
    public static final String TABLE                                            = "UnixSuccessSSHLogon"; 
    public static final String ID                                               = "ID";
    public static final String MACHINEID                                        = "MACHINEID";
    /**
     * SERVICENAME is the key this table adds to the six common ones, and UnixUnSuccessSSHLogon
     * declares the same seven in the same order.
     */
    public static final String SERVICENAME                                      = "SERVICENAME";
    public static final String USERNAME                                         = "USERNAME";
    public static final String REMOTEHOST                                       = "REMOTEHOST";
    public static final String MESSAGE                                          = "MESSAGE";
    public static final String TIME                                             = "TIME";
}
