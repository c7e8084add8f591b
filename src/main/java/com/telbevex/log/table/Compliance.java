/*
 * The Compliance table name and seven column names, each value equal to its field name.
 */
package com.telbevex.log.table;

public class Compliance {

    public static final String TABLE = "Compliance";
    public static final String ID = "ID";
    public static final String NAME = "NAME";
    public static final String CONDITION = "CONDITION";
    public static final String FIELDS = "FIELDS";
    public static final String LOGTYPE = "LOGTYPE";
    /**
     * TABLE_NAME is a column name of its own, separate from the TABLE constant that holds
     * Compliance.
     */
    public static final String TABLE_NAME = "TABLE_NAME";
    public static final String GROUP_ID = "GROUP_ID";
}
