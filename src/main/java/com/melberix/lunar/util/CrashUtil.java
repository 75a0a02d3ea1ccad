/*
 * Installs itself as the process-wide handler for uncaught exceptions, writes a crash report to a
 * file, and then either ends the process or passes the exception to the handler installed before
 * it. init must run first, because it stores the context used for memory info and file saving, the
 * optional callback, and the previous default handler. A report gathers version lines, every
 * static field of Build, memory figures, the crashed thread, and the stack traces of the exception
 * and its causes. It is then saved under nemo/crashLog with a timestamped name.
 */
package com.melberix.lunar.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.melberix.lunar.MainApplication;
import com.prinetia.xzz.utils.FileHelper;
import com.prinetia.xzz.utils.Logger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashUtil implements Thread.UncaughtExceptionHandler {
    public static final String TAG = "CrashUtil";
    public Context mContext;
    /**
     * The handler that was the default before init; exceptions go to it whenever this class does
     * not end the process itself.
     */
    public Thread.UncaughtExceptionHandler mDefaultHandler;
    /**
     * When false, crashes are not logged to file here and always go to the previous handler.
     */
    public boolean needCaught;
    public ExceptionCallBack mExceptionCallBack;

    public enum Singleton {
        instance;

        CrashUtil mCrashUtil = new CrashUtil();

        public final CrashUtil get() {
            return mCrashUtil;
        }
    }

    public static CrashUtil get() {
        return Singleton.instance.get();
    }

    public void init(Context context, ExceptionCallBack callBack, boolean needCaught) {
        mContext = context;
        mExceptionCallBack = callBack;
        this.needCaught = needCaught;
        // The previous default is read before this object replaces it, so these two lines must
        // stay in this order.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }


    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // The callback runs on every crash, before any logging, whether or not needCaught is set.
        if (mExceptionCallBack != null)
            mExceptionCallBack.onException();
        // With needCaught on, a saved report leads to closing all activities and exiting with
        // status 2; only a null throwable, which handleException reports as unsolved, falls
        // through to the previous handler.
        if (needCaught) {
            boolean isSolvedException = handleException(t, e);
            if (isSolvedException) {
                e.printStackTrace();
                MainApplication.finishAllActivity();
                System.exit(2);
            } else if (mDefaultHandler != null) {
                mDefaultHandler.uncaughtException(t, e);
            }
        } else if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(t, e);
        }
    }

    /**
     * Returns false only for a null throwable; otherwise the report is written and the crash
     * counts as handled.
     */
    public final boolean handleException(Thread thread, Throwable ex) {
        if (ex == null) {
            return false;
        }
        saveLogAtFile(thread, ex);
        return true;
    }

    public final String getDeviceMessages() {
        StringBuilder stringBuilder = new StringBuilder();
        // Any exception while reading fields stops the loop, and the text gathered up to that
        // point is still returned.
        try {
            stringBuilder.append("versionName=")
                    .append("5.1.7")
                    .append("\n")
                    .append("versionCode=")
                    .append(501700)
                    .append("\n")
                    .append("Build.VERSION.RELEASE=")
                    .append(Build.VERSION.RELEASE)
                    .append("\n")
                    .append("Build.VERSION.SDK_INT=")
                    .append(String.valueOf(Build.VERSION.SDK_INT))
                    .append("\n")
                    .append("=================================================================================\n");
            // Each declared field of Build is read as a static value through field.get(null).
            Field[] buildFields = Build.class.getDeclaredFields();
            for (Field field : buildFields) {
                field.setAccessible(true);
                stringBuilder.append(field.getName() + "=");
                stringBuilder.append(field.get(null).toString());
                stringBuilder.append("\n");
            }
        } catch (Exception e) {
            Logger.d(TAG, e.toString());
        }
        return stringBuilder.toString();
    }

    /**
     * Needs the context stored by init; availMem and threshold are the byte counts reported by
     * ActivityManager.
     */
    public final String getMemoryMessages() {
        ActivityManager activityManager = (ActivityManager) mContext.getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return (
                "memoryInfo.availMem="
                        + String.valueOf(memoryInfo.availMem)
                        + "\nmemoryInfo.lowMemory="
                        + String.valueOf(memoryInfo.lowMemory)
                        + "\nmemoryInfo.threshold="
                        + String.valueOf(memoryInfo.threshold)
                        + "\n=================================================================================\n");
    }

    public final void saveLogAtFile(Thread thread, Throwable ex) {
        StringWriter info = new StringWriter();
        PrintWriter printWriter = new PrintWriter(info);
        printWriter.append(getDeviceMessages());
        printWriter.append("=================================================================================\n");
        printWriter.append(getMemoryMessages());
        printWriter.append("=================================================================================\n");
        // A thread named main with id 1 is written as main(1).
        if (thread != null) {
            printWriter.append(
                    "The crashed thread is : " +
                            String.format(
                                    "%s(%d)",
                                    thread.getName(),
                                    thread.getId()
                            ) + "\n\n");
        }
        ex.printStackTrace(printWriter);
        printWriter.append("=================================================================================\n");
        // printStackTrace already prints the cause chain, and this loop then writes each cause's
        // full trace again after the divider.
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = info.toString();
        // The name has second precision, following the pattern crash_yyyy-MM-dd-HH:mm:ss.txt, so
        // two crashes in the same second get the same name.
        String now = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss").format(new Date());
        String fileName = "nemo/crashLog/" + "crash_" + now + ".txt";
        byte[] data = result.getBytes(StandardCharsets.UTF_8);
        // Saves the UTF-8 bytes of the report under the relative path, using the context from
        // init.
        FileHelper.INSTANCE.saveFile(mContext, fileName, data);
    }

    public interface ExceptionCallBack {
        void onException();
    }
}
