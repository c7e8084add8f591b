/*
 * Names the UnixUSBPluggedOut table and five column keys as string constants, each value equal to
 * its field name.
 */
package com.telbevex.log.table;

public class UnixUSBPluggedOut  
{
    public static final String TABLE                                            = "UnixUSBPluggedOut"; 
    public static final String ID                                               = "ID";
    public static final String MACHINEID                                        = "MACHINEID";
    /**
     * FILENAME has the same value as in UnixUSBPluggedIn.
     */
    public static final String FILENAME                                         = "FILENAME";
    public static final String MESSAGE                                          = "MESSAGE";
    public static final String TIME                                             = "TIME";
}
