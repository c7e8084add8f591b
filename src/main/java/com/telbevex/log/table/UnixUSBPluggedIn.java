/*
 * Names the UnixUSBPluggedIn table and six column keys as string constants, each value equal to
 * its field name.
 */
package com.telbevex.log.table;

public class UnixUSBPluggedIn
{
    public static final String TABLE                                            = "UnixUSBPluggedIn"; 
    public static final String ID                                               = "ID";
    public static final String MACHINEID                                        = "MACHINEID";
    public static final String FILENAME                                         = "FILENAME";
    /**
     * OBJECTTYPE is the one key that UnixUSBPluggedOut does not declare; FILENAME appears in both.
     */
    public static final String OBJECTTYPE                                       = "OBJECTTYPE";
    public static final String MESSAGE                                          = "MESSAGE";
    public static final String TIME                                             = "TIME";
}
