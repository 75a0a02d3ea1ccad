package com.melberix.lunar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.melberix.backend.Backend;
import com.melberix.lunar.activity.FirstActivity;
import com.melberix.lunar.data.LocalPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: MainApplication loads the environment's config, and the launcher (FirstActivity)
 * brings up the phone's home screen once the agreement is accepted.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void theLauncherOpensTheHomeScreen() throws Exception {
        Backend.start();
        assertNotNull(MainApplication.configVO);
        assertEquals("authorization=", MainApplication.getTokenKey());
        LocalPreferences.INSTANCE.updateAgreementVersion(0, 0, 0);
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(first).getNextStartedActivity();
        assertEquals(MainActivityV2.class.getName(), started.getComponent().getClassName());
        // the launcher is left out of the activity records
        org.junit.Assert.assertNull(MainApplication.findActivityByStackRecord(FirstActivity.class));
    }
}
