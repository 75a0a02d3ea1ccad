package com.melberix.lunar.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melberix.backend.Backend;
import com.melberix.lunar.MainActivityV2;
import com.melberix.lunar.MainPadActivity;
import com.melberix.lunar.R;
import com.melberix.lunar.activity.ScreenSupport;
import com.melberix.lunar.activity.SwitchEnvActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

/**
 * The home screen's navigation as laid out with frames running: the phone's bottom tab bar and the pad's left bar
 * show each tab's icon above its title, inside the bar, and the pad's bar leaves the tab pages the screen beside it;
 * the word 体验版, off the bar, opens the test menu.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeBarsLayoutTest {
    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    /** The device kind is worked out once a process (com.melberix.utils.util.PadUtil). */
    static void pad(boolean isPad) throws Exception {
        Class<?> c = Class.forName("com.melberix.utils.util.PadUtilKt");
        java.lang.reflect.Field init = c.getDeclaredField("hasInit"), result = c.getDeclaredField("cacheTableResult");
        init.setAccessible(true);
        result.setAccessible(true);
        init.setBoolean(null, true);
        result.setBoolean(null, isPad);
    }

    /**
     * Frames come as the clock moves (as on a device, and as the drive runs do): with Robolectric's own frame clock
     * the home tab's endless animations would be chased for ever inside setup().
     */
    @Before
    public void framesAsTheClockMoves() {
        ShadowChoreographer.setPaused(true);
    }

    /** Lets the clock and frames run for a second, as on a device. */
    static void frames() {
        for (int i = 0; i < 50; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    static Rect onScreen(View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
    }

    /**
     * Each item of the bar: a titled item whose shown icon (the grey image, or the chosen tab's animation) lies above
     * its title, both inside the item and the bar.
     */
    static void itemsStackIconOverTitle(ViewGroup bar, int items, int title) {
        assertEquals(items, bar.getChildCount());
        Rect barRect = onScreen(bar);
        for (int i = 0; i < items; i++) {
            View item = bar.getChildAt(i);
            TextView text = item.findViewById(title);
            View image = null;
            for (int c = 0; c < ((ViewGroup) item).getChildCount(); c++) {
                View child = ((ViewGroup) item).getChildAt(c);
                if (child instanceof android.widget.ImageView && child.isShown()) image = child;
            }
            assertTrue("item " + i + " shows an icon", image != null);
            assertFalse("item " + i + " has a title", text.getText().toString().isEmpty());
            Rect t = onScreen(text), m = onScreen(image), it = onScreen(item);
            assertTrue("item " + i + " title shown " + t, t.width() > 0 && t.height() > 0 && text.isShown());
            assertTrue("item " + i + " icon shown " + m, m.width() > 0 && m.height() > 0 && image.isShown());
            assertTrue("item " + i + " icon " + m + " above its title " + t, m.bottom <= t.top);
            assertTrue("item " + i + " " + it + " with its title " + t + " and icon " + m + " inside the bar " + barRect, barRect.contains(it) && it.contains(t) && it.contains(m));
        }
    }

    @Test
    public void thePhoneTabBarShowsEachIconAboveItsTitle() throws Exception {
        pad(false);
        Activity main = Robolectric.buildActivity(MainActivityV2.class).setup().visible().get();
        frames();
        View decor = main.getWindow().getDecorView();
        ViewGroup bar = main.findViewById(R.id.nav_bar);
        Rect barRect = onScreen(bar);
        assertTrue("the bar lies at the screen's bottom " + barRect, barRect.bottom <= decor.getHeight() && barRect.top > decor.getHeight() / 2);
        assertEquals(decor.getWidth(), barRect.width());
        itemsStackIconOverTitle(bar, 4, R.id.tab_bottom_tv);
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-xlarge-land")
    public void thePadLeftBarIsNarrowWithThePagesBesideIt() throws Exception {
        pad(true);
        try {
            Activity main = Robolectric.buildActivity(MainPadActivity.class).setup().visible().get();
            frames();
            View decor = main.getWindow().getDecorView();
            ViewGroup bar = main.findViewById(R.id.nav_bar);
            Rect barRect = onScreen(bar), pages = onScreen(main.findViewById(R.id.vp_main_container));
            assertTrue("a narrow bar at the left " + barRect, barRect.left == 0 && barRect.width() < decor.getWidth() / 5);
            assertTrue("the pages beside it " + pages, pages.left >= barRect.right && pages.width() > decor.getWidth() / 2);
            itemsStackIconOverTitle(bar, 3, R.id.tv_tab);
        } finally {
            pad(false);
        }
    }

    @Test
    public void theExperienceWordOffTheBarOpensTheTestMenu() throws Exception {
        pad(false);
        Activity main = Robolectric.buildActivity(MainActivityV2.class).setup().visible().get();
        frames();
        TextView word = main.findViewById(R.id.tv_experience);
        assertTrue(word.isShown() && word.getText().toString().equals("体验版"));
        assertFalse(Rect.intersects(onScreen(word), onScreen(main.findViewById(R.id.nav_bar))));
        assertFalse(Rect.intersects(onScreen(word), onScreen(main.findViewById(R.id.vp_main_container))));
        word.performClick();
        ScreenSupport.clickText("切换环境");
        assertEquals(SwitchEnvActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
