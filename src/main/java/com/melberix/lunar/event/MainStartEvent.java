/*
 * Event with no fields; obtain returns a new instance on every call.
 */
package com.melberix.lunar.event;

public class MainStartEvent {
    public static MainStartEvent obtain() {
        return new MainStartEvent();
    }

}
