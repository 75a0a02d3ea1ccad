/*
 * Collects unrelated static helpers: the Application taken from the utilcode library's Utils, a
 * null check that throws with a given message, detaching a view from its parent, package queries
 * against the PackageManager, and directory creation.
 */
package com.prinetia.xzz.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.io.File;

/**
 * Small helpers: the Application, argument checks, installed packages, directories.
 */
public class Utils {

    public static Application getApp() {
        return com.blankj.utilcode.util.Utils.getApp();
    }

    public static <T> T checkNotNull(T object, String message) {
        if (object == null) throw new NullPointerException(message);
        return object;
    }

    public static void removeViewFormParent(View view) {
        if (view == null) return;
        ViewParent parent = view.getParent();
        // Only a ViewGroup parent can remove the view; a view with no parent, or with another kind
        // of parent, is left as it is.
        if (parent instanceof ViewGroup) ((ViewGroup) parent).removeView(view);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flags 0 asks only for the basic package info. A package that is not installed shows
            // up as NameNotFoundException, which maps to false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The package's version code, or -1 when it isn't installed. */
    public static long getVersionCode(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            // getLongVersionCode is only available from API 28.
            return info.getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    /** Makes the directory (and its parents) if missing; true when it exists afterwards. */
    public static boolean createDir(String path) {
        if (path == null) return false;
        File dir = new File(path);
        // A path that already exists as a regular file is not a directory, and mkdirs fails on it,
        // so the result is false.
        return dir.isDirectory() || dir.mkdirs();
    }
}
