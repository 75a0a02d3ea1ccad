/*
 * Event with no fields whose obtain method returns a fresh instance each time.
 */
package com.melberix.lunar.event;

/**
 * 忘记密码重置密码成功后的
 * */
public class ResetPasswordEvent {

    public static ResetPasswordEvent obtain() {
        return new ResetPasswordEvent();
    }
}
