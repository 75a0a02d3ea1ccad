/*
 * Tests how the external-link screen routes an ACTION_VIEW link under Robolectric. The route
 * depends on whether a home screen is already in the process-wide activity records. On a cold
 * start the link is parked in MainApplication, FirstActivity is started, and a later
 * MainActivityV2 takes the parked link and switches its pager. When the home screen is already up,
 * MainActivityV2 is started directly with FLAG_ACTIVITY_NEW_TASK. Before each test the records are
 * cleared and the Choreographer is paused, so the main looper moves only when a test calls
 * idleFor.
 */
package com.melberix.lunar.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.melberix.backend.Backend;
import com.melberix.lunar.MainActivityV2;
import com.melberix.lunar.MainApplication;
import com.melberix.lunar.activity.FirstActivity;
import com.melberix.lunar.activity.OutJumpActivity;
import com.melberix.lunar.util.ActivityUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

/** An external link (OutJumpActivity): a cold start goes through the launcher, else it jumps at once. */
@RunWith(RobolectricTestRunner.class)
public class OutJumpTest {
    /**
     * Started once before any test in the class, not once per test.
     */
    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    @Before
    public void freshProcess() {
        // the activity records are process-wide: none left from an earlier test
        ActivityUtils.get().mActivityList.clear();
        // frames only as the clock is moved: the home tab's live course status blinks for ever
        ShadowChoreographer.setPaused(true);
    }

    /**
     * setup() runs the full create, start and resume sequence, so the activity has already routed
     * the link and called finish by the time it is returned.
     */
    private static OutJumpActivity open(Uri link) {
        Intent view = new Intent(Intent.ACTION_VIEW, link);
        return Robolectric.buildActivity(OutJumpActivity.class, view).setup().get();
    }

    @Test
    public void aColdStartParksTheLinkForTheHomeScreenWhichOpensItsTab() {
        // The test expects template_type 9 to select pager item 1.
        Uri link = Uri.parse("melberix://lunar/open?template_type=9");
        OutJumpActivity jump = open(link);
        assertTrue(jump.isFinishing());
        Intent started = shadowOf(jump).getNextStartedActivity();
        assertEquals(FirstActivity.class.getName(), started.getComponent().getClassName());
        // The link stays parked here until a home screen consumes it.
        assertEquals(link, MainApplication.get().getOutJumUri());

        // the home screen takes the parked link: template 9 is the course tab
        MainActivityV2 main = Robolectric.buildActivity(MainActivityV2.class).setup().get();
        // Moves the paused clock forward 100 ms so the home screen's posted work, including taking
        // the parked link, gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The parked link is cleared once it is consumed, so a later home start does not open the
        // tab a second time.
        assertEquals(null, MainApplication.get().getOutJumUri());
        assertEquals(1, main.viewPager.getCurrentItem());
    }

    @Test
    public void withTheHomeScreenUpTheLinkOpensItDirectly() {
        // Building the home screen first puts it in the activity records, which makes
        // OutJumpActivity take the direct path.
        MainActivityV2 main = Robolectric.buildActivity(MainActivityV2.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        OutJumpActivity jump = open(Uri.parse("melberix://lunar/open?template_type=9"));
        assertTrue(jump.isFinishing());
        Intent started = shadowOf(jump).getNextStartedActivity();
        assertEquals(MainActivityV2.class.getName(), started.getComponent().getClassName());
        // The start must carry FLAG_ACTIVITY_NEW_TASK; the test checks the bit by masking the
        // flags rather than comparing them for equality.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Lets the existing home screen handle the new intent before its pager is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, main.viewPager.getCurrentItem());
    }
}
