/*
 * Serializable pair of an auth code and its expires_in value, exposed through getters and setters
 * named after the snake_case fields.
 */
package com.melberix.lunar.bean;

import java.io.Serializable;

/**
 * <p>
 * 登录信息
 * </p>
 */
public class AuthVO implements Serializable {
    private String auth_code;
    private int expires_in;

    public String getAuth_code() {
        return auth_code;
    }

    public void setAuth_code(String auth_code) {
        this.auth_code = auth_code;
    }

    public int getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(int expires_in) {
        this.expires_in = expires_in;
    }
}
