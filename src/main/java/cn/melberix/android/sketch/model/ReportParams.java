/*
 * Builds a string map of report parameters with chained setters. create() starts an empty
 * instance, and each setter adds its fixed key only when the value is non-empty. map() returns the
 * same map that the setters write to.
 */
package cn.melberix.android.sketch.model;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class ReportParams {

    public Map<String,String> params = new HashMap<>();

    public static ReportParams create() {
        return new ReportParams();
    }

    public ReportParams setRevoleType(String type) {
        // TextUtils.isEmpty treats null and "" alike, so either value leaves any earlier entry for
        // the key in place.
        if(!TextUtils.isEmpty(type)){
            params.put("revolve_type",type);
        }
        return this;
    }

    public ReportParams setSize(String size) {
        if(!TextUtils.isEmpty(size)){
            params.put("size",size);
        }
        return this;
    }

    public ReportParams setMode(String mode) {
        if(!TextUtils.isEmpty(mode)){
            params.put("mode",mode);
        }
        return this;
    }

    public ReportParams setSpecialType(String specialType) {
        if(!TextUtils.isEmpty(specialType)){
            params.put("specially_type",specialType);
        }
        return this;
    }

    public Map<String, String> map() {
        return params;
    }
}
