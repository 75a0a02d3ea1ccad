// Stand-in for EasyAdapter (not served): a RecyclerView adapter over a list, one layout per view type
// (the view type is the index into the layout ids).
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

    public EasyRVAdapter(Context context, List<T> list, int... layoutIds) {
        this.mContext = context;
        this.mList = list;
        this.layoutIds = layoutIds;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public EasyRVHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = layoutIds[viewType < 0 || viewType >= layoutIds.length ? 0 : viewType];
        View view = mLayoutInflater.inflate(layoutId, parent, false);
        return new EasyRVHolder(view);
    }

    @Override
    public void onBindViewHolder(EasyRVHolder holder, int position) {
        onBindData(holder, position, mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    protected abstract void onBindData(EasyRVHolder viewHolder, int position, T item);
}
