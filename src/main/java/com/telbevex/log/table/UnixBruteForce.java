/*
 * Names the UnixBruteForce table and seven column keys as public string constants, each value
 * spelled like its field.
 */
package com.telbevex.log.table;

public class UnixBruteForce   
{
    public static final String TABLE                                            = "UnixBruteForce"; 
    public static final String ID                                               = "ID";
    public static final String MACHINEID                                        = "MACHINEID";
    /**
     * INTERVAL is shared only with UnixUnSuccessUserLogon, where it comes after USERNAME instead
     * of before it; the order of declaration changes neither value.
     */
    public static final String INTERVAL                                         = "INTERVAL";
    public static final String USERNAME                                         = "USERNAME";
    public static final String REMOTEHOST                                       = "REMOTEHOST";
    public static final String MESSAGE                                          = "MESSAGE";
    public static final String TIME                                             = "TIME";
}
