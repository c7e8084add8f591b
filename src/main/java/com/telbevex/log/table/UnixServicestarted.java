/*
 * Names the UnixServicestarted table and six column keys as string constants, each value equal to
 * its field name.
 */
package com.telbevex.log.table;

public class UnixServicestarted 
{
    /**
     * The value keeps the lowercase s of the class name, so it differs from "UnixServiceStarted"
     * under String.equals.
     */
    public static final String TABLE                                            = "UnixServicestarted"; 
    public static final String ID                                               = "ID";
    public static final String MACHINEID                                        = "MACHINEID";
    public static final String SERVICENAME                                      = "SERVICENAME";
    public static final String REMOTEHOST                                       = "REMOTEHOST";
    public static final String MESSAGE                                          = "MESSAGE";
    public static final String TIME                                             = "TIME";
}
