/*
 * Slides added items down from above into place and removed items up out of place; both durations
 * come from the constructor's time. runningAdds and runningRemoves hold the holders whose slide is
 * still running. endAnimation cancels the slide, so its end action does not run, and reports the
 * holder only if it is still listed.
 */
package com.melberix.creativecenter.customview;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Items of the list slide in from the top when added and out to the top when removed, each in
 * time milliseconds.
 */
public class SlideInOutTopItemAnimator extends DefaultItemAnimator {
    private final RecyclerView recyclerView;
    private final ArrayList<RecyclerView.ViewHolder> runningAdds = new ArrayList<>();
    private final ArrayList<RecyclerView.ViewHolder> runningRemoves = new ArrayList<>();

    public SlideInOutTopItemAnimator(RecyclerView recyclerView, long time) {
        this.recyclerView = recyclerView;
        setAddDuration(time);
        setRemoveDuration(time);
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        // A view not yet laid out has a height of 0, so the list's height is used instead and the
        // item still starts out of sight above.
        float height = holder.itemView.getHeight() > 0 ? holder.itemView.getHeight() : recyclerView.getHeight();
        // The item starts one item-height above its place.
        holder.itemView.setTranslationY(-height);
        runningAdds.add(holder);
        holder.itemView.animate().translationY(0f).setDuration(getAddDuration())
                .withEndAction(() -> {
                    runningAdds.remove(holder);
                    dispatchAddFinished(holder);
                }).start();
        // false means the slide is already running and nothing waits for runPendingAnimations.
        return false;
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        runningRemoves.add(holder);
        holder.itemView.animate().translationY(-holder.itemView.getHeight()).setDuration(getRemoveDuration())
                .withEndAction(() -> {
                    runningRemoves.remove(holder);
                    // Reset so a recycled view is not reused shifted up.
                    holder.itemView.setTranslationY(0f);
                    dispatchRemoveFinished(holder);
                }).start();
        return false;
    }

    @Override
    public void endAnimation(@NonNull RecyclerView.ViewHolder item) {
        item.itemView.animate().cancel();
        item.itemView.setTranslationY(0f);
        // remove returns true only if the holder was still sliding, so a finished holder is not
        // reported twice.
        if (runningAdds.remove(item)) {
            dispatchAddFinished(item);
        }
        if (runningRemoves.remove(item)) {
            dispatchRemoveFinished(item);
        }
        super.endAnimation(item);
    }
}
