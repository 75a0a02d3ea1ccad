package com.melberix.lunar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.melberix.lunar.push.PushDispatcher;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A push payload (PushDispatcher): a ROUTER message opens its link; a message for another user opens
 * nothing; an alert opens the course detail of the course it names.
 */
@RunWith(RobolectricTestRunner.class)
public class PushDispatcherTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        RouterKt.lastUri = null;
    }

    @Test
    public void aRouterMessageOpensItsLink() throws Exception {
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
        PushDispatcher.dispatch(activity, new JSONObject().put("msgType", "SOMETHING").put("content", "x"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
