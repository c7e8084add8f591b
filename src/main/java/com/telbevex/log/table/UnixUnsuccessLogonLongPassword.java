/*
 * Names the UnixUnsuccessLogonLongPassword table and five column keys as string constants, each
 * value equal to its field name.
 */
package com.telbevex.log.table;

public class UnixUnsuccessLogonLongPassword 
{
    /**
     * The value writes Unsuccess with a lowercase s, and this table also has no REMOTEHOST key.
     */
    public static final String TABLE                                            = "UnixUnsuccessLogonLongPassword"; 
    public static final String ID                                               = "ID";
    public static final String MACHINEID                                        = "MACHINEID";
    public static final String USERNAME                                         = "USERNAME";
    public static final String MESSAGE                                          = "MESSAGE";
    public static final String TIME                                             = "TIME";
}
