// Stand-in for JPush (not served). There is no push server here: init gives the device a
// registration id (kept in SharedPreferences) and tells the app's JPushMessageReceiver
// (onRegister, onConnected); alias operations are kept locally and answered the same way.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    public static final String EXTRA_TYPE = "cn.jpush.android.TYPE";
    private static final String PREFS = "jpush_stand_in";
    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    static void deliver(Context context, Intent intent) {
        intent.setAction(ACTION_RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.addCategory(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public static void init(Context context) {
        String id = getRegistrationID(context);
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 18);
            prefs(context).edit().putString("registration_id", id).apply();
        }
        deliver(context, new Intent().putExtra(EXTRA_TYPE, "register").putExtra("registration_id", id));
        deliver(context, new Intent().putExtra(EXTRA_TYPE, "connected").putExtra("connected", true));
    }

    /** The id given at init, or "" before the first init. */
    public static String getRegistrationID(Context context) {
        if (context == null) return "";
        return prefs(context).getString("registration_id", "");
    }

    public static void setAlias(Context context, int sequence, String alias) {
        prefs(context).edit().putString("alias", alias).apply();
        deliver(context, new Intent().putExtra(EXTRA_TYPE, "alias").putExtra("alias", alias).putExtra("sequence", sequence));
    }

    public static void deleteAlias(Context context, int sequence) {
        prefs(context).edit().remove("alias").apply();
        deliver(context, new Intent().putExtra(EXTRA_TYPE, "alias").putExtra("sequence", sequence));
    }
}
