/*
 * Singleton holding a list of local style resources, a fixed status listener and a replaceable
 * event strategy listener.
 */
package com.melberix.team.receive.utils;

import com.melberix.team.bean.ResourceInfo;

import java.util.LinkedList;
import java.util.List;

public class LocalStylesManager {
    //本地风格
    public final List<ResourceInfo> mStyleInfos = new LinkedList<>();
    public final StatusListener mStatusListener;
    /**
     * Null until setEventListener is called, and each call replaces the previous listener.
     */
    public EventStrategyListener mEventListener;

    public static class SingleInstance {
        public static final LocalStylesManager INSTANCE = new LocalStylesManager();
    }

    public static LocalStylesManager getInstance() {
        return SingleInstance.INSTANCE;
    }

    private LocalStylesManager() {
        // Built once in the private constructor, so the singleton always exposes this same
        // no-method listener.
        mStatusListener = new StatusListener() {

        };
    }

    public void setEventListener(EventStrategyListener eventListener) {
        mEventListener = eventListener;
    }

    public interface EventStrategyListener {

    }

    public interface StatusListener {

    }
}
