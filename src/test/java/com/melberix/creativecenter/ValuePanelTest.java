/*
 * Checks CmKeyboardDiscView on a plain activity. The panel is placed in a FrameLayout that becomes
 * the content view and is given a listener that records each callback as a string in typed. Taps
 * are real touch events, dispatched to the window at the centre of whichever visible TextView
 * shows a label. The test then compares the keys the panel reported, switches the panel to its
 * scale and rotate modes, and checks which views are shown.
 */
package com.melberix.creativecenter;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melberix.creativecenter.customview.CmKeyboardDiscView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The block editor's value panel (a character's angle, size, x or y): the dial, and the keypad whose keys type. */
@RunWith(RobolectricTestRunner.class)
public class ValuePanelTest {
    /**
     * Filled in callback order and compared as a whole, so an extra or missing callback fails the
     * test.
     */
    private final List<String> typed = new ArrayList<>();

    private final CmKeyboardDiscView.CmListener editor = new CmKeyboardDiscView.CmListener() {
        @Override
        public void onClickNum(int num) {
            typed.add(String.valueOf(num));
        }

        @Override
        public void onClickMinus() {
            typed.add("-");
        }

        @Override
        public void onClickDel() {
            typed.add("del");
        }

        @Override
        public void onRotation(int progress, boolean isEnd) {
        }

        // Returns a fixed 90, and onRotation ignores its input, so nothing about the dial's value
        // is asserted.
        @Override
        public int getCurrentDegress() {
            return 90;
        }
    };

    /**
     * A depth-first search that returns the first TextView whose text equals word exactly and that
     * isShown, which means it and every ancestor are visible. It returns null when none matches,
     * and the minus-key check relies on that.
     */
    private static View shown(View root, String word) {
        if (root.isShown() && root instanceof TextView && word.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = shown(((ViewGroup) root).getChildAt(i), word);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A finger's tap on the middle of what shows that word, given to the window as the screen would. */
    private static void tap(Activity screen, String word) {
        View key = shown(screen.getWindow().getDecorView(), word);
        assertNotNull("nothing shows " + word, key);
        // A zero size means layout gave the view no room, and the tap point would then sit at its
        // corner rather than on it.
        assertTrue(word + " has no size", key.getWidth() > 0 && key.getHeight() > 0);
        int[] at = new int[2];
        key.getLocationInWindow(at);
        // The centre in window coordinates; for example, a key at (100, 200) that is 80 by 60
        // gives (140, 230), matching the coordinates the decor view expects.
        float x = at[0] + key.getWidth() / 2f, y = at[1] + key.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View window = screen.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The UP event is at the same point 50 ms after DOWN, so the panel sees one short press.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs anything the click posted before the next tap or assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theKeypadOpenedFromTheDialTypesTheKeysTapped() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().visible().get();
        FrameLayout stage = new FrameLayout(screen);
        CmKeyboardDiscView panel = new CmKeyboardDiscView(screen, null);
        stage.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        screen.setContentView(stage);
        panel.init();
        panel.setCmListener(editor);
        // Lets layout finish first, since tap checks sizes and screen positions.
        shadowOf(Looper.getMainLooper()).idle();

        // the dial first; 键盘 turns it into the keypad, 转盘 back
        assertEquals(View.VISIBLE, panel.binding.cav.getVisibility());
        tap(screen, "键盘");
        assertEquals(View.VISIBLE, panel.binding.ckv.getVisibility());
        tap(screen, "4");
        tap(screen, "5");
        tap(screen, "-");
        tap(screen, "0");
        // The delete key is clicked directly, but only after checking that it is shown and has a
        // width, so a hidden key still fails.
        View delete = panel.binding.ckv.findViewById(R.id.keyboard_del);
        assertTrue(delete.isShown() && delete.getWidth() > 0);
        delete.performClick();
        assertEquals(List.of("4", "5", "-", "0", "del"), typed);

        // a size has no minus: its key is hidden and takes no tap
        panel.changeScaleStatus();
        // Lets the mode switch apply before the window is searched again.
        shadowOf(Looper.getMainLooper()).idle();
        // A null result means no visible TextView shows "-" at all.
        assertEquals(null, shown(screen.getWindow().getDecorView(), "-"));
        tap(screen, "9");
        assertEquals("9", typed.get(typed.size() - 1));

        // Switching back to rotate mode must show the dial again.
        panel.changeRotateStatus();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, panel.binding.cav.getVisibility());
    }
}
