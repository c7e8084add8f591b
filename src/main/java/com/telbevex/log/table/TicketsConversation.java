/*
 * Names the TicketsConversation table and seven column keys as string constants; unlike the other
 * ticket tables it declares no TIME key.
 */
package com.telbevex.log.table;

public class TicketsConversation 
{
    public static final String TABLE                                            = "TicketsConversation"; // NON-NLS
    public static final String ID                                               = "ID"; // NON-NLS
    public static final String TICKETID                                         = "TICKETID"; // NON-NLS
    /**
     * TICKET_REPLYTOID and TICKETID are separate keys; the first is not derived from the second.
     */
    public static final String TICKET_REPLYTOID                                 = "TICKET_REPLYTOID"; // NON-NLS
    public static final String TO_ADDRESS                                       = "TO_ADDRESS"; // NON-NLS
    public static final String CC                                               = "CC"; // NON-NLS
    public static final String SUBJECT                                          = "SUBJECT"; // NON-NLS
    public static final String CONTENT                                          = "CONTENT"; // NON-NLS
 }
