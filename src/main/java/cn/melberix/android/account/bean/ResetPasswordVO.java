/*
 * Holds the reset ticket, the new password and its confirmation, each with a getter and setter;
 * the two passwords are stored as given, with no check here that they match.
 */
package cn.melberix.android.account.bean;

import java.io.Serializable;

/**
 * Set a new password with a reset ticket.
 */
public class ResetPasswordVO implements Serializable {
    private String ticket;
    private String password;
    private String confirm_password;

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getConfirm_password() {
        return confirm_password;
    }

    public void setConfirm_password(String confirm_password) {
        this.confirm_password = confirm_password;
    }
}
