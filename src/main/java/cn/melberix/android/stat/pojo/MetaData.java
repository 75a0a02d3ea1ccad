package cn.melberix.android.stat.pojo;

import cn.melberix.android.stat.MelbeRixStat;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Meta block of a report. d starts as DEVICE_TYPE, and p is read from MelbeRixStat when the object
 * is built.
 */
public class MetaData implements Serializable {

    // Field names are the JSON keys: d = device type, p = app key.
    public Map<String, String> a;

    private static final int DEVICE_TYPE = 2;

    public String p;

    public int d = DEVICE_TYPE;

    public String s;

    public MetaData() {
        a = new HashMap<>();
        p = MelbeRixStat.getAppKey();
    }

    public static MetaData fromJSON(String jsonStr) {
        Gson gson = new Gson();
        return gson.fromJson(jsonStr, MetaData.class);
    }

    @Override
    public boolean equals(Object obj) {
        boolean isEqual = false;
        if (obj != null && obj instanceof MetaData) {
            MetaData other = (MetaData) obj;
            // Only p and d take part in equality; a and s are ignored. This matches hashCode,
            // which also uses only d and p.
            if ((this.p == null ? other.p == null : this.p.equals(other.p)) && this.d == other.d) {
                isEqual = true;
            }
        }
        return isEqual;
    }

    @Override
    public int hashCode() {
        int hashcode = d;
        hashcode ^= (p != null ? p.hashCode() : 1);
        return hashcode;
    }
}
