/*
 * Names the UnixSuccessFTPLogoff table and six column keys as string constants, each value equal
 * to its field name.
 */
package com.telbevex.log.table;

public class UnixSuccessFTPLogoff 
{
    /**
     * Its column keys are the same six strings as in UnixSuccessFTPLogon, so TABLE is the only
     * value that separates the two.
     */
    public static final String TABLE                                            = "UnixSuccessFTPLogoff"; 
    public static final String ID                                               = "ID";
    public static final String MACHINEID                                        = "MACHINEID";
    public static final String USERNAME                                         = "USERNAME";
    public static final String REMOTEHOST                                       = "REMOTEHOST";
    public static final String MESSAGE                                          = "MESSAGE";
    public static final String TIME                                             = "TIME";
}
