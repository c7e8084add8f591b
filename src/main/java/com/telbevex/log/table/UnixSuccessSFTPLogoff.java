/*
 * Names the UnixSuccessSFTPLogoff table and six column keys as string constants, each value equal
 * to its field name.
 */
package com.telbevex.log.table;

public class UnixSuccessSFTPLogoff    
{
    /**
     * This TABLE and the one in UnixSuccessFTPLogoff differ by one letter, and the two classes
     * hold identical column keys.
     */
    public static final String TABLE                                            = "UnixSuccessSFTPLogoff"; 
    public static final String ID                                               = "ID";
    public static final String MACHINEID                                        = "MACHINEID";
    public static final String USERNAME                                         = "USERNAME";
    public static final String REMOTEHOST                                       = "REMOTEHOST";
    public static final String MESSAGE                                          = "MESSAGE";
    public static final String TIME                                             = "TIME";
}
