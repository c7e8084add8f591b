/*
 * Names the UnixSyslogdStopped table and four column keys as string constants, each value equal to
 * its field name.
 */
package com.telbevex.log.table;

public class UnixSyslogdStopped    
{
    /**
     * Its four column keys match UnixSyslogdRestarted exactly.
     */
    public static final String TABLE                                            = "UnixSyslogdStopped"; 
    public static final String ID                                               = "ID";
    public static final String MACHINEID                                        = "MACHINEID";
    public static final String MESSAGE                                          = "MESSAGE";
    public static final String TIME                                             = "TIME";
}
