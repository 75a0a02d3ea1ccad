/*
 * Holds the seven views of one layout and creates its binding through
 * ViewDataBinding.inflateInternal. A subclass passes in views it has already found, and the
 * constructor assigns each to a final field once. The two inflate methods differ only in which
 * DataBindingComponent they use; the three-argument form uses the app default.
 */
package com.melberix.lunar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * 语音预览view
 */
public abstract class ViewUploadAduioPreviewBinding extends ViewDataBinding {

    /**
     * A constraintlayout Group, so visibility set on it applies to every view it references.
     */
    @NonNull
    public final androidx.constraintlayout.widget.Group groupControl;
    @NonNull
    public final android.widget.ImageView ivClose;
    @NonNull
    public final android.view.View srPreviewUpload;
    @NonNull
    public final com.melberix.lunar.view.FontTextView srPreviewUploadContent;
    @NonNull
    public final android.widget.ImageView srPreviewUploadIcon;
    /**
     * The video view from the mediaplayer core library; in ViewUploadAduioPreviewBindingImpl it
     * fills slot 0.
     */
    @NonNull
    public final cn.melberix.mediaplayer.core.player.CMVideoView srPreviewVideo;
    @NonNull
    public final android.widget.TextView tvRecordAgain;

    /**
     * _localFieldCount tells the base class how many observable fields to track.
     * ViewUploadAduioPreviewBindingImpl passes 0.
     */
    public ViewUploadAduioPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.constraintlayout.widget.Group groupControl, android.widget.ImageView ivClose, android.view.View srPreviewUpload, com.melberix.lunar.view.FontTextView srPreviewUploadContent, android.widget.ImageView srPreviewUploadIcon, cn.melberix.mediaplayer.core.player.CMVideoView srPreviewVideo, android.widget.TextView tvRecordAgain) {
        super(_bindingComponent, _root, _localFieldCount);
        this.groupControl = groupControl;
        this.ivClose = ivClose;
        this.srPreviewUpload = srPreviewUpload;
        this.srPreviewUploadContent = srPreviewUploadContent;
        this.srPreviewUploadIcon = srPreviewUploadIcon;
        this.srPreviewVideo = srPreviewVideo;
        this.tvRecordAgain = tvRecordAgain;
    }

    @NonNull
    public static ViewUploadAduioPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // DataBindingUtil.getDefaultComponent returns null when no default component has been set,
        // and that null is passed on.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ViewUploadAduioPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates the layout resource and returns the binding created for it. The cast throws if
        // that resource maps to another binding class.
        return (ViewUploadAduioPreviewBinding) ViewDataBinding.inflateInternal(inflater, 2131560049, root, attachToRoot, component);
    }

}
