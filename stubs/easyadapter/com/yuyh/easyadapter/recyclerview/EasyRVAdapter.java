// Stand-in for EasyAdapter (not served): a RecyclerView adapter over a list, one layout per view type
// (the view type is the index into the layout ids), with an optional header row before the items.
package com.yuyh.easyadapter.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class EasyRVAdapter<T> extends RecyclerView.Adapter<EasyRVHolder> {
    protected Context mContext;
    protected List<T> mList;
    protected int[] layoutIds;
    protected LayoutInflater mLayoutInflater;
    private static final int TYPE_HEADER = -1;
    private int headerLayoutId = 0;

    public EasyRVAdapter(Context context, List<T> list, int... layoutIds) {
        this.mContext = context;
        this.mList = list;
        this.layoutIds = layoutIds;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    /** Shows the layout as a first row before the items. */
    public void setHeaderView(int layoutId) {
        headerLayoutId = layoutId;
        notifyDataSetChanged();
    }

    private int headerCount() {
        return headerLayoutId == 0 ? 0 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position < headerCount() ? TYPE_HEADER : 0;
    }

    @Override
    public EasyRVHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) return new EasyRVHolder(mLayoutInflater.inflate(headerLayoutId, parent, false));
        int layoutId = layoutIds[viewType < 0 || viewType >= layoutIds.length ? 0 : viewType];
        View view = mLayoutInflater.inflate(layoutId, parent, false);
        return new EasyRVHolder(view);
    }

    @Override
    public void onBindViewHolder(EasyRVHolder holder, int position) {
        if (position < headerCount()) return;
        onBindData(holder, position - headerCount(), mList.get(position - headerCount()));
    }

    @Override
    public int getItemCount() {
        return headerCount() + (mList == null ? 0 : mList.size());
    }

    protected abstract void onBindData(EasyRVHolder viewHolder, int position, T item);
}
