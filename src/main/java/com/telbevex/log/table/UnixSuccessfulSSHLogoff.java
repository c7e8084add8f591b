/*
 * Names the UnixSuccessfulSSHLogoff table and six column keys as string constants, each value
 * equal to its field name.
 */
package com.telbevex.log.table;

public class UnixSuccessfulSSHLogoff   
{
    /**
     * This TABLE value spells Successful where the other Unix success tables spell Success, and it
     * has no SERVICENAME key, unlike UnixSuccessSSHLogon.
     */
    public static final String TABLE                                            = "UnixSuccessfulSSHLogoff"; 
    public static final String ID                                               = "ID";
    public static final String MACHINEID                                        = "MACHINEID";
    public static final String USERNAME                                         = "USERNAME";
    public static final String REMOTEHOST                                       = "REMOTEHOST";
    public static final String MESSAGE                                          = "MESSAGE";
    public static final String TIME                                             = "TIME";
}
