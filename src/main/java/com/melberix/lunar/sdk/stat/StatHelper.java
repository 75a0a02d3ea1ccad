/*
 * Gates analytics event recording behind one flag. init stores the enable switch and, when it is
 * true, configures the shared MelbeRixStat instance. sendCommonEvent drops events unless that flag
 * is set.
 */
package com.melberix.lunar.sdk.stat;

import android.app.Activity;
import android.content.Context;

import cn.melberix.android.stat.MelbeRixStat;

import com.melberix.lunar.activity.NewBcmActivityV2;
import com.melberix.lunar.ui.BlackActivity;
import com.melberix.lunar.util.SystemUtil;

import java.util.Map;

public class StatHelper {

    /**
     * Set only by init. It stays false until init runs with enable true, so events sent earlier
     * are silently dropped.
     */
    public static boolean sInit;

    public static void init(Context context, boolean enable) {
        sInit = enable;
        if (!enable) {
            return;
        }
        MelbeRixStat.sharedInstance()
                .setLoggingEnabled(false)
                .setViewTracking(true)
                .setAutoTrackingUseShortName(true)
                .setChannel(SystemUtil.getChannel())
                .setENV(1)
                .isSendImmediate(true)
                .init(context, "lunar");
    }

    public static void sendCommonEvent(String event, Map<String, String> attrs) {
        if (!sInit) {
            return;
        }
        // A null or empty attribute map falls back to the recordEvent overload that takes no
        // attributes.
        if (attrs != null && attrs.size() > 0) {
            MelbeRixStat.sharedInstance().recordEvent(event, attrs);
        } else {
            MelbeRixStat.sharedInstance().recordEvent(event);
        }
    }

    public static void diffViewName(Activity activity) {
        if (NewBcmActivityV2.class.isInstance(activity)) {
            //ignore

        } else if (BlackActivity.class.isInstance(activity)) {
            //ignore
        }
    }

}
