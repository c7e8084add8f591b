/*
 * Names the TicketSolution table and five column keys as string constants whose values equal their
 * field names.
 */
package com.telbevex.log.table;

public class TicketSolution 
{
    public static final String TABLE                                            = "TicketSolution"; // NON-NLS
    public static final String ID                                               = "ID"; // NON-NLS
    public static final String TICKETID                                         = "TICKETID"; // NON-NLS
    /**
     * RESOLUTION is the only key here that TicketNotes lacks; the other four match that table
     * value for value.
     */
    public static final String RESOLUTION                                       = "RESOLUTION"; // NON-NLS
    public static final String TECHID                                           = "TECHID"; // NON-NLS
    public static final String TIME                                             = "TIME"; // NON-NLS
}
