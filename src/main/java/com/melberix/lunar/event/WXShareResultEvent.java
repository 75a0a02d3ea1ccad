/*
 * Event carrying a single integer errorCode, set at construction.
 */
package com.melberix.lunar.event;

/**
 * 微信分享
 *
 */

public class WXShareResultEvent {
    public int errorCode;

    public WXShareResultEvent(int errorCode) {
        this.errorCode = errorCode;
    }
}
