/*
 * Declares the view handles and binding variables for the fullscreen bottom layout. It captures
 * eleven views at construction and holds four variables: a StageDashboardItemVM, an ActorVO, the
 * owning CmFullScreenBottomView and a pad-mode flag. A concrete subclass must store these
 * variables and apply them through the abstract setters.
 */
package com.melberix.creativecenter.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melberix.creativecenter.customview.CmFullScreenBottomView;
import com.melberix.creativecenter.vm.StageDashboardItemVM;
import com.melberix.creativestore.bean.ActorVO;

public abstract class CreativeViewFullscreenBottomBinding extends ViewDataBinding {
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
     * All four variables start null. mIsPadMode is a boxed Boolean, so null is a state distinct
     * from false.
     */
    public StageDashboardItemVM mDashboardItemVM;
    public ActorVO mActor;
    public CmFullScreenBottomView mSelf;
    public Boolean mIsPadMode;

    /**
     * Views are assigned positionally, so a subclass must pass all eleven in exactly this order.
     */
    public CreativeViewFullscreenBottomBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView ivCenterP, ImageView ivGrids, ImageView ivOritation, ImageView ivRevert,
        ImageView ivUpload, LinearLayout llFunc, ImageView run, TextView tvRotate,
        TextView tvScale, TextView tvTranX, TextView tvTranY) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivCenterP = ivCenterP;
        this.ivGrids = ivGrids;
        this.ivOritation = ivOritation;
        this.ivRevert = ivRevert;
        this.ivUpload = ivUpload;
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
