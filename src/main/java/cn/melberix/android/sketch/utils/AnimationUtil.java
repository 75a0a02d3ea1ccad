package cn.melberix.android.sketch.utils;

import android.view.View;
import android.view.ViewPropertyAnimator;

/**
 * The 300 ms slide and fade moves of the sketch buttons and menus. Slides are relative: hiding
 * moves a view by -distance, showing moves it back by +distance.
 */
public class AnimationUtil {
    private static final long DURATION = 300;

    /**
     * Fades out (hide) or to the shown alpha, 1 unless given.
     */
    public static void animAlpha(View view, boolean hide) {
        animAlpha(view, hide, 1f);
    }

    public static void animAlpha(View view, boolean hide, float shownAlpha) {
        view.animate().alpha(hide ? 0f : shownAlpha).setDuration(DURATION).start();
    }

    public static void animHorAndAlpha(boolean hide, View view, float distance) {
        animHorAndAlpha(hide, view, distance, true);
    }

    public static void animHorAndAlpha(boolean hide, View view, float distance, boolean withAlpha) {
        animHorAndAlpha(hide, view, distance, withAlpha, 0f);
    }

    /**
     * Slides horizontally; with withAlpha, also fades to hiddenAlpha (hide) or 1.
     */
    public static void animHorAndAlpha(boolean hide, View view, float distance, boolean withAlpha, float hiddenAlpha) {
        ViewPropertyAnimator animator = view.animate()
                .translationXBy(hide ? -distance : distance)
                .setDuration(DURATION);
        if (withAlpha) {
            animator.alpha(hide ? hiddenAlpha : 1f);
        }
        animator.start();
    }

    /**
     * Slides vertically by dy.
     */
    public static void animVer(View view, float dy) {
        view.animate().translationYBy(dy).setDuration(DURATION).start();
    }

    /**
     * Shrinks to scale and fades out (hide), or returns to full size; disable also stops clicks.
     */
    public static void animScaleAlpha(boolean hide, View view, float scale, boolean disable) {
        view.setEnabled(!disable);
        view.animate().scaleX(hide ? scale : 1f).scaleY(hide ? scale : 1f)
                .alpha(hide ? 0f : 1f).setDuration(DURATION).start();
    }
}
