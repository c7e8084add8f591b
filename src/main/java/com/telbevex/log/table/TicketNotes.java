/*
 * Names the TicketNotes table and five column keys as string constants, each value equal to its
 * field name.
 */
package com.telbevex.log.table;

public class TicketNotes 
{
    public static final String TABLE                                            = "TicketNotes"; // NON-NLS
    public static final String ID                                               = "ID"; // NON-NLS
    /**
     * TicketSolution declares the same keys in the same order, with RESOLUTION in place of NOTES.
     */
    public static final String TICKETID                                         = "TICKETID"; // NON-NLS
    public static final String NOTES                                            = "NOTES"; // NON-NLS
    public static final String TECHID                                           = "TECHID"; // NON-NLS
    public static final String TIME                                             = "TIME"; // NON-NLS
}
