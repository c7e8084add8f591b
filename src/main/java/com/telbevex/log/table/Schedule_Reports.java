/*
 * Names the Schedule_Reports table and fifteen column keys as public string constants, each key's
 * value spelled exactly as its field name, underscores included.
 */
package com.telbevex.log.table;

public class Schedule_Reports 
{
    /**
     * The value copies the class name character for character, underscore and mixed case included.
     */
    public static final String TABLE                                            = "Schedule_Reports"; 
    public static final String ID                                               = "ID";
    public static final String NAME                                             = "NAME";
    public static final String MACHINEID                                        = "MACHINEID";
    public static final String MACHINE_TYPE                                     = "MACHINE_TYPE";
    public static final String TYPE                                             = "TYPE";
    /**
     * REPORTS has the same letters as the Reports table name but a different case, so the two
     * strings are not equal under String.equals.
     */
    public static final String REPORTS                                          = "REPORTS";
    public static final String EMAIL                                            = "EMAIL";
    public static final String REPORT_FORMAT                                    = "REPORT_FORMAT";
    /**
     * GENERATE_REPORT_ON and the four keys after it share a prefix, yet each is a complete literal
     * of its own; none is built from another at run time.
     */
    public static final String GENERATE_REPORT_ON                               = "GENERATE_REPORT_ON";
    public static final String GENERATE_REPORT_ON_HOUR                          = "GENERATE_REPORT_ON_HOUR";
    public static final String GENERATE_REPORT_ON_MINS                          = "GENERATE_REPORT_ON_MINS";
    public static final String GENERATE_REPORT_FOR                              = "GENERATE_REPORT_FOR";
    public static final String GENERATE_REPORT_BUSINESS_HOUR                    = "GENERATE_REPORT_BUSINESS_HOUR";
    public static final String LAST_SCHEDULE_TIME                               = "LAST_SCHEDULE_TIME";
    public static final String NEXT_SCHEDULE_TIME                               = "NEXT_SCHEDULE_TIME";
}
