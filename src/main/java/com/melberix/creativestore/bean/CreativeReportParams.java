/*
 * Builds a String-to-String parameter map fluently. create() gives a fresh instance. Each setter
 * adds its one fixed key only when the value is non-empty and returns this for chaining, and map()
 * hands out the live map.
 */
package com.melberix.creativestore.bean;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class CreativeReportParams {


    /**
     * Public and mutable, so entries can also be put or removed directly; map() returns this same
     * object, not a copy.
     */
    public Map<String, String> params = new HashMap<>();

    public static CreativeReportParams create() {
        return new CreativeReportParams();
    }


    public CreativeReportParams setLimitNumber(String number) {
        // TextUtils.isEmpty treats null and "" alike, so either one leaves any earlier value for
        // the key untouched; for example, setSpace("a").setSpace("") keeps space=a.
        if (!TextUtils.isEmpty(number)) {
            params.put("limited_number", number);
        }
        return this;
    }

    public CreativeReportParams setVoiceName(String voiceName) {
        if (!TextUtils.isEmpty(voiceName)) {
            params.put("vioce_name", voiceName);
        }
        return this;
    }

    public CreativeReportParams setSpace(String space) {
        if (!TextUtils.isEmpty(space)) {
            params.put("space", space);
        }
        return this;
    }

    public CreativeReportParams setRoleType(String name) {
        if (!TextUtils.isEmpty(name)) {
            params.put("role_type", name);
        }
        return this;
    }


    public CreativeReportParams setHelpName(String name) {
        if (!TextUtils.isEmpty(name)) {
            params.put("help_name", name);
        }
        return this;
    }

    public CreativeReportParams setHelpType(String type) {
        if (!TextUtils.isEmpty(type)) {
            params.put("help_type", type);
        }
        return this;
    }

    public Map<String, String> map() {
        return params;
    }
}
