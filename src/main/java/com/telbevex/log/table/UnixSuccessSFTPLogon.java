/*
 * Names the UnixSuccessSFTPLogon table and six column keys as string constants, each value equal
 * to its field name.
 */
package com.telbevex.log.table;

public class UnixSuccessSFTPLogon    
{
    /**
     * The column keys are the same six strings as in UnixSuccessSFTPLogoff; only the Logon or
     * Logoff ending of TABLE tells them apart.
     */
    public static final String TABLE                                            = "UnixSuccessSFTPLogon"; 
    public static final String ID                                               = "ID";
    public static final String MACHINEID                                        = "MACHINEID";
    public static final String USERNAME                                         = "USERNAME";
    public static final String REMOTEHOST                                       = "REMOTEHOST";
    public static final String MESSAGE                                          = "MESSAGE";
    public static final String TIME                                             = "TIME";
}
