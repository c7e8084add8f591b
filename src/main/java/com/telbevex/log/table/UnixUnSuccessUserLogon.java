/*
 * Names the UnixUnSuccessUserLogon table and seven column keys as string constants, each value
 * equal to its field name.
 */
package com.telbevex.log.table;

public class UnixUnSuccessUserLogon 
{
    public static final String TABLE                                            = "UnixUnSuccessUserLogon"; 
    public static final String ID                                               = "ID";
    public static final String MACHINEID                                        = "MACHINEID";
    public static final String USERNAME                                         = "USERNAME";
    /**
     * INTERVAL comes after USERNAME here but before it in UnixBruteForce; the order of declaration
     * leaves every value unchanged.
     */
    public static final String INTERVAL                                         = "INTERVAL";
    public static final String REMOTEHOST                                       = "REMOTEHOST";
    public static final String MESSAGE                                          = "MESSAGE";
    public static final String TIME                                             = "TIME";
}
