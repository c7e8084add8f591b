/*
 * Names the ComputerAcntCreated table and twenty-eight columns, each value equal to its field
 * name; apart from TABLE, the set matches ComputerAcntModified name for name.
 */
package com.telbevex.log.table;

public class ComputerAcntCreated {
    /**
     * Every field is a static final String set from a literal, so Java copies the value into any
     * class that reads it at compile time; a changed value reaches those classes only after they
     * are recompiled.
     */
    public static final String TABLE = "ComputerAcntCreated";
    public static final String ID = "ID";
    public static final String MACHINEID = "MACHINEID";
    public static final String USERNAME = "USERNAME";
    public static final String DOMAIN = "DOMAIN";
    public static final String TARGETMACHINE = "TARGETMACHINE";
    public static final String TARGETDOMAIN = "TARGETDOMAIN";
    public static final String SAM_ACCOUNT_NAME = "SAM_ACCOUNT_NAME";
    public static final String DISPLAY_NAME = "DISPLAY_NAME";
    public static final String USER_PRINCIPAL_NAME = "USER_PRINCIPAL_NAME";
    public static final String HOME_DIRECTORY = "HOME_DIRECTORY";
    public static final String HOME_DRIVE = "HOME_DRIVE";
    public static final String SCRIPT_PATH = "SCRIPT_PATH";
    public static final String PROFILE_PATH = "PROFILE_PATH";
    public static final String USER_WORKSTATIONS = "USER_WORKSTATIONS";
    public static final String PASSWORD_LAST_SET = "PASSWORD_LAST_SET";
    public static final String ACCOUNT_EXPIRES = "ACCOUNT_EXPIRES";
    public static final String PRIMARY_GROUPID = "PRIMARY_GROUPID";
    public static final String ALLOWEDTODELEGATETO = "ALLOWEDTODELEGATETO";
    public static final String OLD_UAC_VALUE = "OLD_UAC_VALUE";
    public static final String NEW_UAC_VALUE = "NEW_UAC_VALUE";
    public static final String USER_ACCOUNT_CONTROL = "USER_ACCOUNT_CONTROL";
    public static final String USER_PARAMETERS = "USER_PARAMETERS";
    public static final String SID_HISTORY = "SID_HISTORY";
    public static final String LOGON_HOURS = "LOGON_HOURS";
    public static final String DNS_HOSTNAME = "DNS_HOSTNAME";
    /**
     * The value is SEVICE_PRINCIPAL_NAMES, spelled as the field is, and ComputerAcntModified holds
     * the identical string.
     */
    public static final String SEVICE_PRINCIPAL_NAMES = "SEVICE_PRINCIPAL_NAMES";
    public static final String EVENTID = "EVENTID";
    public static final String TIME = "TIME";
}
