/*
 * Ticket holder that, unlike TicketResult, the app can also fill in through setTicket.
 */
package cn.melberix.android.account.bean;

import java.io.Serializable;

/**
 * Captcha ticket.
 */
public class TicketVo implements Serializable {
    private String ticket;

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }
}
