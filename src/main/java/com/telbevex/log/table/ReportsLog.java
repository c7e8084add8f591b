/*
 * Names the ReportsLog table plus two column keys, ID and TYPE, as string constants.
 */
package com.telbevex.log.table;

public class ReportsLog 
{
    public static final String TABLE                                            = "ReportsLog"; 
    public static final String ID                                               = "ID";
    public static final String TYPE                                             = "TYPE";
}
