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
import java.util.ArrayList;
import java.util.List;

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
    public void theBottomBarShowsEachTabsPage() {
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
    }

    /** The creation tab lists its themes, AI tools, editors and works from the network; tapping an editor opens it. */
    @Test
    public void theCreationTabListsItsToolsAndOpensAnEditor() {
        com.melberix.lunar.activity.ScreenSupport.online();
        MainActivityV2 main = Robolectric.buildActivity(MainActivityV2.class).setup().get();
        idle();
        tap(((android.view.ViewGroup) main.findViewById(R.id.nav_bar)).getChildAt(2));
        View page = main.adapter.getItem(2).getView();
        com.melberix.lunar.activity.ScreenSupport.await(() -> texts(page).contains("Python编辑器"));
        List<String> shown = texts(page);
        for (String item : new String[]{"编辑器", "AI工具", "AI创作", "我的作品", "创作主题"}) {
            assertTrue(item + " in " + shown, shown.contains(item));
        }
        clickText(page, "Python编辑器");
        assertEquals("com.melberix.lunar.activity.PythonActivity",
                com.melberix.lunar.activity.ScreenSupport.next(main).getComponent().getClassName());
    }

    private static androidx.compose.ui.semantics.SemanticsNode root(View view) {
        if (view instanceof androidx.compose.ui.node.RootForTest) {
            return ((androidx.compose.ui.node.RootForTest) view).getSemanticsOwner().getUnmergedRootSemanticsNode();
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                androidx.compose.ui.semantics.SemanticsNode n = root(((android.view.ViewGroup) view).getChildAt(i));
                if (n != null) return n;
            }
        }
        return null;
    }

    private static String text(androidx.compose.ui.semantics.SemanticsNode n) {
        List<?> t = androidx.compose.ui.semantics.SemanticsConfigurationKt.getOrNull(n.getConfig(),
                androidx.compose.ui.semantics.SemanticsProperties.INSTANCE.getText());
        StringBuilder b = new StringBuilder();
        if (t != null) for (Object a : t) b.append(a);
        return b.toString();
    }

    /** The texts that a Compose page shows. */
    static List<String> texts(View page) {
        idle();
        List<String> out = new ArrayList<>();
        androidx.compose.ui.semantics.SemanticsNode r = root(page);
        if (r != null) collect(r, out);
        return out;
    }

    private static void collect(androidx.compose.ui.semantics.SemanticsNode n, List<String> out) {
        if (!text(n).isEmpty()) out.add(text(n));
        for (androidx.compose.ui.semantics.SemanticsNode c : n.getChildren()) collect(c, out);
    }

    /** Clicks the Compose node that shows text (or its clickable parent), as a tap on it would. */
    static void clickText(View page, String text) {
        assertTrue(click(root(page), null, text));
        idle();
    }

    @SuppressWarnings("unchecked")
    private static boolean click(androidx.compose.ui.semantics.SemanticsNode n, androidx.compose.ui.semantics.SemanticsNode clickable, String text) {
        Object action = androidx.compose.ui.semantics.SemanticsConfigurationKt.getOrNull(n.getConfig(),
                androidx.compose.ui.semantics.SemanticsActions.INSTANCE.getOnClick());
        if (action != null) clickable = n;
        if (clickable != null && text(n).equals(text)) {
            ((androidx.compose.ui.semantics.AccessibilityAction<kotlin.jvm.functions.Function0<Boolean>>) androidx.compose.ui.semantics.SemanticsConfigurationKt
                    .getOrNull(clickable.getConfig(), androidx.compose.ui.semantics.SemanticsActions.INSTANCE.getOnClick())).getAction().invoke();
            return true;
        }
        for (androidx.compose.ui.semantics.SemanticsNode c : n.getChildren()) if (click(c, clickable, text)) return true;
        return false;
    }
}
