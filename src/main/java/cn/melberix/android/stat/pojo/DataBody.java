package cn.melberix.android.stat.pojo;

import cn.melberix.android.stat.MelbeRixStat;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Request body for one upload: device info, meta data and an event list. Gson writes the public
 * fields under their one-letter names.
 */
public class DataBody {
    // Field names are the JSON keys: e = device info, m = meta data, b = events.
    public Map<String, String> e;

    public MetaData m;

    public List<EventInfo> b;

    public DataBody() {
        Map<String, String> deviceInfoMap = MelbeRixStat.sharedInstance().getDeviceInfo();
        // Without device info from MelbeRixStat, an empty map is used. A null field would be left
        // out of Gson output, so e would vanish from the JSON.
        if (deviceInfoMap != null) {
            this.e = deviceInfoMap;
        } else {
            this.e = new HashMap<>();
        }
        this.m = new MetaData();
        this.b = new ArrayList<>();
    }

    public String toJSON() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    public static DataBody fromJSON(String jsonStr) {
        Gson gson = new Gson();
        return gson.fromJson(jsonStr, DataBody.class);
    }

    @Override
    public boolean equals(Object obj) {
        boolean isEqual = false;
        if (obj != null && obj instanceof DataBody) {
            DataBody other = (DataBody) obj;
            if (this.m.equals(other.m) && this.b.equals(other.b) && this.e.equals(other.e)) {
                isEqual = true;
            }
        }
        return isEqual;
    }

    @Override
    public int hashCode() {
        // Each null part counts as 1 before the XOR.
        int hashcode = m != null ? m.hashCode() : 1;
        hashcode ^= (b != null ? b.hashCode() : 1);
        hashcode ^= (e != null ? e.hashCode() : 1);
        return hashcode;
    }
}
