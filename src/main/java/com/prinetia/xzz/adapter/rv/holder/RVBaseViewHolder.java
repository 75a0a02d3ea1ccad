/*
 * Wraps an item's root view and a context, finds child views by id once and caches them, so
 * repeated binding does not search the view tree again. The typed getters all go through getView.
 * The setters use those getters and return the holder, so several updates can be chained in one
 * expression. Two factories build holders, one from a layout id and one from an existing view.
 */
package com.prinetia.xzz.adapter.rv.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.RecyclerView;

public class RVBaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Id-to-view cache, filled lazily by getView.
     */
    public SparseArrayCompat<View> views;

    public View root;
    public Context mContext;

    public RVBaseViewHolder(Context context, View root) {
        super(root);
        views = new SparseArrayCompat<>();
        this.mContext = context;
        this.root = root;
    }

    public static RVBaseViewHolder createRVBaseViewHolder(Context context, ViewGroup parent, int layoutId) {
        // attachToRoot is false because RecyclerView attaches the item view itself; parent is
        // still passed so the layout's own layout params are kept.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new RVBaseViewHolder(context, itemView);
    }

    public static RVBaseViewHolder createRVBaseViewHolder(Context context, View root) {
        return new RVBaseViewHolder(context, root);
    }

    /**
     * A missing id caches null, which reads back as absent, so it is searched again next time. The
     * cast is unchecked: asking for the wrong type fails with ClassCastException at the caller.
     */
    public <T extends View> T getView(int viewId) {
        View result = views.get(viewId);
        if (result == null) {
            result = root.findViewById(viewId);
            views.put(viewId, result);
        }
        return (T) result;
    }

    public View getRoot() {
        return root;
    }


    /********************************常见控件 get 方法*************************************/

    public TextView getTextView(int viewId){
        return getView(viewId);
    }

    public ImageView getImageView(int viewId){
        return getView(viewId);
    }

    public ProgressBar getProgressBar(int viewId){
        return getView(viewId);
    }





    /********************************常见控件 set 方法*************************************/
    public RVBaseViewHolder setText(int viewId, String text) {
        getTextView(viewId).setText(text);
        return this;
    }

    public RVBaseViewHolder setImageResource(int viewId, int resId) {
        getImageView(viewId).setImageResource(resId);
        return this;
    }

    public RVBaseViewHolder setVisible(int viewId, boolean isVisible) {
        // Hidden views use GONE, so they take no space; getVisible treats INVISIBLE as not
        // visible.
        getView(viewId).setVisibility(isVisible ? View.VISIBLE : View.GONE);
        return this;
    }

    public boolean getVisible(int viewId) {
        return getView(viewId).getVisibility() == View.VISIBLE;
    }

    public RVBaseViewHolder setProgress(int viewId, int progress) {
        getProgressBar(viewId).setProgress(progress);
        return this;
    }

    public RVBaseViewHolder setOnClickListener(View.OnClickListener listener, int... viewIds){
        for (int viewId : viewIds){
            getView(viewId).setOnClickListener(listener);
        }
        return this;
    }
}
