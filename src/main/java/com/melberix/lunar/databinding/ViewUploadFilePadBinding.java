/*
 * Holds the six views of the Pad upload layout, with the same types and field names as
 * ViewUploadFileBinding. A subclass sets each final field once through the constructor.
 */
package com.melberix.lunar.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ViewUploadFilePadBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView ivNetworkError;
    @NonNull
    public final com.airbnb.lottie.LottieAnimationView lavLoad;
    @NonNull
    public final android.widget.ProgressBar pbProgress;
    /**
     * tvCancel and tvContinueUpload share a type, so only the argument order keeps them apart.
     */
    @NonNull
    public final com.melberix.shapeableui.shape.CvShapeTextView tvCancel;
    @NonNull
    public final com.melberix.shapeableui.shape.CvShapeTextView tvContinueUpload;
    @NonNull
    public final android.widget.TextView tvGoToWork;

    /**
     * _localFieldCount sets how many observable fields the base class watches for a subclass.
     */
    public ViewUploadFilePadBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView ivNetworkError, com.airbnb.lottie.LottieAnimationView lavLoad, android.widget.ProgressBar pbProgress, com.melberix.shapeableui.shape.CvShapeTextView tvCancel, com.melberix.shapeableui.shape.CvShapeTextView tvContinueUpload, android.widget.TextView tvGoToWork) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivNetworkError = ivNetworkError;
        this.lavLoad = lavLoad;
        this.pbProgress = pbProgress;
        this.tvCancel = tvCancel;
        this.tvContinueUpload = tvContinueUpload;
        this.tvGoToWork = tvGoToWork;
    }

}
