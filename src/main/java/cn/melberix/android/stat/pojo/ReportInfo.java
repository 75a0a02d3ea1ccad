/*
 * Top-level report that pairs a type string with a DataBody, which carries device info, MetaData
 * and the event list. toJSON serializes the whole tree through Gson in one call.
 */
package cn.melberix.android.stat.pojo;

import com.google.gson.Gson;

public class ReportInfo {

    /**
     * Only these two values are defined for type, but the constructor accepts any string.
     */
    public static final String TYPE_NORMAL = "0";
    public static final String TYPE_CRASH = "1";

    public DataBody data;

    public String type;

    public String alg;

    public ReportInfo(String type) {
        this.type = type;
        // Building the DataBody reads device info and the app key from MelbeRixStat at this moment.
        this.data = new DataBody();
    }

    public String toJSON() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    public static ReportInfo fromJSON(String jsonStr) {
        Gson gson = new Gson();
        return gson.fromJson(jsonStr, ReportInfo.class);
    }

    /**
     * alg plays no part in equality or hashing, so reports that differ only in alg compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        boolean isEqual = false;
        if (obj != null && obj instanceof ReportInfo) {
            ReportInfo other = (ReportInfo) obj;
            if (this.data.equals(other.data) && this.type.equals(other.type)) {
                isEqual = true;
            }
        }
        return isEqual;
    }

    @Override
    public int hashCode() {
        int hashcode = data != null ? data.hashCode() : 1;
        hashcode = hashcode ^ (type != null ? type.hashCode() : 1);
        return hashcode;
    }
}
