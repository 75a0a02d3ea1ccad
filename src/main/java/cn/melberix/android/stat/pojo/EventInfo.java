/*
 * Data model for one tracked event. Each instance stamps its own creation time from MelbeRixStat,
 * holds an event id and two string maps, and turns itself into JSON through Gson. Equality and
 * hashing use only t, e and d. So two events built in the same second with the same id and data
 * count as equal even when i or x differ.
 */
package cn.melberix.android.stat.pojo;

import cn.melberix.android.stat.MelbeRixStat;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class EventInfo {

    /**
     * These are predefined values for e, but the constructors accept any string, so nothing limits
     * e to these four.
     */
    public static final String EVENT_SESSION = "session";
    public static final String EVENT_ACCOUNT_INFO = "login_count";

    public static final String EVENT_VIEW = "view";
    public static final String EVENT_DURATION = "duration";

    // Field names are the JSON keys: d = business data, e = event id,
    // x = additional map, i = timestamp in ms, t = timestamp.
    public Map<String, String> d;

    public String e;

    public Map<String, String> x;

    public String i;

    public int t;

    public EventInfo() {
        // i and t come from MelbeRixStat when the event is constructed, not when it is sent. i is
        // the millisecond value as a string.
        i = "" + MelbeRixStat.currentTimestampMs();
        t = MelbeRixStat.currentTimestamp();
        this.d = new HashMap<>();
        x = new HashMap<>();
    }

    public EventInfo(String eventId) {
        this.e = eventId;
        i = "" + MelbeRixStat.currentTimestampMs();
        t = MelbeRixStat.currentTimestamp();
        this.d = new HashMap<>();
        x = new HashMap<>();
    }

    /**
     * d is the caller's map itself, not a copy, so later changes to that map show up in this
     * event. A null bizData leaves d null, and equals and hashCode both allow that.
     */
    public EventInfo(String eventId, Map<String, String> bizData) {
        this.e = eventId;
        i = "" + MelbeRixStat.currentTimestampMs();
        t = MelbeRixStat.currentTimestamp();
        this.d = bizData;
        x = new HashMap<>();
    }

    public String toJSON() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    public static EventInfo fromJSON(String jsonStr) {
        Gson gson = new Gson();
        return gson.fromJson(jsonStr, EventInfo.class);
    }

    @Override
    public boolean equals(Object obj) {
        boolean isEqual = false;
        if (obj != null && obj instanceof EventInfo) {
            EventInfo other = (EventInfo) obj;
            if (this.t == other.t
                    && (this.e == null ? other.e == null : this.e.equals(other.e))
                    && (this.d == null ? other.d == null : this.d.equals(other.d))) {
                isEqual = true;
            }
        }
        return isEqual;
    }

    @Override
    public int hashCode() {
        // A t of zero or below is replaced by 1 before the XOR. For example, t = 0, an empty d and
        // a null e give 1 ^ 0 ^ 1 = 0.
        int hashcode = t > 0 ? t : 1;
        hashcode = hashcode ^ (d != null ? d.hashCode() : 1);
        hashcode = hashcode ^ (e != null ? e.hashCode() : 1);
        return hashcode;
    }

    @Override
    public String toString() {
        return toJSON();
    }
}
