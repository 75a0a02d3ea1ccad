package com.melberix.lunar.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.melberix.backend.Backend;
import com.melberix.lunar.MainActivityV2;
import com.melberix.lunar.R;
import com.melberix.lunar.compose.fragment.main.MainCreationFragment;
import com.melberix.lunar.compose.fragment.main.MainHomeFragment;
import com.melberix.lunar.fragment.MineFragment;
import com.melberix.lunar.homecourse.ui.HomeCourseFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

/** The home screen (MainActivityV2) and its tabs: home, course, creation, mine. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {
    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    /**
     * Frames only as the clock is moved: the home tab's live course status blinks for ever, and
     * Robolectric's own frame clock would chase it.
     */
    @Before
    public void framesOnDemand() {
        ShadowChoreographer.setPaused(true);
        // logged out (a login is process-wide and may be left by an earlier test)
        com.melberix.lunar.util.MelbeRixHelper.INSTANCE.clear();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static void tap(View item) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0);
        item.dispatchTouchEvent(down);
        MotionEvent up = MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 1, 1, 0);
        item.dispatchTouchEvent(up);
        idle();
    }

    /** Tapping each tab of the bottom bar shows its page; logged out the screen opens on the home tab. */
    @Test
    public void theBottomBarShowsEachTabsPage() throws Exception {
        MainActivityV2 main = Robolectric.buildActivity(MainActivityV2.class).setup().get();
        idle();
        assertEquals(0, main.viewPager.getCurrentItem());
        View bar = main.findViewById(R.id.nav_bar);
        Class<?>[] pages = {MainHomeFragment.class, HomeCourseFragment.class, MainCreationFragment.class, MineFragment.class};
        for (int i = pages.length - 1; i >= 0; i--) {
            tap(((android.view.ViewGroup) bar).getChildAt(i));
            assertEquals(i, main.viewPager.getCurrentItem());
            assertEquals(i, main.laseIndex);
            Fragment page = main.adapter.getItem(i);
            assertTrue(pages[i].isInstance(page));
            assertTrue(page.isResumed());
            assertNotNull(page.getView());
        }
        // the home tab leads with the AI spirit: its greeting's button opens the spirit's chat
        com.melberix.lunar.activity.ScreenSupport.online();
        View home = main.adapter.getItem(0).getView();
        long end = System.currentTimeMillis() + 30000;
        while (!CreationTabTest.texts(home).contains("和我聊聊") && System.currentTimeMillis() < end) Thread.sleep(10);
        boolean clicked = false;
        for (androidx.compose.ui.semantics.SemanticsNode r : CreationTabTest.roots(home, new java.util.ArrayList<>())) {
            clicked = clicked || CreationTabTest.click(r, null, "和我聊聊");
        }
        assertTrue(clicked);
        assertEquals("com.melberix.lunar.compose.activity.AiSpiritActivity",
                com.melberix.lunar.activity.ScreenSupport.next(main).getComponent().getClassName());
    }
}
