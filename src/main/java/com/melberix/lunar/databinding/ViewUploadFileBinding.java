/*
 * Holds six views of an upload layout in final fields, which a subclass fills once through the
 * constructor. Two of them are CvShapeTextView instances from the shapeableui library, and one is
 * a Lottie animation view.
 */
package com.melberix.lunar.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ViewUploadFileBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView ivNetworkError;
    @NonNull
    public final com.airbnb.lottie.LottieAnimationView lavLoad;
    @NonNull
    public final android.widget.ProgressBar pbProgress;
    /**
     * tvCancel and tvContinueUpload share a type, so a swap between them would compile without
     * error.
     */
    @NonNull
    public final com.melberix.shapeableui.shape.CvShapeTextView tvCancel;
    @NonNull
    public final com.melberix.shapeableui.shape.CvShapeTextView tvContinueUpload;
    @NonNull
    public final android.widget.TextView tvGoToWork;

    /**
     * _localFieldCount sets how many observable fields the base class watches;
     * ViewUploadFileBindingImpl passes 0.
     */
    public ViewUploadFileBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView ivNetworkError, com.airbnb.lottie.LottieAnimationView lavLoad, android.widget.ProgressBar pbProgress, com.melberix.shapeableui.shape.CvShapeTextView tvCancel, com.melberix.shapeableui.shape.CvShapeTextView tvContinueUpload, android.widget.TextView tvGoToWork) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivNetworkError = ivNetworkError;
        this.lavLoad = lavLoad;
        this.pbProgress = pbProgress;
        this.tvCancel = tvCancel;
        this.tvContinueUpload = tvContinueUpload;
        this.tvGoToWork = tvGoToWork;
    }

}
