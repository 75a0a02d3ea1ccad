/*
 * Writes Android debug and error logs prefixed with the calling method, source file and line
 * number, which it finds by walking a fresh stack trace past this class's own frames. The caller's
 * details go into static fields that parseMessage writes and packMessage reads, so each log call
 * runs both under a class-wide lock and no other log call can overwrite them between the two
 * steps. When show is false, nothing is logged.
 */
package com.melberix.creativestore.utils;

import android.util.Log;

/**
 * desc   :日志打印工具类
 */

public class CreativeLoggerUtil {

    public static boolean show = true;
    public static String sMethodName;
    public static String sContent;
    public static int sLineNumber;
    public static String sClassName;

    public static void d(String message) {
        // Uses a fixed tag, unlike e(message), which passes null so the caller's class name
        // becomes the tag.
        d("nemolog", message);
    }

    public static void d(String tag, String message) {
        if (show) {
            // Index 0 is this method and index 1 is its caller. Through d(message) or e(message),
            // that caller is the one-argument overload in this class, whose frames parseMessage skips.
            synchronized (CreativeLoggerUtil.class) {
                parseMessage(new Throwable().getStackTrace());
                Log.d(tag == null ? sClassName : tag, packMessage(message));
            }
        }
    }

    public static void e(String message) {
        e(null, message);
    }

    public static void e(String tag, String message) {
        if (show) {
            synchronized (CreativeLoggerUtil.class) {
                parseMessage(new Throwable().getStackTrace());
                Log.e(tag == null ? sClassName : tag, packMessage(message));
            }
        }
    }

    public static void parseMessage(StackTraceElement[] stackTrace) {
        // The loop stops at the last index, so even a trace made up only of this class's frames
        // gives an index that is in bounds.
        int i = 1;
        while (i < stackTrace.length - 1 && CreativeLoggerUtil.class.getName().equals(stackTrace[i].getClassName())) {
            i++;
        }
        sClassName = stackTrace[i].getClassName();
        sContent = stackTrace[i].getFileName();
        sMethodName = stackTrace[i].getMethodName();
        sLineNumber = stackTrace[i].getLineNumber();
    }

    public static String packMessage(String message) {
        return show ? (sMethodName + "(" + sContent + ":" + sLineNumber + ")" + message) : "";
    }
}
