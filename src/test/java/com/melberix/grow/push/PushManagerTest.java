/*
 * Robolectric tests of PushManager. One test covers registration and incoming notifications
 * relayed to a PushLocalReceiver that the app registers. The other covers how a notification's
 * click intent is parsed into a deep link or a route. A Recorder subclass logs each callback as a
 * "kind:extra" string so the test can check order and content. Idling the main looper delivers the
 * broadcasts queued between steps.
 */
package com.melberix.grow.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.melberix.grow.push.jpush.common.PushLocalReceiver;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The push job: JPush's callbacks reach the app's manifest receivers, which relay them as local
 * broadcasts to the app's PushLocalReceiver; a push's click intent is turned into a route.
 */
@RunWith(RobolectricTestRunner.class)
public class PushManagerTest {

    /**
     * Each override appends its callback kind and the extra string the manager passes. For a
     * received notification that extra is JSON text.
     */
    static class Recorder extends PushLocalReceiver {
        final List<String> events = new ArrayList<>();

        @Override
        public void onArrive(Intent intent, String extra) {
            events.add("arrive:" + extra);
        }

        @Override
        public void onRegister(Intent intent, String extra) {
            events.add("register:" + extra);
        }

        @Override
        public void onReceived(Intent intent, String extra) {
            events.add("received:" + extra);
        }
    }

    @Test
    public void registrationAndNotificationsReachTheAppsLocalReceiver() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Recorder recorder = new Recorder();
        // The receiver is registered before initPush, so the register callback that follows
        // initialization has somewhere to go.
        PushManager.INSTANCE.registerBroadcast(app, recorder);

        PushManager.INSTANCE.initPush(app, "user-1", false);
        // Idling runs the queued local broadcast carrying the registration id.
        shadowOf(Looper.getMainLooper()).idle();
        String id = PushManager.INSTANCE.getRegistrationId(app);
        assertFalse(id.isEmpty());
        // The id read back must be non-empty and must also appear in a register event. That ties
        // the id the receiver got to the one the manager reports.
        assertTrue(recorder.events.toString(), recorder.events.contains("register:" + id));

        // A notification arriving from the push service, as JPush delivers it.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED")
                .setPackage(app.getPackageName()).addCategory(app.getPackageName())
                .putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", "New lesson")
                .putExtra("cn.jpush.android.MSG_ID", "m-7"));
        // Idling delivers the JPush broadcast to the manifest receiver and then that receiver's
        // relayed local broadcast.
        shadowOf(Looper.getMainLooper()).idle();
        // The newest event is taken because the register event sits earlier in the list.
        String received = recorder.events.get(recorder.events.size() - 1);
        assertTrue(received, received.startsWith("received:"));
        // The JPush title and message-id extras come out under msg_title and msg_id: "New lesson"
        // and "m-7".
        JSONObject json = new JSONObject(received.substring("received:".length()));
        assertEquals("New lesson", json.getString("msg_title"));
        assertEquals("m-7", json.getString("msg_id"));
    }

    private static List<String> route(Intent intent) {
        List<String> result = new ArrayList<>();
        // A Java lambda for a Kotlin function type must return Unit explicitly. Each call records
        // "uri|router", with a missing value printed as null.
        PushManager.INSTANCE.analyticalIntent(intent, (uri, router) -> {
            result.add(uri + "|" + router);
            return kotlin.Unit.INSTANCE;
        });
        return result;
    }

    @Test
    public void aClickIntentGivesTheDeepLinkOrThePushsRoute() throws Exception {
        // A deep link is handed on as it is.
        Uri link = Uri.parse("melberix://lunar/setting");
        // An ACTION_VIEW intent with data yields that uri and a null router.
        assertEquals("[melberix://lunar/setting|null]", route(new Intent(Intent.ACTION_VIEW, link)).toString());

        // A JPush click: msgType ROUTER routes to its content, else its router field is used.
        JSONObject extras = new JSONObject().put("msgType", "ROUTER").put("content", "melberix://lunar/main");
        // In this payload form the extras are a JSON string in n_extras, itself inside JSON under
        // JMessageExtra. A ROUTER message's content becomes the router.
        Intent push = new Intent().putExtra("JMessageExtra", new JSONObject().put("n_extras", extras.toString()).toString());
        assertEquals("[null|melberix://lunar/main]", route(push).toString());

        extras = new JSONObject().put("msgType", "TEXT").put("router", "melberix://lunar/course");
        // Here the JSON sits directly under "extra". For a TEXT message the router field is used.
        push = new Intent().putExtra("extra", extras.toString());
        assertEquals("[null|melberix://lunar/course]", route(push).toString());

        // Without a route nothing is called.
        extras = new JSONObject().put("msgType", "TEXT").put("content", "hello");
        // A TEXT message with only content, and an intent with no extras, both leave the list
        // empty because the callback never ran.
        assertTrue(route(new Intent().putExtra("extra", extras.toString())).isEmpty());
        assertTrue(route(new Intent()).isEmpty());
    }
}
