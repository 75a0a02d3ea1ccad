/*
 * Activity lifecycle events emitted by BaseCreativeActivity; DESTORY ends bound Rx streams.
 */
package com.melberix.creativecenter.base;

/**
 * Activity生命周期
 */
public enum CreativeActivityLifeCycleEvent {
    CREATE,
    START,
    RESUME,
    PAUSE,
    STOP,
    DESTORY,
    RESTART
}
