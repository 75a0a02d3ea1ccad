/*
 * Delegates register under view types, and getItemViewType asks the manager which delegate takes a
 * position. onCreateViewHolder builds that delegate's holder through createHolder, and
 * onBindViewHolder routes binding back by the holder's type. Delegates must be added before the
 * RecyclerView first asks for view types, or type lookup throws.
 */
package com.prinetia.xzz.adapter.rv;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinetia.xzz.adapter.rv.delegate.ItemViewDelegate;
import com.prinetia.xzz.adapter.rv.delegate.ItemViewDelegateManager;
import com.prinetia.xzz.adapter.rv.holder.RVBaseViewHolder;

import java.util.List;

/**
 * A RecyclerView adapter over a list whose rows are drawn by delegates: each position goes to
 * the first delegate whose isForViewType takes it. The list is the caller's own, read live.
 */
public class RVBaseAdapter<T> extends RecyclerView.Adapter<RVBaseViewHolder> {
    /**
     * When this is null, holders are built with the parent view's context instead.
     */
    public Context mContext;
    /**
     * Held by reference, so changes to the caller's list show only after a notify call; a null
     * list counts as empty.
     */
    public List<T> mDatas;
    public ItemViewDelegateManager<T> mItemViewDelegateManager = new ItemViewDelegateManager<>();

    public RVBaseAdapter(Context context, List<T> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    /**
     * The view type is numbered automatically; the adapter is returned for chaining.
     */
    public RVBaseAdapter<T> addItemViewDelegate(ItemViewDelegate<T> delegate) {
        mItemViewDelegateManager.addDelegate(delegate);
        return this;
    }

    /**
     * Reusing a view type that is already taken throws IllegalArgumentException.
     */
    public RVBaseAdapter<T> addItemViewDelegate(int viewType, ItemViewDelegate<T> delegate) {
        mItemViewDelegateManager.addDelegate(viewType, delegate);
        return this;
    }

    public List<T> getDatas() {
        return mDatas;
    }

    @Override
    public int getItemViewType(int position) {
        return mItemViewDelegateManager.getItemViewType(mDatas, position);
    }

    @NonNull
    @Override
    public RVBaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(mContext != null ? mContext : parent.getContext(), parent,
                mItemViewDelegateManager.getItemViewDelegate(viewType));
    }

    /**
     * Shared with RVListAdapter. A delegate's own view takes precedence over its layout id, and
     * onCreateHolder runs once for each holder, before any bind.
     */
    static <T> RVBaseViewHolder createHolder(Context context, ViewGroup parent, ItemViewDelegate<T> delegate) {
        View itemView = delegate.getItemView(context);
        RVBaseViewHolder holder = itemView != null
                ? RVBaseViewHolder.createRVBaseViewHolder(context, itemView)
                : RVBaseViewHolder.createRVBaseViewHolder(context, parent, delegate.getItemViewLayoutId());
        delegate.onCreateHolder(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RVBaseViewHolder holder, int position) {
        mItemViewDelegateManager.convert(holder, mDatas, position);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing.
        return mDatas == null ? 0 : mDatas.size();
    }
}
