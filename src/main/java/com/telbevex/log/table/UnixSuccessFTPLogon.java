/*
 * Names the UnixSuccessFTPLogon table and six column keys as string constants, each value equal to
 * its field name.
 */
package com.telbevex.log.table;

public class UnixSuccessFTPLogon   
{
    /**
     * TABLE differs from the one in UnixSuccessSFTPLogon only by the missing S, and the column
     * keys are the same.
     */
    public static final String TABLE                                            = "UnixSuccessFTPLogon"; 
    public static final String ID                                               = "ID";
    public static final String MACHINEID                                        = "MACHINEID";
    public static final String USERNAME                                         = "USERNAME";
    public static final String REMOTEHOST                                       = "REMOTEHOST";
    public static final String MESSAGE                                          = "MESSAGE";
    public static final String TIME                                             = "TIME";
}
