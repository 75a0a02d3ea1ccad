/*
 * Declares the play and stop image views and a circular progress view for a music control layout,
 * all assigned once by the constructor.
 */
package com.melberix.lunar.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.melberix.creativecenter.customview.CircleProgressView;

public abstract class ViewPlayMusicBinding extends ViewDataBinding {

    @NonNull
    public final ImageView ivPlay;
    @NonNull
    public final ImageView ivStop;
    @NonNull
    public final CircleProgressView progress;

    public ViewPlayMusicBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView ivPlay, ImageView ivStop, CircleProgressView progress) {
        // The three views are stored in final fields after the base class has recorded the
        // component, root and field count.
        super(_bindingComponent, _root, _localFieldCount);
        this.ivPlay = ivPlay;
        this.ivStop = ivStop;
        this.progress = progress;
    }
}
