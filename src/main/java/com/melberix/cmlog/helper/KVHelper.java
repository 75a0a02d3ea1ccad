/*
 * Stores one InitConfigResp as a JSON string in the private "cmlog" SharedPreferences file; init
 * must run before the read or write methods, which otherwise return null or do nothing.
 */
package com.melberix.cmlog.helper;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.melberix.cmlog.data.resp.InitConfigResp;
import com.melberix.cmlog.utils.GsonGet;

/**
 * 一些方便存一点小数据到sp的方法
 */

public class KVHelper {


    public static SharedPreferences cmlog;
    public static String INIT_CONFIG = "initConfigResp";

    public static void init(Application application) {
        if (application != null) {
            cmlog = application.getSharedPreferences("cmlog", Context.MODE_PRIVATE);
        }
    }


    public static InitConfigResp getLocalConfig() {
        if (cmlog != null) {
            String localConfig = cmlog.getString(INIT_CONFIG,"");
            if (!TextUtils.isEmpty(localConfig)) {
                try {
                    // Any parse failure is caught and ends at the null return, so unreadable
                    // stored JSON looks like no config.
                    return GsonGet.INSTANCE.get().fromJson(localConfig,InitConfigResp.class);
                } catch (Exception r) {

                }
            }
        }
        return null;
    }

    public static void updateLocalConfig(InitConfigResp mInitResp) {
        if (cmlog != null && mInitResp != null) {
            try {
                String config = GsonGet.INSTANCE.get().toJson(mInitResp);
                // apply makes the value visible to getLocalConfig at once while the disk write
                // finishes in the background.
                cmlog.edit().putString(INIT_CONFIG,config).apply();
            } catch (Exception r) {
            }
        }
    }
}
