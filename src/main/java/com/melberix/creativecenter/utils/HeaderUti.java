/*
 * Builds a JSON string of client and device details for a request header and caches it in a static
 * field. Values come from the package manager, Build, display metrics, the locale and permission
 * checks on the application held by CreativeCenterUtils. When that application is null, only
 * platform and origin are written. origin is added in every case.
 */
package com.melberix.creativecenter.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.melberix.creativecenter.CreativeCenterUtils;
import com.melberix.lunar.hook.PrivacyProxyCall;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

public class HeaderUti {

    /**
     * Cached JSON; it stays null until the first getHeaderStr call.
     */
    public static String header;

    public static String getHeaderStr() {
        header = getLocalHeader(header);
        return header;
    }

    /**
     * A non-empty argument is returned unchanged, so once the cache is filled it is never rebuilt.
     */
    public static String getLocalHeader(String header) {
        if (!TextUtils.isEmpty(header)) {
            return header;
        }
        JsonObject object = new JsonObject();
        object.addProperty("platform", "android");
        Context context = CreativeCenterUtils.getInstance().getApplication();
        if(context != null) {
            object.addProperty("swvc", getAppVersionCode());
            object.addProperty("swvn", getAppVersionName());
            try {
                // Without READ_PHONE_STATE the model becomes the marker un_permission. With it,
                // brand and model are joined by a space and URL-encoded as UTF-8, so "Acme X1"
                // becomes "Acme+X1".
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    object.addProperty("model", "un_permission");
                } else {
                    object.addProperty("model", URLEncoder.encode(getPhoneBrand() + " " + getPhoneModel(), "utf-8"));
                }
            } catch (UnsupportedEncodingException e) {
                object.addProperty("model", "unknown");
            }
            object.addProperty("resolution", getScreenResolution());
            object.addProperty("la", getLanguage());
            object.addProperty("sysv", getOsVersion());
            object.addProperty("pkg", context.getPackageName());
            object.addProperty("policy", true);
            // Repeats the swvn value under another key; build likewise repeats swvc.
            object.addProperty("appvn", getAppVersionName());
            object.addProperty("devid", getIMEI(context));
            object.addProperty("density", getDensity());
            object.addProperty("build", getAppVersionCode());
        }
        object.addProperty("origin", CreativeCenterUtils.getInstance().origin);
        return object.toString();
    }

    /**
     * Returns un_permission without READ_PHONE_STATE, otherwise the value that PrivacyProxyCall
     * reads for the android_id key. Any exception leaves whatever value was set before it was
     * thrown.
     */
    public static String getIMEI(Context context) {
        String deviceID = "000000000000000";
        try {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                deviceID = "un_permission";
            } else {
                deviceID = PrivacyProxyCall.Proxy.getString(context.getContentResolver(), "android_id");
            }
        } catch (Exception ignored) {

        }

        return deviceID;
    }

    //获取app的版本号
    public static long getAppVersionCode() {
        // Reads the int versionCode widened to long, or 0 if the package lookup fails.
        Context context = CreativeCenterUtils.getInstance().getApplication().getApplicationContext();
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
            return pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Falls back to "1.0" if the package lookup fails.
     */
    public static String getAppVersionName(){
        PackageManager pm = CreativeCenterUtils.getInstance().getApplication().getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(CreativeCenterUtils.getInstance().getApplication().getPackageName(), 0);
            return pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "1.0";
        }
    }

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static int getDensity() {
        return CreativeCenterUtils.getInstance().getApplication().getResources().getDisplayMetrics().densityDpi;
    }

   public static String getScreenResolution() {
        Context context = CreativeCenterUtils.getInstance().getApplication().getApplicationContext();
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getRealMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // Uses real metrics, which include system bars, e.g. 1080x2400.
        return width + "x" + height;
    }

    public static String getLanguage() {
        Locale locale = CreativeCenterUtils.getInstance().getApplication().getApplicationContext().getResources().getConfiguration().getLocales().get(0);
        // Country comes before language, so an en_US locale gives US-en; a locale with no country
        // gives -en.
        return locale.getCountry() + "-" + locale.getLanguage();
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

}
