/*
 * Collects events in a shared pending list, turns each flushed batch into a report, and posts
 * reports with OkHttp on one background thread. The builder-style setters return the instance for
 * chaining and should run before init, since init copies the channel into the device info and
 * registers the activity tracker only if view tracking is already on. Uploads are fire and forget:
 * the response code or failure is only logged.
 */
package cn.melberix.android.stat;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import cn.melberix.android.stat.pojo.EventInfo;
import cn.melberix.android.stat.pojo.ReportInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's event statistics: records events (and, with view tracking, each activity shown) and
 * uploads them as a report to the stat server of the environment (ENV 1 formal, else test), one
 * by one when sending immediately, else in batches of BATCH_SIZE.
 */
public class MelbeRixStat {
    private static final String TAG = "MelbeRixStat";
    private static final String FORMAL_URL = "https://stat.service.example/v1/report";
    private static final String TEST_URL = "https://test-stat.service.example/v1/report";
    private static final int BATCH_SIZE = 10;
    private static final MelbeRixStat INSTANCE = new MelbeRixStat();
    /**
     * Static and set by init, so it stays empty until then.
     */
    private static String sAppKey = "";

    private final OkHttpClient client = new OkHttpClient();
    /**
     * A single thread, so reports are posted one at a time in the order they were queued.
     */
    private final ExecutorService sender = Executors.newSingleThreadExecutor();
    private final List<EventInfo> pending = new ArrayList<>();
    private boolean loggingEnabled;
    private boolean viewTracking;
    private boolean shortName;
    private boolean sendImmediate;
    private String channel = "";
    /**
     * 1 selects the formal server; the default 0 and any other value select the test one.
     */
    private int env;
    /**
     * Null until init builds it.
     */
    private Map<String, String> deviceInfo;

    public static MelbeRixStat sharedInstance() {
        return INSTANCE;
    }

    public static String getAppKey() {
        return sAppKey;
    }

    public static long currentTimestampMs() {
        return System.currentTimeMillis();
    }

    public static int currentTimestamp() {
        // Seconds since the epoch, narrowed to int.
        return (int) (System.currentTimeMillis() / 1000);
    }

    public MelbeRixStat setLoggingEnabled(boolean enabled) {
        loggingEnabled = enabled;
        return this;
    }

    public MelbeRixStat setViewTracking(boolean enabled) {
        viewTracking = enabled;
        return this;
    }

    public MelbeRixStat setAutoTrackingUseShortName(boolean enabled) {
        shortName = enabled;
        return this;
    }

    public MelbeRixStat setChannel(String channel) {
        this.channel = channel == null ? "" : channel;
        return this;
    }

    public MelbeRixStat setENV(int env) {
        this.env = env;
        return this;
    }

    public MelbeRixStat isSendImmediate(boolean immediate) {
        sendImmediate = immediate;
        return this;
    }

    public void init(Context context, String appKey) {
        sAppKey = appKey;
        deviceInfo = new HashMap<>();
        deviceInfo.put("os", "android");
        deviceInfo.put("os_version", Build.VERSION.RELEASE);
        deviceInfo.put("brand", Build.BRAND);
        deviceInfo.put("model", Build.MODEL);
        // Copied at this moment, so setChannel after init does not reach the device info.
        deviceInfo.put("channel", channel);
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Left out when the package lookup fails; the failure is only logged.
            deviceInfo.put("app_version", info.versionName);
        } catch (Exception e) {
            log("no package info: " + e);
        }
        // Needs setViewTracking(true) before init; the tracker is registered on the application so
        // it sees every activity.
        if (viewTracking && context.getApplicationContext() instanceof Application) {
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new ViewTracker());
        }
    }

    public Map<String, String> getDeviceInfo() {
        return deviceInfo;
    }

    public void recordEvent(String eventId) {
        record(new EventInfo(eventId));
    }

    public void recordEvent(String eventId, Map<String, String> attrs) {
        record(new EventInfo(eventId, attrs));
    }

    private void record(EventInfo event) {
        List<EventInfo> batch = null;
        // The list is copied and cleared under the lock and uploaded outside it, so no event is
        // taken twice by concurrent callers. With immediate sending off, the tenth event sends all
        // ten; fewer stay pending until the count reaches BATCH_SIZE.
        synchronized (pending) {
            pending.add(event);
            if (sendImmediate || pending.size() >= BATCH_SIZE) {
                batch = new ArrayList<>(pending);
                pending.clear();
            }
        }
        if (batch != null) {
            upload(batch);
        }
    }

    private void upload(List<EventInfo> events) {
        // One report per batch, holding every event taken from the pending list.
        final ReportInfo report = new ReportInfo(ReportInfo.TYPE_NORMAL);
        report.data.b.addAll(events);
        // Chosen when the batch is queued, so a later setENV affects only later batches.
        final String url = env == 1 ? FORMAL_URL : TEST_URL;
        sender.execute(() -> {
            Request request = new Request.Builder().url(url)
                    .post(RequestBody.create(report.toJSON(), MediaType.parse("application/json; charset=utf-8")))
                    .build();
            // try-with-resources closes the response; the events of a failed request are not put
            // back in the pending list.
            try (Response response = client.newCall(request).execute()) {
                log("report " + events.size() + " events: " + response.code());
            } catch (Exception e) {
                log("report failed: " + e);
            }
        });
    }

    private void log(String msg) {
        if (loggingEnabled) {
            Log.d(TAG, msg);
        }
    }

    /**
     * Records a view event for each activity shown, named by its class.
     */
    private class ViewTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            Map<String, String> data = new HashMap<>();
            // The simple class name with short names on, the fully qualified one otherwise.
            data.put("name", shortName ? activity.getClass().getSimpleName() : activity.getClass().getName());
            // Fires on every resume, so returning to an activity records it again.
            recordEvent(EventInfo.EVENT_VIEW, data);
        }

        /**
         * The other lifecycle callbacks are empty; only resumes are tracked.
         */
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
