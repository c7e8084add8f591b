/*
 * Names the UnixFTPCommandExecuted table and seven column keys as string constants, each equal to
 * its field name.
 */
package com.telbevex.log.table;

public class UnixFTPCommandExecuted  
{
    public static final String TABLE                                            = "UnixFTPCommandExecuted"; 
    public static final String ID                                               = "ID";
    public static final String MACHINEID                                        = "MACHINEID";
    /**
     * COMMAND holds the same value as in the two SUDO command tables, so the string alone does not
     * say which table it belongs to.
     */
    public static final String COMMAND                                          = "COMMAND";
    public static final String USERNAME                                         = "USERNAME";
    public static final String REMOTEHOST                                       = "REMOTEHOST";
    public static final String MESSAGE                                          = "MESSAGE";
    public static final String TIME                                             = "TIME";
}
