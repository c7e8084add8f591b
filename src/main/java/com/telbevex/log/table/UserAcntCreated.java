/*
 * Names the UserAcntCreated table and twenty-six column keys as public string constants, each
 * value spelled like its field, making it the widest table in this document.
 */
package com.telbevex.log.table;

public class UserAcntCreated 
{
    public static final String TABLE                                            = "UserAcntCreated";
    public static final String ID                                               = "ID";
    public static final String MACHINEID                                        = "MACHINEID";
    /**
     * USERNAME with DOMAIN and TARGETUSER with TARGETDOMAIN are two distinct name-and-domain
     * pairs, the same four keys that SpecialLogon declares.
     */
    public static final String USERNAME                                         = "USERNAME";
    public static final String DOMAIN                                           = "DOMAIN";
    public static final String TARGETUSER                                       = "TARGETUSER";
    public static final String TARGETDOMAIN                                     = "TARGETDOMAIN";
    /**
     * SAM_ACCOUNT_NAME, DISPLAY_NAME and USER_PRINCIPAL_NAME are three separate keys, and their
     * underscores are part of the values, unlike the run-together style of TARGETUSER.
     */
    public static final String SAM_ACCOUNT_NAME                                 = "SAM_ACCOUNT_NAME";
    public static final String DISPLAY_NAME                                     = "DISPLAY_NAME";
    public static final String USER_PRINCIPAL_NAME                              = "USER_PRINCIPAL_NAME";
    public static final String HOME_DIRECTORY                                   = "HOME_DIRECTORY";
    public static final String HOME_DRIVE                                       = "HOME_DRIVE";
    public static final String SCRIPT_PATH                                      = "SCRIPT_PATH";
    public static final String PROFILE_PATH                                     = "PROFILE_PATH";
    public static final String USER_WORKSTATIONS                                = "USER_WORKSTATIONS";
    public static final String PASSWORD_LAST_SET                                = "PASSWORD_LAST_SET";
    public static final String ACCOUNT_EXPIRES                                  = "ACCOUNT_EXPIRES";
    /**
     * PRIMARY_GROUPID has an underscore before GROUPID but none inside it, so it is not equal to
     * the "GROUP_ID" value in Reports.
     */
    public static final String PRIMARY_GROUPID                                  = "PRIMARY_GROUPID";
    /**
     * ALLOWEDTODELEGATETO has no underscores, although most of the keys around it do.
     */
    public static final String ALLOWEDTODELEGATETO                              = "ALLOWEDTODELEGATETO";
    /**
     * OLD_UAC_VALUE, NEW_UAC_VALUE and USER_ACCOUNT_CONTROL are three separate keys, and none is
     * derived from the others in this class.
     */
    public static final String OLD_UAC_VALUE                                    = "OLD_UAC_VALUE";
    public static final String NEW_UAC_VALUE                                    = "NEW_UAC_VALUE";
    public static final String USER_ACCOUNT_CONTROL                             = "USER_ACCOUNT_CONTROL";
    public static final String USER_PARAMETERS                                  = "USER_PARAMETERS";
    public static final String SID_HISTORY                                      = "SID_HISTORY";
    public static final String LOGON_HOURS                                      = "LOGON_HOURS";
    /**
     * EVENTID and TIME end the list with the same values as the keys of the same name in
     * SpecialLogon and UserAcntLockOut.
     */
    public static final String EVENTID                                          = "EVENTID";
    public static final String TIME                                             = "TIME";
}
