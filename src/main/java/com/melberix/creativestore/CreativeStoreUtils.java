/*
 * Keeps app-wide settings in a singleton: the Application, environment, pid, pad flag and two
 * logging callbacks set by init, plus version values read from webview/version.json in assets.
 * init must run before getApplication returns anything but null or before any log is forwarded;
 * until then the send methods do nothing. If reading the version file throws or yields null on the
 * first call, bcmVersion falls back to a fixed default and userDBVersion keeps "1".
 */
package com.melberix.creativestore;

import android.app.Application;
import android.content.Context;

import com.melberix.creativestore.bean.BcmVersionInfo;
import com.melberix.creativestore.utils.CreativeFileUtil;

import java.io.InputStream;
import java.util.Map;

public class CreativeStoreUtils {
    public BcmVersionInfo bcmVersionInfo;
    public String         bcmVersion;
    public Application    applicationContext;
    /**
     * Defaults that apply until init overwrites them.
     */
    public String         env                  = "release";
    public String         pid                  = "nemo";
    //默认为第一版本，写死
    public String   userDBVersion        = "1";
    public boolean    ispad                = false;
    public EventLogCallBack eventLogCallBack;
    public ErrorLogCallBack errorLogCallBack;

    public static class SingletonHoler {
        /**
         * Created when SingletonHoler is first touched; the field is public and not final, so
         * other code can replace it.
         */
        public static CreativeStoreUtils instance = new CreativeStoreUtils();
    }

    public static CreativeStoreUtils getInstance() {
        return SingletonHoler.instance;
    }

    public Application getApplication() {
        return applicationContext;
    }

    public CreativeStoreUtils init(Application application, String env, String pid, boolean ispad, EventLogCallBack eventLogCallBack, ErrorLogCallBack errorLogCallBack) {
        applicationContext = application;
        this.env = env;
        this.ispad = ispad;
        this.pid = pid;
        this.errorLogCallBack = errorLogCallBack;
        this.eventLogCallBack = eventLogCallBack;
        try {
            // Failures are printed and swallowed so init always finishes; bcmVersionInfo then
            // keeps its earlier value, null on the first call.
            getBcmVersionInfo(application, env);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bcmVersionInfo != null) {
            bcmVersion = bcmVersionInfo.getBcm_version();
            // The database version is taken from the file only when it was read; otherwise
            // userDBVersion keeps its current value.
            userDBVersion = bcmVersionInfo.getUser_db_version();
        } else {
            //当bcm配置没有读取到的时候使用默认版本
            bcmVersion = "0.9.1";
        }
        return this;
    }

    public final void getBcmVersionInfo(Context context, String env) throws Exception {
        // Throws IOException when the asset is missing; init catches that.
        InputStream i = context.getAssets().open("webview/version.json");
        bcmVersionInfo = CreativeFileUtil.parse(i, BcmVersionInfo.class);
    }

    public interface EventLogCallBack {
        /**
         * Receives the name, type and map exactly as passed to sendEventLog.
         */
        void onEvent(String s, String s1, Map<String, String> event);
    }

    public interface ErrorLogCallBack {
        void onError(String s, Exception e);

        void onError(String s, String s1);
    }

    public void sendEventLog(String name, String type, Map<String, String> tmp) {
        // Each send method does nothing while its callback is null, for example before init.
        if (eventLogCallBack != null) {
            eventLogCallBack.onEvent(name, type, tmp);
        }
    }

    public void sendErrorLog(String error, Exception e) {
        if (errorLogCallBack != null) {
            errorLogCallBack.onError(error, e);
        }
    }

    public void sendErrorLog(String error, String message) {
        if (errorLogCallBack != null) {
            errorLogCallBack.onError(error, message);
        }
    }

    public void sendEventLog(String message) {
        // Routes the message to the error callback under the fixed tag "creation event", not to
        // eventLogCallBack.
        if (errorLogCallBack != null) {
            errorLogCallBack.onError("creation event", message);
        }
    }
}
