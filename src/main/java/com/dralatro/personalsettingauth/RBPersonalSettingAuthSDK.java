/*
 * Entry point for host apps. initRBAuthConfig keeps the application context and forwards the
 * credentials to RBConfigureUtil, while the other helpers open an app-store detail screen and
 * classify packages and devices by name prefixes.
 */
package com.dralatro.personalsettingauth;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

public class RBPersonalSettingAuthSDK {

    public static Context sAppContext;

    public static void initRBAuthConfig(Context context, String token, String secret) {
        if(context != null){
            // The application context is kept instead of the passed one, so the static field does
            // not hold an Activity; a null context leaves any earlier value in place.
            sAppContext = context.getApplicationContext();
        }
        RBConfigureUtil.initRBAuthConfig(token, secret);
    }

    /**
     * Starts a fixed store detail activity for pkg in a new, cleared task, and packages matching
     * isDralatroPackage also get type=auto_download. It returns false only if startActivity
     * throws, for example ActivityNotFoundException when that component is absent.
     */
    public static boolean appstore(Context context, String pkg) {
        try {
            Intent i = new Intent();
            i.setComponent(new ComponentName("cn.dream.android.appstore",
                    "cn.dream.android.appstore.ui.activity.AppDetailActivity_"));
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("pkg", pkg);
            if (isDralatroPackage(pkg)) {
                i.putExtra("type", "auto_download");
            }
            context.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    public static boolean isDralatroPackage(String pkg) {
        if (TextUtils.isEmpty(pkg)) {
            return false;
        }
        return pkg.startsWith("com.dralatro") || pkg.startsWith("cn.dream") ||
                pkg.startsWith("cn.classone") || pkg.startsWith("android.dream") ||
                pkg.startsWith("com.dream");
    }

    public static boolean isUnSupportDralatroMachine(){
        return Build.MODEL.startsWith("Dralatro_Q");
    }

    /**
     * The brand must equal "dralatro" ignoring case; failing that, the lowercased model must start
     * with "dralatro_", so a model "Dralatro_Q5" also passes.
     */
    public static boolean isDralatroMachine() {
        String brand = Build.BRAND;
        if (brand != null) {
            brand = brand.toLowerCase();
        }
        if (!TextUtils.isEmpty(brand) && "dralatro".equals(brand)) {
            return true;
        }
        String manufacture = Build.MODEL;
        if (manufacture != null) {
            manufacture = manufacture.toLowerCase();
        }
        return !TextUtils.isEmpty(manufacture) && manufacture.startsWith("dralatro_");
    }
}
