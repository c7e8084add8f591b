/*
 * Names the Tickets table and ten column keys as public string constants, each value spelled like
 * its field.
 */
package com.telbevex.log.table;

public class Tickets 
{
    public static final String TABLE                                            = "Tickets"; // NON-NLS
    public static final String ID                                               = "ID"; // NON-NLS
    /**
     * REQUESTER and REQUESTER_MAIL are two distinct keys that differ only by the suffix.
     */
    public static final String REQUESTER                                        = "REQUESTER"; // NON-NLS
    public static final String REQUESTER_MAIL                                   = "REQUESTER_MAIL"; // NON-NLS
    public static final String STATUSID                                         = "STATUSID"; // NON-NLS
    public static final String PRIORITYID                                       = "PRIORITYID"; // NON-NLS
    public static final String SUBJECT                                          = "SUBJECT"; // NON-NLS
    public static final String CONTENT                                          = "CONTENT"; // NON-NLS
    /**
     * TECHID has the same value as in TicketNotes and TicketSolution.
     */
    public static final String TECHID                                           = "TECHID"; // NON-NLS
    /**
     * Tickets uses CREATED_TIME and CLOSED_TIME where TicketNotes and TicketSolution use a single
     * TIME key.
     */
    public static final String CREATED_TIME                                     = "CREATED_TIME"; // NON-NLS
    public static final String CLOSED_TIME                                      = "CLOSED_TIME"; // NON-NLS
}
