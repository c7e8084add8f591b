/*
 * Names the TimeChange table and eight column keys as string constants, each value equal to its
 * field name.
 */
package com.telbevex.log.table;

public class TimeChange 
{
    public static final String TABLE                                            = "TimeChange";
    public static final String ID                                               = "ID";
    public static final String MACHINEID                                        = "MACHINEID";
    public static final String USERNAME                                         = "USERNAME";
    public static final String DOMAIN                                           = "DOMAIN";
    /**
     * PREVVALUE and NEWVALUE are two separate keys, distinct from TIME as well, and no other table
     * in the document declares either of them.
     */
    public static final String PREVVALUE                                        = "PREVVALUE";
    public static final String NEWVALUE                                         = "NEWVALUE";
    public static final String EVENTID                                          = "EVENTID";
    public static final String TIME                                             = "TIME";
}
