/*
 * Process-wide relay for analytics events. The holder class creates the single instance on the
 * first getInstance call, and each sendEventLog call is handed to the callback set by init.
 */
package cn.melberix.android.sketch.utils;

import java.util.Map;

public class ReportUtils {
    public ReportCallBack reportCallBack;

    public interface ReportCallBack {
        void onEvent(String event, String name, Map<String, String> params);
    }

    public static class SingletonHoler {
        public static ReportUtils instance = new ReportUtils();
    }

    private ReportUtils() {

    }

    public static ReportUtils getInstance() {
        return SingletonHoler.instance;
    }

    public void init(ReportCallBack reportCallBack) {
        // A later call replaces the previous callback.
        this.reportCallBack = reportCallBack;
    }

    public void sendEventLog(String eventId, String eventName, Map<String, String> params) {
        // Events sent before init, or after init with null, are dropped silently.
        if (reportCallBack != null) {
            reportCallBack.onEvent(eventId, eventName, params);
        }
    }
}
