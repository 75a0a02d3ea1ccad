/*
 * Replaces a RecyclerView's default add and remove animations with scaling: an added item starts
 * at scale 0 and grows to 1, and a removed one shrinks to 0. Each animation tells the base class
 * when it ends, and endAnimation stops a running one and sets the scale back to 1. Moves and
 * changes keep the base class's animations.
 */
package com.melberix.creativecenter.customview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Items of the list grow in when added and shrink out when removed.
 */
public class ScaleInOutItemAnimator extends DefaultItemAnimator {
    private final RecyclerView recyclerView;

    public ScaleInOutItemAnimator(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        // Starting at scale 0 hides the new item before its animation runs.
        holder.itemView.setScaleX(0f);
        holder.itemView.setScaleY(0f);
        holder.itemView.animate().scaleX(1f).scaleY(1f).setDuration(getAddDuration())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The listener is removed because the view's animator is reused by later
                        // animations of the same view.
                        holder.itemView.animate().setListener(null);
                        dispatchAddFinished(holder);
                    }
                }).start();
        // false means no work is left for runPendingAnimations, since the animation has already
        // started.
        return false;
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        holder.itemView.animate().scaleX(0f).scaleY(0f).setDuration(getRemoveDuration())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        holder.itemView.animate().setListener(null);
                        // The scale goes back to 1 so a recycled view does not appear shrunk when
                        // it is reused.
                        holder.itemView.setScaleX(1f);
                        holder.itemView.setScaleY(1f);
                        dispatchRemoveFinished(holder);
                    }
                }).start();
        return false;
    }

    @Override
    public void endAnimation(@NonNull RecyclerView.ViewHolder item) {
        // The animation is cancelled before the reset, so it cannot change the scale again
        // afterwards.
        item.itemView.animate().cancel();
        item.itemView.setScaleX(1f);
        item.itemView.setScaleY(1f);
        super.endAnimation(item);
    }
}
