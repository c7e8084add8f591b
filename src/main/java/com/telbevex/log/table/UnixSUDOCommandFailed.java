/*
 * Names the UnixSUDOCommandFailed table and nine column keys as string constants, each value
 * spelled like its field.
 */
package com.telbevex.log.table;

public class UnixSUDOCommandFailed   
{
    public static final String TABLE                                            = "UnixSUDOCommandFailed"; 
    public static final String ID                                               = "ID";
    public static final String MACHINEID                                        = "MACHINEID";
    public static final String COMMAND                                          = "COMMAND";
    public static final String TARGETUSER                                       = "TARGETUSER";
    /**
     * RESULT is the one key this table adds to those of UnixSUDOCommandExecuted, and no other
     * table in the document declares it.
     */
    public static final String RESULT                                           = "RESULT";
    public static final String USERNAME                                         = "USERNAME";
    public static final String REMOTEHOST                                       = "REMOTEHOST";
    public static final String MESSAGE                                          = "MESSAGE";
    /**
     * TIME, like MESSAGE, repeats the value used by every Unix table in this document.
     */
    public static final String TIME                                             = "TIME";
}
