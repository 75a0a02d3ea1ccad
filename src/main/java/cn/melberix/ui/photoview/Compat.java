/*
 * Schedules a Runnable on a view's next animation frame: postOnAnimation simply forwards to
 * postOnAnimationJellyBean, which calls View.postOnAnimation.
 */
package cn.melberix.ui.photoview;

import android.annotation.TargetApi;
import android.view.View;

public class Compat {

    public static void postOnAnimation(View view, Runnable runnable) {
        postOnAnimationJellyBean(view, runnable);
    }

    @TargetApi(16)
    public static void postOnAnimationJellyBean(View view, Runnable runnable) {
        view.postOnAnimation(runnable);
    }

}
