/*
 * Names the SqlData table and eleven column keys as public string constants, each value spelled
 * like its field; unlike most event tables here it has no EVENTID.
 */
package com.telbevex.log.table;

public class SqlData 
{
    public static final String TABLE                                            = "SqlData";
    public static final String ID                                               = "ID";
    public static final String MACHINEID                                        = "MACHINEID";
    /**
     * SEVERITY, ACTIONID and CLASSTYPE appear in no other table of this document.
     */
    public static final String SEVERITY                                         = "SEVERITY";
    public static final String ACTIONID                                         = "ACTIONID";
    public static final String CLASSTYPE                                        = "CLASSTYPE";
    public static final String USERNAME                                         = "USERNAME";
    /**
     * INSTANCENAME, DATABASENAME, SCHEMANAME and OBJECTNAME are four separate keys declared in
     * that order; nothing here joins them into a single name.
     */
    public static final String INSTANCENAME                                     = "INSTANCENAME";
    public static final String DATABASENAME                                     = "DATABASENAME";
    public static final String SCHEMANAME                                       = "SCHEMANAME";
    public static final String OBJECTNAME                                       = "OBJECTNAME";
    public static final String TIME                                             = "TIME";
}
