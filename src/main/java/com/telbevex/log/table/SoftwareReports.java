/*
 * Names the SoftwareReports table and eight column keys as string constants whose values equal
 * their own field names.
 */
package com.telbevex.log.table;

public class SoftwareReports  
{
    public static final String TABLE                                            = "SoftwareReports";
    public static final String ID                                               = "ID";
    /**
     * MACHINEID, EVENTID and TIME hold the same values as the keys of the same name in the
     * package's other tables, so the value alone does not show which table it came from.
     */
    public static final String MACHINEID                                        = "MACHINEID";
    public static final String PRODUCTNAME                                      = "PRODUCTNAME";
    public static final String VERSION                                          = "VERSION";
    public static final String VENDOR                                           = "VENDOR";
    public static final String MESSAGE                                          = "MESSAGE";
    public static final String EVENTID                                          = "EVENTID";
    public static final String TIME                                             = "TIME";
}
