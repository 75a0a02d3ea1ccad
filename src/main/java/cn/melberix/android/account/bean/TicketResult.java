/*
 * Read-only bean: the ticket has a getter and no setter.
 */
package cn.melberix.android.account.bean;

import java.io.Serializable;

/**
 * Reset-password ticket.
 */
public class TicketResult implements Serializable {
    private String ticket;

    public String getTicket() {
        return ticket;
    }
}
