/*
 * Uses the same delegate routing as RVBaseAdapter, but over the list held by ListAdapter.
 * getItemViewType and binding read getCurrentList(), and the row count comes from the superclass.
 * Holder creation reuses RVBaseAdapter.createHolder, so both adapters build their holders alike.
 */
package com.prinetia.xzz.adapter.rv;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;

import com.prinetia.xzz.adapter.rv.delegate.ItemViewDelegate;
import com.prinetia.xzz.adapter.rv.delegate.ItemViewDelegateManager;
import com.prinetia.xzz.adapter.rv.holder.RVBaseViewHolder;

/**
 * The delegate adapter of {@link RVBaseAdapter} over a ListAdapter: rows come from submitList
 * and changes are worked out with the given DiffUtil callback.
 */
public class RVListAdapter<T> extends ListAdapter<T, RVBaseViewHolder> {
    public Context mContext;
    public ItemViewDelegateManager<T> mItemViewDelegateManager = new ItemViewDelegateManager<>();

    /**
     * diffCallback decides item and content sameness when a submitted list is diffed.
     */
    public RVListAdapter(Context context, @NonNull DiffUtil.ItemCallback<T> diffCallback) {
        super(diffCallback);
        this.mContext = context;
    }

    public RVListAdapter<T> addItemViewDelegate(ItemViewDelegate<T> delegate) {
        mItemViewDelegateManager.addDelegate(delegate);
        return this;
    }

    public RVListAdapter<T> addItemViewDelegate(int viewType, ItemViewDelegate<T> delegate) {
        mItemViewDelegateManager.addDelegate(viewType, delegate);
        return this;
    }

    @Override
    public int getItemViewType(int position) {
        // getCurrentList is the list last applied after diffing, so positions match what the
        // RecyclerView has been told.
        return mItemViewDelegateManager.getItemViewType(getCurrentList(), position);
    }

    @NonNull
    @Override
    public RVBaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A null mContext falls back to the parent view's context.
        return RVBaseAdapter.createHolder(mContext != null ? mContext : parent.getContext(), parent,
                mItemViewDelegateManager.getItemViewDelegate(viewType));
    }

    @Override
    public void onBindViewHolder(@NonNull RVBaseViewHolder holder, int position) {
        // Binding reads the same list as getItemViewType, so the holder's type and its item agree.
        mItemViewDelegateManager.convert(holder, getCurrentList(), position);
    }
}
