package com.melberix.creativecenter.customview;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A grid layout manager that survives the "Inconsistency detected" crash RecyclerView throws when
 * the data changes under a running layout: that layout pass is dropped and the next one catches up.
 */
public class CreativeWrapGridLayoutmanager extends GridLayoutManager {

    public CreativeWrapGridLayoutmanager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("CreativeWrapGrid", "layout dropped", e);
        }
    }
}
