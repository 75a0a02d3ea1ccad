package com.melberix.creativecenter.customview;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Items of the list slide in from the top when added and out to the top when removed, each in
 * time milliseconds.
 */
public class SlideInOutTopItemAnimator extends DefaultItemAnimator {
    private final RecyclerView recyclerView;

    public SlideInOutTopItemAnimator(RecyclerView recyclerView, long time) {
        this.recyclerView = recyclerView;
        setAddDuration(time);
        setRemoveDuration(time);
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        float height = holder.itemView.getHeight() > 0 ? holder.itemView.getHeight() : recyclerView.getHeight();
        holder.itemView.setTranslationY(-height);
        holder.itemView.animate().translationY(0f).setDuration(getAddDuration())
                .withEndAction(() -> dispatchAddFinished(holder)).start();
        return false;
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        holder.itemView.animate().translationY(-holder.itemView.getHeight()).setDuration(getRemoveDuration())
                .withEndAction(() -> {
                    holder.itemView.setTranslationY(0f);
                    dispatchRemoveFinished(holder);
                }).start();
        return false;
    }

    @Override
    public void endAnimation(@NonNull RecyclerView.ViewHolder item) {
        item.itemView.animate().cancel();
        item.itemView.setTranslationY(0f);
        super.endAnimation(item);
    }
}
