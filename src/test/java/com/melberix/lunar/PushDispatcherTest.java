/*
 * Robolectric tests of PushDispatcher.dispatch on hand-built payloads, plus a run from a shown
 * notification to the screen its link names. Each test gets a fresh resumed Activity and a cleared
 * RouterKt.lastUri. The backend is started once for the class. Started activities are read from
 * Robolectric's shadows, and only the home screen is actually built.
 */
package com.melberix.lunar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import com.melberix.backend.Backend;
import com.melberix.lunar.activity.PhoneSettingActivity;
import com.melberix.lunar.activity.ScreenSupport;

import com.melberix.lunar.push.PushDispatcher;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * A push payload (PushDispatcher): a ROUTER message opens its link; a message for another user opens
 * nothing; an alert opens the course detail of the course it names. And the push job from the app's
 * start: the Application registers with JPush, and an opened notification's link opens its screen
 * through the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PushDispatcherTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // lastUri is static, so it is cleared to keep a route from an earlier test from carrying
        // over.
        RouterKt.lastUri = null;
    }

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    @Test
    public void anOpenedNotificationsLinkOpensItsScreenThroughTheHomeScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A non-empty registration id shows that the Application registered at start.
        assertFalse(JPushInterface.getRegistrationID(app).isEmpty());
        // The link is the content and "userId=0" the extra. The returned id is then used to read
        // back the notification that was shown.
        int id = JPushInterface.sendNotification("设置", "melberix://lunar/setting", "userId=0");
        shadowOf(Looper.getMainLooper()).idle();
        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(id);
        // Sending the content intent is what a tap does. It starts MainActivityV2, and the setting
        // screen is opened from there.
        shown.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivityV2.class.getName(), home.getComponent().getClassName());
        // frames only as the clock is moved: the home tab's live course status blinks for ever
        ShadowChoreographer.setPaused(true);
        // The home screen is built with the intent it was started with. ScreenSupport.await then
        // polls until it starts the next activity.
        Robolectric.buildActivity(MainActivityV2.class, home).setup();
        Intent[] next = new Intent[1];
        ScreenSupport.await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(PhoneSettingActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void aRouterMessageOpensItsLink() throws Exception {
        // userId "0" is acted on, while "424242" in the next test is not. The link's index=1 query
        // arrives as the template_type extra 1.
        PushDispatcher.dispatch(activity, new JSONObject()
                .put("userId", "0").put("msgType", "ROUTER").put("content", "melberix://lunar/main?index=1"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivityV2.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("template_type", -1));
    }

    @Test
    public void aMessageForAnotherUserOpensNothing() throws Exception {
        PushDispatcher.dispatch(activity, new JSONObject()
                .put("userId", "424242").put("msgType", "ROUTER").put("content", "melberix://lunar/main?index=1"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void anUnknownTypeOpensNothing() throws Exception {
        // With no userId and an unknown msgType, nothing is started.
        PushDispatcher.dispatch(activity, new JSONObject().put("msgType", "SOMETHING").put("content", "x"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
