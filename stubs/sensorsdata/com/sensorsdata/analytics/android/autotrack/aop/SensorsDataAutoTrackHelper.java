// Stand-in for Sensors Analytics auto-track (not served): the calls its plugin injects into click
// handlers. Auto-tracking is not rebuilt, so they do nothing.
package com.sensorsdata.analytics.android.autotrack.aop;

import android.view.MenuItem;
import android.view.View;

public class SensorsDataAutoTrackHelper {
    public static void trackViewOnClick(View view) {
    }

    public static void trackMenuItem(Object object, MenuItem menuItem) {
    }
}
