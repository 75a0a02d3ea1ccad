/*
 * Abstract data-binding base that exposes six views of a layout and a RunCheckViewModel variable.
 * The subclass implements setVm, which stores the model in mVm and schedules a rebind. getVm reads
 * the model back.
 */
package com.melberix.lunar.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melberix.lunar.viewmodel.mine.RunCheckViewModel;
import com.melberix.shapeableui.shape.CvShapeConstraintLayout;
import com.melberix.shapeableui.shape.CvShapeImageView;
import com.melberix.shapeableui.shape.CvShapeTextView;

public abstract class ActivityRunCheckBinding extends ViewDataBinding {
  @NonNull
  public final CvShapeTextView btnShare;

  @NonNull
  public final ConstraintLayout clBg;

  @NonNull
  public final CvShapeImageView ivBack;

  @NonNull
  public final CvShapeConstraintLayout ivBtnBg;

  @NonNull
  public final CvShapeImageView ivTopBg;

  @NonNull
  public final RecyclerView rvRunCheck;

  /**
   * Written by the subclass's setVm and read by getVm and the binding pass; it may be null.
   */
  public RunCheckViewModel mVm;

  public ActivityRunCheckBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CvShapeTextView btnShare, ConstraintLayout clBg, CvShapeImageView ivBack,
      CvShapeConstraintLayout ivBtnBg, CvShapeImageView ivTopBg, RecyclerView rvRunCheck) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnShare = btnShare;
    this.clBg = clBg;
    this.ivBack = ivBack;
    this.ivBtnBg = ivBtnBg;
    this.ivTopBg = ivTopBg;
    this.rvRunCheck = rvRunCheck;
  }

  /**
   * Implementations store the model and schedule a rebind of the views that depend on it.
   */
  public abstract void setVm(@Nullable RunCheckViewModel vm);

  @Nullable
  public RunCheckViewModel getVm() {
    return mVm;
  }
}
