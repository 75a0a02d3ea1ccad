/*
 * Helpers used across the client. There are null and empty-string guards that throw
 * NullPointerException, and package queries for installed state, version name and version code.
 * The version lookups return null or -1 for a package that is not found instead of throwing.
 */
package com.gardebex.bfc.account.auth.client;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.melberix.lunar.hook.PrivacyProxyCall;

import java.util.List;

public class Utils {

    /**
     * Returns the reference unchanged, so the check can wrap an expression inline.
     */
    public static <T> T checkNotNull(T reference, String errorMessage) {
        if (reference == null) {
            throw new NullPointerException(errorMessage);
        } else {
            return reference;
        }
    }

    /**
     * For String arguments the compiler picks this overload, so an empty string fails too, e.g.
     * tagName "appPackageName" gives the message "appPackageName can not be null!!!".
     */
    public static String checkNotNull(String name, String tagName) {
        if (TextUtils.isEmpty(name)) {
            throw new NullPointerException(tagName+" can not be null!!!");
        } else {
            return name;
        }
    }

    /**
     * 检查APP 是否安装
     */
    public static boolean isAppInstalled(Context context, String pkg) {
        PackageManager pm = context.getApplicationContext().getPackageManager();
        // Scans the full installed-package list through the proxy call and matches by exact
        // package name; a null list counts as not installed.
        List<PackageInfo> installedPackages = PrivacyProxyCall.Proxy.getInstalledPackages(pm, 0);
        if (installedPackages == null) {
            return false;
        }

        for (PackageInfo packageInfo : installedPackages) {
            if (pkg.equals(packageInfo.packageName)) {
                return true;
            }
        }

        return false;
    }

    public static String getVersionName(Context context) {
        return getVersionName(context, context.getPackageName());
    }

    public static String getVersionName(Context context, String pkg) {
        String versionName = null;
        try {
            // A package that is not found leaves versionName null, and so does a package with no
            // version name.
            PackageInfo packageInfo = context.getApplicationContext().getPackageManager().getPackageInfo(pkg, 0);
            if (packageInfo != null) {
                versionName = packageInfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        return versionName;
    }

    public static int getVersionCode(Context context) {
        return getVersionCode(context, context.getPackageName());
    }

    public static int getVersionCode(Context context, String pkg) {
        // Stays -1 when getPackageInfo throws NameNotFoundException for the package.
        int versionCode = -1;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkg, 0);
            if (packageInfo != null) {
                versionCode = packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        return versionCode;
    }
}
