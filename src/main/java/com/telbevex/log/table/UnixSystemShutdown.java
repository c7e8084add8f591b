/*
 * Names the UnixSystemShutdown table and five column keys as string constants, each value equal to
 * its field name.
 */
package com.telbevex.log.table;

public class UnixSystemShutdown  
{
    public static final String TABLE                                            = "UnixSystemShutdown"; 
    public static final String ID                                               = "ID";
    public static final String MACHINEID                                        = "MACHINEID";
    /**
     * STATUS is the one key besides ID, MACHINEID, MESSAGE and TIME, and no other table here
     * declares it.
     */
    public static final String STATUS                                           = "STATUS";
    public static final String MESSAGE                                          = "MESSAGE";
    public static final String TIME                                             = "TIME";
}
