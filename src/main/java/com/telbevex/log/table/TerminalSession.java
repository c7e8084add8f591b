/*
 * Names the TerminalSession table and nine column keys as string constants whose values equal
 * their field names.
 */
package com.telbevex.log.table;

public class TerminalSession 
{
    public static final String TABLE                                            = "TerminalSession"; 
    public static final String ID                                               = "ID";
    public static final String MACHINEID                                        = "MACHINEID";
    public static final String USERNAME                                         = "USERNAME";
    public static final String DOMAIN                                           = "DOMAIN";
    /**
     * SESSIONTYPE appears in no other table shown.
     */
    public static final String SESSIONTYPE                                      = "SESSIONTYPE";
    /**
     * REMOTEHOST and REMOTEIP are distinct keys, and this is the only table in the document that
     * declares REMOTEIP.
     */
    public static final String REMOTEHOST                                       = "REMOTEHOST";
    public static final String REMOTEIP                                         = "REMOTEIP";
    public static final String EVENTID                                          = "EVENTID";
    public static final String TIME                                             = "TIME";
}
