package com.melberix.lunar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.melberix.backend.Backend;
import com.melberix.backend.StatReport;
import com.melberix.lunar.activity.FirstActivity;
import com.melberix.lunar.data.LocalPreferences;

import org.junit.BeforeClass;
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
    /** Up before the app starts, so that its statistics client reaches it too. */
    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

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

    /** A splash ad kept from an earlier start: tapping it reports the ad click (entry_page_click) with the ad's id. */
    @Test
    public void tappingTheSplashAdReportsItsClick() throws Exception {
        LocalPreferences.INSTANCE.updateAgreementVersion(0, 0, 0);
        RuntimeEnvironment.getApplication().getSharedPreferences("splash_ad", 0).edit().putString("ad",
                "{\"imgUrl\":\"https://static-platform.example/ad7.png\",\"router\":\"melberix://lunar/main\",\"id\":\"ad7\",\"title\":\"Cats\"}").commit();
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        first.findViewById(R.id.splashCover).performClick();
        long end = System.currentTimeMillis() + 60_000;
        while (StatReport.events().stream().noneMatch(e -> e.has("e") && "entry_page_click".equals(e.get("e").getAsString())
                && "ad7".equals(e.getAsJsonObject("d").get("yid").getAsString()))) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no entry_page_click event for the ad: " + StatReport.events());
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
