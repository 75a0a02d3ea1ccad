/*
 * Fragment lifecycle events emitted by CreativeRxLifeFragment; only DESTORY ends bound streams,
 * not DESTORY_VIEW or DETACH.
 */
package com.melberix.creativecenter.base;

/**
 * Fragment生命周期
 */
public enum  CreativeFragmentLifeCycleEvent {
    ATTACH,
    CREATE,
    CREATE_VIEW,
    ACTIVITY_CREATE,
    START,
    RESUME,
    PAUSE,
    STOP,
    DESTORY_VIEW,
    DESTORY,
    DETACH
}
