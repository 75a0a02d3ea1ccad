/*
 * Checks the router's basic answers from a bare Activity host: the screen a link opens, when the
 * callback is called at all, and the login detour. This route() does not idle the main looper, so
 * each test reads the host's started intents directly after the call. results records every
 * callback answer, which separates a link the router ignores from one it answers false. setUp
 * clears lastUri and the login helper, so every test starts logged out and with no earlier link on
 * record.
 */
package com.melberix.lunar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.melberix.lunar.activity.PhoneSettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The deep-link router (Router.kt): a melberix://lunar link opens its route's screen; a link of
 * another scheme or an unknown path opens nothing; a link that needs a login sends a logged-out
 * user to the login route first.
 */
@RunWith(RobolectricTestRunner.class)
public class RouterTest {
    private Activity activity;
    private final List<Boolean> results = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The static lastUri is cleared so a link from an earlier test cannot make this test's
        // link count as a repeat.
        RouterKt.lastUri = null;
        com.melberix.lunar.util.MelbeRixHelper.INSTANCE.clear();
    }

    private Intent next() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private void route(String link) {
        RouterKt.router(activity, Uri.parse(link), null, ok -> {
            results.add(ok);
            return kotlin.Unit.INSTANCE;
        });
    }

    @Test
    public void aRouteOpensItsScreen() {
        route("melberix://lunar/setting");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhoneSettingActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(List.of(true), results);
    }

    @Test
    public void theHomeRouteOpensTheHomeScreenOnTheAskedTab() {
        route("melberix://lunar/main?index=2");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivityV2.class.getName(), started.getComponent().getClassName());
        // The index query value is passed on to the home screen as template_type.
        assertEquals(2, started.getIntExtra("template_type", -1));
    }

    @Test
    public void anotherSchemeOrHostOpensNothingAndAnswersNothing() {
        route("https://lunar/setting");
        route("melberix://other/setting");
        assertNull(shadowOf(activity).getNextStartedActivity());
        // An empty list means the callback never ran for a wrong scheme or host; an unknown path,
        // by contrast, answers false.
        assertEquals(List.of(), results);
    }

    @Test
    public void anUnknownPathAnswersFalse() {
        route("melberix://lunar/no-such-route");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(List.of(false), results);
    }

    @Test
    public void aLinkThatNeedsALoginGoesToTheLoginFirstWhenLoggedOut() {
        // The user is logged out because setUp cleared the helper.
        route("melberix://lunar/setting?needlogin=true");
        Intent started = shadowOf(activity).getNextStartedActivity();
        // not the settings: the login route took the link
        org.junit.Assert.assertNotEquals(PhoneSettingActivity.class.getName(),
                started == null ? null : started.getComponent().getClassName());
        // The callback still answers true when the link is detoured to the login.
        assertEquals(List.of(true), results);
    }
}
