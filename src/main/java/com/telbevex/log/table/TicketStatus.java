/*
 * Names the TicketStatus table and three column keys as string constants, each value equal to its
 * field name.
 */
package com.telbevex.log.table;

public class TicketStatus 
{
    public static final String TABLE                                            = "TicketStatus"; // NON-NLS
    public static final String ID                                               = "ID"; // NON-NLS
    /**
     * INTERNAL_NAME and NAME are separate keys; TicketPriority has NAME but no INTERNAL_NAME.
     */
    public static final String INTERNAL_NAME                                    = "INTERNAL_NAME"; // NON-NLS
    public static final String NAME                                             = "NAME"; // NON-NLS
}
