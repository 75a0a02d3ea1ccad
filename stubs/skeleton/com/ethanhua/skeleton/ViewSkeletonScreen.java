// Stand-in for Skeleton (com.ethanhua.skeleton), not served: swaps a view for a placeholder layout
// in its parent and back. The shimmer is not drawn; the placeholder layout shows as it is.
package com.ethanhua.skeleton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorRes;
import androidx.annotation.LayoutRes;

public class ViewSkeletonScreen implements SkeletonScreen {
    private final View actualView;
    private final int layoutRes;
    private View skeletonView;

    private ViewSkeletonScreen(Builder builder) {
        actualView = builder.view;
        layoutRes = builder.layoutRes;
    }

    @Override
    public void show() {
        ViewGroup parent = (ViewGroup) actualView.getParent();
        if (parent == null || skeletonView != null && skeletonView.getParent() == parent) return;
        if (skeletonView == null) {
            skeletonView = LayoutInflater.from(actualView.getContext()).inflate(layoutRes, parent, false);
        }
        int index = parent.indexOfChild(actualView);
        skeletonView.setId(actualView.getId());
        parent.removeView(actualView);
        parent.addView(skeletonView, index, actualView.getLayoutParams());
    }

    @Override
    public void hide() {
        if (skeletonView == null) return;
        ViewGroup parent = (ViewGroup) skeletonView.getParent();
        if (parent == null) return;
        int index = parent.indexOfChild(skeletonView);
        parent.removeView(skeletonView);
        parent.addView(actualView, index, skeletonView.getLayoutParams());
    }

    public static class Builder {
        private final View view;
        private int layoutRes;

        public Builder(View view) {
            this.view = view;
        }

        public Builder load(@LayoutRes int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        /**
         * shimmer, color, duration and angle ignore their arguments here; the Skeleton library
         * uses them to animate a shimmer over the placeholder, while this stub only swaps in the
         * inflated layout as it is.
         */
        public Builder shimmer(boolean shimmer) {
            return this;
        }

        public Builder color(@ColorRes int color) {
            return this;
        }

        public Builder duration(int duration) {
            return this;
        }

        public Builder angle(int angle) {
            return this;
        }

        public ViewSkeletonScreen show() {
            ViewSkeletonScreen screen = new ViewSkeletonScreen(this);
            screen.show();
            return screen;
        }
    }
}
