/*
 * Names the SoftwareUpdateReports table and nine column keys, one more than SoftwareReports, with
 * UPDATENAME placed between PRODUCTNAME and VERSION.
 */
package com.telbevex.log.table;

public class SoftwareUpdateReports 
{
    public static final String TABLE                                            = "SoftwareUpdateReports";
    public static final String ID                                               = "ID";
    public static final String MACHINEID                                        = "MACHINEID";
    public static final String PRODUCTNAME                                      = "PRODUCTNAME";
    /**
     * Only this table in the document declares UPDATENAME; the other eight keys repeat those of
     * SoftwareReports value for value.
     */
    public static final String UPDATENAME                                       = "UPDATENAME";
    public static final String VERSION                                          = "VERSION";
    public static final String VENDOR                                           = "VENDOR";
    public static final String MESSAGE                                          = "MESSAGE";
    public static final String EVENTID                                          = "EVENTID";
    public static final String TIME                                             = "TIME";
}
