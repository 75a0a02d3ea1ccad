/*
 * Declares the stage dashboard binding. It holds the layout's four image views, one LinearLayout
 * and four text views as final fields, set once by the constructor. It also holds four variable
 * fields (actor, dashboard item view model, pad-mode flag and the owning CmStageDashboardView),
 * which a concrete subclass fills through the abstract setters and applies to the views.
 */
package com.melberix.creativecenter.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melberix.creativecenter.customview.CmStageDashboardView;
import com.melberix.creativecenter.vm.StageDashboardItemVM;
import com.melberix.creativestore.bean.ActorVO;

public abstract class CreativeLayoutStageDashboardBinding extends ViewDataBinding {
  public ActorVO mActor;

  public StageDashboardItemVM mDashboardItemVM;

  /**
   * A boxed Boolean, so it can be null while unset.
   */
  public Boolean mIsPadMode;

  public CmStageDashboardView mSelf;

  public final ImageView ivCenterP;

  public final ImageView ivGrids;

  public final ImageView ivOritation;

  public final ImageView ivRevert;

  public final LinearLayout llFunc;

  public final TextView tvRotate;

  public final TextView tvScale;

  public final TextView tvTranX;

  public final TextView tvTranY;

  /**
   * _localFieldCount is handed to ViewDataBinding unchanged; the views arrive already resolved
   * from the inflated layout.
   */
  public CreativeLayoutStageDashboardBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivCenterP, ImageView ivGrids, ImageView ivOritation,
      ImageView ivRevert, LinearLayout llFunc, TextView tvRotate, TextView tvScale,
      TextView tvTranX, TextView tvTranY) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCenterP = ivCenterP;
    this.ivGrids = ivGrids;
    this.ivOritation = ivOritation;
    this.ivRevert = ivRevert;
    this.llFunc = llFunc;
    this.tvRotate = tvRotate;
    this.tvScale = tvScale;
    this.tvTranX = tvTranX;
    this.tvTranY = tvTranY;
  }

  public abstract void setActor(@Nullable ActorVO actor);

  public abstract void setDashboardItemVM(@Nullable StageDashboardItemVM dashboardItemVM);

  public abstract void setIsPadMode(@Nullable Boolean isPadMode);

  public abstract void setSelf(@Nullable CmStageDashboardView self);
}
