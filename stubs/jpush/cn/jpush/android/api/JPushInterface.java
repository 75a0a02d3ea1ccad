// Stand-in for JPush (not served). There is no push server here: init gives the device a
// registration id (kept in SharedPreferences) and tells the app's JPushMessageReceiver
// (onRegister, onConnected); alias operations are kept locally and answered the same way. Each is
// printed ("jpush: ...").
// A message comes only from a caller's explicit call to sendNotification(title, link, extras), the
// push server's part (a test's, or a drive script's `call` step): after init it posts a system
// notification and tells the receiver (onNotifyMessageArrived); opening the notification (its
// content intent) tells it onNotifyMessageOpened. The notification's extras (a JSON object of
// strings) are msgType ROUTER with the link as content (the app's link message), then the given
// extras ("key=value&key=value", values URL-encoded).
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class JPushInterface {
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    public static final String EXTRA_TYPE = "cn.jpush.android.TYPE";
    private static final String PREFS = "jpush_stand_in";
    private static boolean debugMode;
    /** The application that called init: messages reach it only after that. */
    private static Context app;
    private static int notificationId;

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
        app = context.getApplicationContext();
        String id = getRegistrationID(context);
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 18);
            prefs(context).edit().putString("registration_id", id).apply();
        }
        System.out.println("jpush: registered, registration id " + id + (debugMode ? " (debug)" : ""));
        deliver(context, new Intent().putExtra(EXTRA_TYPE, "register").putExtra("registration_id", id));
        deliver(context, new Intent().putExtra(EXTRA_TYPE, "connected").putExtra("connected", true));
    }

    /** The id given at init, or "" before the first init. */
    public static String getRegistrationID(Context context) {
        if (context == null) return "";
        return prefs(context).getString("registration_id", "");
    }

    public static void setAlias(Context context, int sequence, String alias) {
        System.out.println("jpush: alias " + alias);
        prefs(context).edit().putString("alias", alias).apply();
        deliver(context, new Intent().putExtra(EXTRA_TYPE, "alias").putExtra("alias", alias).putExtra("sequence", sequence));
    }

    public static void deleteAlias(Context context, int sequence) {
        System.out.println("jpush: alias deleted");
        prefs(context).edit().remove("alias").apply();
        deliver(context, new Intent().putExtra(EXTRA_TYPE, "alias").putExtra("sequence", sequence));
    }

    /**
     * The push server sends a notification to this device: title, the link it opens (may be empty) and
     * extras ("key=value&key=value", may be empty). Returns the notification's id, or -1 before init.
     */
    public static int sendNotification(String title, String link, String extras) throws JSONException {
        if (app == null) return -1;
        JSONObject json = new JSONObject();
        if (link != null && !link.isEmpty()) json.put("msgType", "ROUTER").put("content", link);
        if (extras != null && !extras.isEmpty()) {
            for (String pair : extras.split("&")) {
                String[] kv = pair.split("=", 2);
                json.put(Uri.decode(kv[0]), kv.length > 1 ? Uri.decode(kv[1]) : "");
            }
        }
        int id = ++notificationId;
        Intent message = new Intent().putExtra("msg_id", "stand-in-" + id).putExtra("notification_id", id)
                .putExtra("title", title).putExtra("content", title).putExtra("extras", json.toString());
        Intent opened = new Intent(message).putExtra(EXTRA_TYPE, "notification_opened")
                .setAction(ACTION_RECEIVE_MESSAGE).setPackage(app.getPackageName()).addCategory(app.getPackageName());
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        manager.createNotificationChannel(new NotificationChannel("jpush", "JPush", NotificationManager.IMPORTANCE_DEFAULT));
        manager.notify(id, new Notification.Builder(app, "jpush").setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title).setAutoCancel(true)
                .setContentIntent(PendingIntent.getBroadcast(app, id, opened, PendingIntent.FLAG_IMMUTABLE)).build());
        System.out.println("jpush: notification " + id + " " + title + " " + json);
        deliver(app, message.putExtra(EXTRA_TYPE, "notification_arrived"));
        return id;
    }
}
