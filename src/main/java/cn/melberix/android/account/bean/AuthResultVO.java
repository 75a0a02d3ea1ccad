/*
 * Read-only account privacy data: username, phone number, email and whether a password exists; no
 * setter or constructor assigns the fields.
 */
package cn.melberix.android.account.bean;

import java.io.Serializable;

/**
 * Privacy info of the logged-in account.
 */
public class AuthResultVO implements Serializable {
    private String username;
    private boolean has_password;
    private String phone_number;
    private String email;

    public String getUsername() {
        return username;
    }

    public boolean isHas_password() {
        return has_password;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public String getEmail() {
        return email;
    }
}
