/*
 * Names the Unixpasswordchanged table and six column keys as string constants, each value equal to
 * its field name.
 */
package com.telbevex.log.table;

public class Unixpasswordchanged 
{
    /**
     * The value keeps the lowercase letters of the class name, so "UnixPasswordChanged" would be a
     * different string.
     */
    public static final String TABLE                                            = "Unixpasswordchanged"; 
    public static final String ID                                               = "ID";
    public static final String MACHINEID                                        = "MACHINEID";
    public static final String USERNAME                                         = "USERNAME";
    public static final String TARGETUSER                                       = "TARGETUSER";
    public static final String MESSAGE                                          = "MESSAGE";
    public static final String TIME                                             = "TIME";
}
