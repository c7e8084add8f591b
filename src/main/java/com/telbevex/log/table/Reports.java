/*
 * Names the Reports table and seven of its column keys as public string constants, each column
 * key's value equal to its own field name.
 */
package com.telbevex.log.table;

public class Reports 
{
    /**
     * A static final String set from a literal is a compile-time constant, so classes that read it
     * keep a copy and must be recompiled when it changes.
     */
    public static final String TABLE                                            = "Reports"; 
    public static final String ID                                               = "ID";
    public static final String NAME                                             = "NAME";
    public static final String CONDITION                                        = "CONDITION";
    public static final String FIELDS                                           = "FIELDS";
    public static final String NOTIFICATIONS                                    = "NOTIFICATIONS";
    /**
     * TABLE_NAME is a column key whose value is the text TABLE_NAME, not the table name held by
     * TABLE.
     */
    public static final String TABLE_NAME                                       = "TABLE_NAME";
    public static final String GROUP_ID                                         = "GROUP_ID";
}
