/*
 * Names the TicketPriority table and its two column keys, ID and NAME, as string constants.
 */
package com.telbevex.log.table;

public class TicketPriority 
{
    public static final String TABLE                                            = "TicketPriority"; // NON-NLS
    public static final String ID                                               = "ID"; // NON-NLS
    public static final String NAME                                             = "NAME"; // NON-NLS
}
