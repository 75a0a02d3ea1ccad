// Stand-in for Sensors Analytics (not served). No data is sent: events are kept in memory (the last
// few hundred) and written to logcat when the options enable logging.
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SensorsDataAPI {
    private static final int KEPT_EVENTS = 500;
    private static SensorsDataAPI instance;
    private static SAConfigOptions configOptions;

    private final JSONObject superProperties = new JSONObject();
    private final List<JSONObject> events = new ArrayList<>();
    private final Map<String, long[]> timers = new HashMap<>();
    private final String anonymousId = UUID.randomUUID().toString();
    private String loginId;

    public static synchronized void startWithConfigOptions(Context context, SAConfigOptions options) {
        configOptions = options;
        if (instance == null) instance = new SensorsDataAPI();
    }

    /** Works before start too, as the SDK does: events are then kept but never logged. */
    public static synchronized SensorsDataAPI sharedInstance() {
        // Before start, the real SDK hands back an empty implementation that drops every call;
        // here a live instance is made, and it keeps the events.
        if (instance == null) instance = new SensorsDataAPI();
        return instance;
    }

    public static SAConfigOptions getConfigOptions() {
        return configOptions;
    }

    public synchronized void registerSuperProperties(JSONObject properties) {
        if (properties == null) return;
        for (Iterator<String> it = properties.keys(); it.hasNext(); ) {
            String key = it.next();
            try {
                superProperties.put(key, properties.opt(key));
            } catch (Exception ignored) {
            }
        }
    }

    public synchronized JSONObject getSuperProperties() {
        try {
            return new JSONObject(superProperties.toString());
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public String getAnonymousId() {
        return anonymousId;
    }

    public synchronized String getLoginId() {
        return loginId;
    }

    public synchronized void login(String loginId) {
        this.loginId = loginId;
    }

    public synchronized void logout() {
        this.loginId = null;
    }

    public void track(String eventName) {
        track(eventName, null);
    }

    public synchronized void track(String eventName, JSONObject properties) {
        // Events here hold only event, time, distinct_id and properties; the real SDK also adds an
        // event type, library details and device preset properties.
        JSONObject event = new JSONObject();
        try {
            event.put("event", eventName);
            event.put("time", System.currentTimeMillis());
            event.put("distinct_id", loginId != null ? loginId : anonymousId);
            JSONObject all = getSuperProperties();
            if (properties != null) {
                for (Iterator<String> it = properties.keys(); it.hasNext(); ) {
                    String key = it.next();
                    all.put(key, properties.opt(key));
                }
            }
            event.put("properties", all);
        } catch (Exception ignored) {
        }
        events.add(event);
        if (events.size() > KEPT_EVENTS) events.remove(0);
        if (configOptions != null && configOptions.logEnabled) Log.i("SA.SensorsDataAPI", event.toString());
    }

    /** The events tracked so far, oldest first. */
    public synchronized List<JSONObject> getTrackedEvents() {
        return new ArrayList<>(events);
    }

    public void trackAppInstall(JSONObject properties) {
        track("$AppInstall", properties);
    }

    public void trackViewScreen(Object fragment) {
        JSONObject properties = new JSONObject();
        try {
            // Only the fragment's class name goes into $screen_name, whereas the real SDK puts the
            // hosting activity's name and a bar before it.
            if (fragment != null) properties.put("$screen_name", fragment.getClass().getName());
        } catch (Exception ignored) {
        }
        track("$AppViewScreen", properties);
    }

    /** Starts a timer and returns its id, to be passed to trackTimerEnd. */
    public synchronized String trackTimerStart(String eventName) {
        String id = eventName + "_" + UUID.randomUUID();
        timers.put(id, new long[]{SystemClock.elapsedRealtime(), 0, 0});
        return id;
    }

    public synchronized void trackTimerPause(String eventId) {
        long[] t = timers.get(eventId);
        if (t != null && t[2] == 0) {
            t[1] += SystemClock.elapsedRealtime() - t[0];
            t[2] = 1;
        }
    }

    public synchronized void trackTimerResume(String eventId) {
        long[] t = timers.get(eventId);
        if (t != null && t[2] == 1) {
            t[0] = SystemClock.elapsedRealtime();
            t[2] = 0;
        }
    }

    /** Tracks the timer's event with $event_duration in seconds; an unknown id tracks no duration. */
    public void trackTimerEnd(String eventId, JSONObject properties) {
        long[] t;
        synchronized (this) {
            t = timers.remove(eventId);
        }
        JSONObject all = properties != null ? properties : new JSONObject();
        String name = eventId == null ? "" : eventId;
        int cut = name.lastIndexOf('_');
        if (t != null) {
            long ms = t[1] + (t[2] == 0 ? SystemClock.elapsedRealtime() - t[0] : 0);
            try {
                all.put("$event_duration", ms / 1000.0);
            } catch (Exception ignored) {
            }
            if (cut > 0) name = name.substring(0, cut);
        }
        track(name, all);
    }
}
