/*
 * Holds the play-music layout's three views, the play and stop images and a CircleProgressView, as
 * final fields set once at construction; it declares no binding variables.
 */
package com.melberix.creativecenter.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.melberix.creativecenter.customview.CircleProgressView;

public abstract class CreativeViewPlayMusicBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivPlay;
    @NonNull
    public final ImageView ivStop;
    @NonNull
    public final CircleProgressView progress;

    /**
     * Subclasses must pass the views in the order ivPlay, ivStop, progress.
     */
    public CreativeViewPlayMusicBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView ivPlay, ImageView ivStop, CircleProgressView progress) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivPlay = ivPlay;
        this.ivStop = ivStop;
        this.progress = progress;
    }

}
