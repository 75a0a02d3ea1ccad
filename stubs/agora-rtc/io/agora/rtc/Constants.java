// Stand-in for Agora RTC 3.x (not served): the constants that com.melberix.rtcsdk reads.
package io.agora.rtc;

public class Constants {
    public static final int CONNECTION_STATE_DISCONNECTED = 1;
    public static final int CONNECTION_STATE_CONNECTING = 2;
    public static final int CONNECTION_STATE_CONNECTED = 3;
    public static final int CONNECTION_STATE_RECONNECTING = 4;
    public static final int CONNECTION_STATE_FAILED = 5;

    public enum LogLevel {
        LOG_LEVEL_NONE(0x0000), LOG_LEVEL_INFO(0x0001), LOG_LEVEL_WARN(0x0002), LOG_LEVEL_ERROR(0x0004), LOG_LEVEL_FATAL(0x0008);

        private final int value;

        LogLevel(int value) {
            this.value = value;
        }

        public static int getValue(LogLevel level) {
            return level.value;
        }
    }
}
