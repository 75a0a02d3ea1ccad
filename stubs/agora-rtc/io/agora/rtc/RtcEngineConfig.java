// Stand-in for Agora RTC 3.x (not served): the engine's creation settings.
package io.agora.rtc;

import android.content.Context;

public class RtcEngineConfig {
    public static class LogConfig {
        public int level;
    }

    public Context mContext;
    public String mAppId;
    public IRtcEngineEventHandler mEventHandler;
    public LogConfig mLogConfig;
}
