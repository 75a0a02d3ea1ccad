/*
 * Singleton that stores three replaceable listeners: an event listener plus an outer and an inner
 * task status listener. Both status listeners share the same type, whose onTaskSuccess receives a
 * BcmInfoBean.
 */
package com.melberix.team.receive.utils;

public class SynergicTaskManager {

    /**
     * Each of the three listener fields stays null until its setter runs, and a setter replaces
     * the listener rather than adding a second one.
     */
    public EventListener mEventListener;
    public TaskStatusListener mStatusListener;
    public TaskStatusListener mInnerStatusListener;

    /**
     * Holder idiom: the JVM creates the single instance lazily and thread-safely on first use of
     * this class.
     */
    public static class SingleHolder {
        public static final SynergicTaskManager INSTANCE = new SynergicTaskManager();
    }

    public static SynergicTaskManager getInstance() {
        return SingleHolder.INSTANCE;
    }

    private SynergicTaskManager() {
    }

    /**
     * Returns null if setStatusListener has not been called.
     */
    public TaskStatusListener getStatusListener() {
        return mStatusListener;
    }


    public void setStatusListener(TaskStatusListener statusListener) {
        mStatusListener = statusListener;
    }

    public void setInnerStatusListener(TaskStatusListener innerStatusListener) {
        mInnerStatusListener = innerStatusListener;
    }

    public void setEventListener(EventListener eventListener) {
        mEventListener = eventListener;
    }

    public interface TaskStatusListener {
        /** A synergy task delivered its work. */
        void onTaskSuccess(com.melberix.team.bean.BcmInfoBean bcmInfo);
    }

    public interface EventListener {

    }
}
