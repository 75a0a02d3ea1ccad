/*
 * Builds ObjectAnimator instances for scale, alpha and horizontal translation on a view. Each
 * returned animator has its duration set but is not started, so the caller must call start().
 */
package com.melberix.creativecenter.utils;

import android.animation.ObjectAnimator;
import android.view.View;

public class AnimUtil {

    public AnimUtil() {
    }

    /**
     * isScaleX picks the "scaleX" property, otherwise "scaleY"; from and to are scale factors, so
     * 1f to 0f shrinks the view to nothing.
     */
    public static ObjectAnimator getScaleAnim(View self, boolean isScaleX, float from, float to, long duration) {
        return ObjectAnimator.ofFloat(self, isScaleX ? "scaleX" : "scaleY", from, to).setDuration(duration);
    }

    public static ObjectAnimator getAlphaAnim(View self, float from, float to, long duration) {
        return ObjectAnimator.ofFloat(self, "alpha", from, to).setDuration(duration);
    }

    public static ObjectAnimator getTransXAnim(View self, float from, float to, long duration) {
        return ObjectAnimator.ofFloat(self, "translationX", from, to).setDuration(duration);
    }


}
