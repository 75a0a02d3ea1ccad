/*
 * Disables the view while an animation runs and enables it again on end or cancel. It then
 * detaches itself from the animator passed in and drops that reference.
 */
package cn.melberix.android.sketch.listener;

import android.view.View;

import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

public class ViewAnimListener extends ViewPropertyAnimatorListenerAdapter {
    public ViewPropertyAnimatorCompat viewProperty;

    /**
     * Pass the animator this listener is set on; the field becomes null after the first end or
     * cancel.
     */
    public ViewAnimListener(ViewPropertyAnimatorCompat viewProperty) {
        this.viewProperty = viewProperty;
    }

    @Override
    public void onAnimationStart(View v) {
        super.onAnimationStart(v);
        v.setEnabled(false);
    }

    @Override
    public void onAnimationEnd(View v) {
        super.onAnimationEnd(v);
        v.setEnabled(true);
        viewProperty.setListener(null);
        viewProperty = null;
    }

    @Override
    public void onAnimationCancel(View view) {
        super.onAnimationCancel(view);
        view.setEnabled(true);
        viewProperty.setListener(null);
        viewProperty = null;
    }
}
