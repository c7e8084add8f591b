/*
 * Names the UnixUnSuccessSSHLogon table and seven column keys as string constants, each value
 * equal to its field name.
 */
package com.telbevex.log.table;

public class UnixUnSuccessSSHLogon 
{
    /**
     * The value writes UnSuccess with a capital S, unlike UnixUnsuccessLogonLongPassword, so the
     * two spellings are different strings.
     */
    public static final String TABLE                                            = "UnixUnSuccessSSHLogon"; 
    public static final String ID                                               = "ID";
    public static final String MACHINEID                                        = "MACHINEID";
    public static final String SERVICENAME                                      = "SERVICENAME";
    public static final String USERNAME                                         = "USERNAME";
    public static final String REMOTEHOST                                       = "REMOTEHOST";
    public static final String MESSAGE                                          = "MESSAGE";
    public static final String TIME                                             = "TIME";
}
