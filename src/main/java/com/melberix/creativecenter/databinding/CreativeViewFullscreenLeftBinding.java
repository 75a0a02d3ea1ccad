/*
 * Declares the view handles and binding variables for the fullscreen left layout. It captures
 * thirteen views at construction, including leftToolsFramelayout and a plain View named line. It
 * also holds the same four variables as the bottom layout: a StageDashboardItemVM, an ActorVO, a
 * CmFullScreenBottomView and a pad-mode flag. A concrete subclass stores and applies these through
 * the abstract setters.
 */
package com.melberix.creativecenter.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melberix.creativecenter.customview.CmFullScreenBottomView;
import com.melberix.creativecenter.vm.StageDashboardItemVM;
import com.melberix.creativestore.bean.ActorVO;

public abstract class CreativeViewFullscreenLeftBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivCenterP;
    @NonNull
    public final ImageView ivGrids;
    @NonNull
    public final ImageView ivOritation;
    @NonNull
    public final ImageView ivRevert;
    @NonNull
    public final ImageView ivUpload;
    @NonNull
    public final FrameLayout leftToolsFramelayout;
    @NonNull
    public final View line;
    @NonNull
    public final LinearLayout llFunc;
    @NonNull
    public final ImageView run;
    @NonNull
    public final TextView tvRotate;
    @NonNull
    public final TextView tvScale;
    @NonNull
    public final TextView tvTranX;
    @NonNull
    public final TextView tvTranY;
    /**
     * All four variables start null; mSelf is typed CmFullScreenBottomView here as well, and
     * mIsPadMode is a boxed Boolean whose null differs from false.
     */
    public StageDashboardItemVM mDashboardItemVM;
    public ActorVO mActor;
    public CmFullScreenBottomView mSelf;
    public Boolean mIsPadMode;

    /**
     * Thirteen views are assigned positionally, so a subclass must pass them in exactly this
     * order.
     */
    public CreativeViewFullscreenLeftBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView ivCenterP, ImageView ivGrids, ImageView ivOritation, ImageView ivRevert,
        ImageView ivUpload, FrameLayout leftToolsFramelayout, View line, LinearLayout llFunc,
        ImageView run, TextView tvRotate, TextView tvScale, TextView tvTranX, TextView tvTranY) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivCenterP = ivCenterP;
        this.ivGrids = ivGrids;
        this.ivOritation = ivOritation;
        this.ivRevert = ivRevert;
        this.ivUpload = ivUpload;
        this.leftToolsFramelayout = leftToolsFramelayout;
        this.line = line;
        this.llFunc = llFunc;
        this.run = run;
        this.tvRotate = tvRotate;
        this.tvScale = tvScale;
        this.tvTranX = tvTranX;
        this.tvTranY = tvTranY;
    }

    public abstract void setDashboardItemVM(@Nullable StageDashboardItemVM DashboardItemVM);

    public abstract void setActor(@Nullable ActorVO Actor);

    public abstract void setSelf(@Nullable CmFullScreenBottomView Self);

    public abstract void setIsPadMode(@Nullable Boolean IsPadMode);

}
