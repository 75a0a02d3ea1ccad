/*
 * Keeps the delegates in a SparseArrayCompat keyed by view type. Adding a delegate picks a free
 * key or checks the given one. Lookup by position scans the delegates in ascending key order, and
 * convert binds using the holder's own type.
 */
package com.prinetia.xzz.adapter.rv.delegate;

import androidx.collection.SparseArrayCompat;

import com.prinetia.xzz.adapter.rv.holder.RVBaseViewHolder;

import java.util.List;

/**
 * The delegates of one adapter, each under its view type; an item's type is that of the first
 * delegate (in type order) that takes it.
 */
public class ItemViewDelegateManager<T> {
    /**
     * SparseArrayCompat keeps its keys sorted, so scanning by index visits view types from lowest
     * to highest.
     */
    public SparseArrayCompat<ItemViewDelegate<T>> delegates = new SparseArrayCompat<>();

    public int getItemViewDelegateCount() {
        return delegates.size();
    }

    public ItemViewDelegateManager<T> addDelegate(ItemViewDelegate<T> delegate) {
        // Starts at the current count and steps up past taken keys. Example: with types 0 and 5
        // taken, the size is 2, so type 2 is used.
        int viewType = delegates.size();
        while (delegates.get(viewType) != null) viewType++;
        return addDelegate(viewType, delegate);
    }

    public ItemViewDelegateManager<T> addDelegate(int viewType, ItemViewDelegate<T> delegate) {
        // Each view type holds one delegate; adding to a taken type throws instead of replacing
        // it.
        if (delegates.get(viewType) != null) {
            throw new IllegalArgumentException("An ItemViewDelegate is already registered for the viewType = " + viewType);
        }
        delegates.put(viewType, delegate);
        return this;
    }

    public int getItemViewType(List<T> items, int position) {
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.valueAt(i).isForViewType(items, position)) return delegates.keyAt(i);
        }
        // Every position must be taken by some delegate, or this throws.
        throw new IllegalArgumentException("No ItemViewDelegate added that matches position=" + position + " in data source");
    }

    /**
     * An unknown view type gives null.
     */
    public ItemViewDelegate<T> getItemViewDelegate(int viewType) {
        return delegates.get(viewType);
    }

    public void convert(RVBaseViewHolder holder, List<T> items, int position) {
        // Uses the holder's view type, fixed when it was created, rather than a fresh
        // isForViewType check.
        getItemViewDelegate(holder.getItemViewType()).convert(holder, items, position);
    }
}
