/*
 * Names the UnixSyslogdRestarted table and four column keys as string constants, each value equal
 * to its field name.
 */
package com.telbevex.log.table;

public class UnixSyslogdRestarted    
{
    /**
     * It has no USERNAME or REMOTEHOST key, and its keys are the same as in UnixSyslogdStopped.
     */
    public static final String TABLE                                            = "UnixSyslogdRestarted"; 
    public static final String ID                                               = "ID";
    public static final String MACHINEID                                        = "MACHINEID";
    public static final String MESSAGE                                          = "MESSAGE";
    public static final String TIME                                             = "TIME";
}
