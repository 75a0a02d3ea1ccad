package com.melberix.lunar.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfigurationKt;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;

import com.melberix.backend.Backend;
import com.melberix.lunar.MainActivityV2;
import com.melberix.lunar.R;
import com.melberix.lunar.activity.ScreenSupport;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/** The home screen's creation tab (MainCreationScreen): the operators' modules from the network, each item a tool's route. */
@RunWith(RobolectricTestRunner.class)
public class CreationTabTest {
    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    /**
     * Frames as the clock moves, as in HomeTabsTest (the home tab under it animates for ever: with frames on every
     * idle the test never ends); logged out (a login is process-wide).
     */
    @Before
    public void framesOnDemand() {
        ShadowChoreographer.setPaused(true);
        com.melberix.lunar.util.MelbeRixHelper.INSTANCE.clear();
    }

    /** The tab lists its editors, AI tools, works and themes; tapping an editor opens it. */
    @Test
    public void theCreationTabListsItsToolsAndOpensAnEditor() throws Exception {
        ScreenSupport.online();
        MainActivityV2 main = Robolectric.buildActivity(MainActivityV2.class).setup().get();
        HomeTabsTest.idle();
        HomeTabsTest.tap(((ViewGroup) main.findViewById(R.id.nav_bar)).getChildAt(2));
        View page = main.adapter.getItem(2).getView();
        long end = System.currentTimeMillis() + 300000;
        while (!texts(page).contains("Python编辑器") && System.currentTimeMillis() < end) Thread.sleep(10);
        List<String> shown = texts(page);
        for (String item : new String[]{"编辑器", "Python编辑器", "AI工具", "AI创作"}) {
            assertTrue(item + " in " + shown, shown.contains(item));
        }
        // the themes lie below the fold: the list is scrolled down as a finger would, and back
        for (SemanticsNode r : roots(page, new ArrayList<>())) scroll(r, 3000f);
        assertTrue("创作主题 in " + texts(page), texts(page).contains("创作主题"));
        for (SemanticsNode r : roots(page, new ArrayList<>())) scroll(r, -3000f);
        boolean clicked = false;
        for (SemanticsNode r : roots(page, new ArrayList<>())) clicked = clicked || click(r, null, "Python编辑器");
        assertTrue(clicked);
        assertEquals("com.melberix.lunar.activity.PythonActivity", ScreenSupport.next(main).getComponent().getClassName());
        // the AI tools' AI创作 opens the AI creation page on the address that its link carries
        clicked = false;
        for (SemanticsNode r : roots(page, new ArrayList<>())) clicked = clicked || click(r, null, "AI创作");
        assertTrue(clicked);
        android.content.Intent ai = ScreenSupport.next(main);
        assertEquals("com.melberix.lunar.activity.AiActivity", ai.getComponent().getClassName());
        assertEquals("https://h5.example/ai-creation", ai.getStringExtra("url"));
        // the works lie just below the fold
        for (SemanticsNode r : roots(page, new ArrayList<>())) scroll(r, 300f);
        assertTrue("我的作品 in " + texts(page), texts(page).contains("我的作品"));
    }

    /**
     * Every composition in the view's tree (the page's list sits in a Compose view nested in an Android view), laid out
     * first: a Compose view that asks for a layout by invalidating lays out in its draw, and Robolectric draws no frame.
     */
    static List<SemanticsNode> roots(View view, List<SemanticsNode> out) {
        if (view instanceof RootForTest) {
            ((RootForTest) view).measureAndLayoutForTest();
            out.add(((RootForTest) view).getSemanticsOwner().getUnmergedRootSemanticsNode());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) roots(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    private static String text(SemanticsNode n) {
        List<?> t = SemanticsConfigurationKt.getOrNull(n.getConfig(), SemanticsProperties.INSTANCE.getText());
        StringBuilder b = new StringBuilder();
        if (t != null) for (Object a : t) b.append(a);
        return b.toString();
    }

    /** The texts that a Compose page shows now. */
    static List<String> texts(View page) {
        HomeTabsTest.idle();
        List<String> out = new ArrayList<>();
        for (SemanticsNode r : roots(page, new ArrayList<>())) collect(r, out);
        return out;
    }

    private static void collect(SemanticsNode n, List<String> out) {
        if (!text(n).isEmpty()) out.add(text(n));
        for (SemanticsNode c : n.getChildren()) collect(c, out);
    }

    /** Scrolls the first scrollable node of the tree by dy pixels. */
    @SuppressWarnings("unchecked")
    private static boolean scroll(SemanticsNode n, float dy) {
        AccessibilityAction<Function2<Float, Float, Boolean>> by = (AccessibilityAction<Function2<Float, Float, Boolean>>)
                SemanticsConfigurationKt.getOrNull(n.getConfig(), SemanticsActions.INSTANCE.getScrollBy());
        if (by != null) {
            by.getAction().invoke(0f, dy);
            HomeTabsTest.idle();
            return true;
        }
        for (SemanticsNode c : n.getChildren()) if (scroll(c, dy)) return true;
        return false;
    }

    /** Clicks the node that shows text through its clickable parent, as a tap on it would. */
    @SuppressWarnings("unchecked")
    static boolean click(SemanticsNode n, SemanticsNode clickable, String text) {
        if (SemanticsConfigurationKt.getOrNull(n.getConfig(), SemanticsActions.INSTANCE.getOnClick()) != null) clickable = n;
        if (clickable != null && text(n).equals(text)) {
            ((AccessibilityAction<Function0<Boolean>>) SemanticsConfigurationKt.getOrNull(clickable.getConfig(),
                    SemanticsActions.INSTANCE.getOnClick())).getAction().invoke();
            HomeTabsTest.idle();
            return true;
        }
        for (SemanticsNode c : n.getChildren()) if (click(c, clickable, text)) return true;
        return false;
    }
}
