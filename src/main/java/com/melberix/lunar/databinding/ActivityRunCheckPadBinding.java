/*
 * Abstract data-binding base that exposes a layout's views and a RunCheckViewModel variable. It
 * has the same views as ActivityRunCheckBinding plus a title TextView. The subclass implements
 * setVm to store the model in mVm and schedule a rebind. getVm returns whatever was last stored,
 * which may be null.
 */
package com.melberix.lunar.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melberix.lunar.viewmodel.mine.RunCheckViewModel;
import com.melberix.shapeableui.shape.CvShapeConstraintLayout;
import com.melberix.shapeableui.shape.CvShapeImageView;
import com.melberix.shapeableui.shape.CvShapeTextView;

public abstract class ActivityRunCheckPadBinding extends ViewDataBinding {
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
   * The one view not shared with ActivityRunCheckBinding; like the others it is supplied by the
   * subclass constructor.
   */
  @NonNull
  public final TextView tvTitle;

  /**
   * Written by the subclass's setVm and read by getVm; null until a model is set.
   */
  public RunCheckViewModel mVm;

  public ActivityRunCheckPadBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CvShapeTextView btnShare, ConstraintLayout clBg, CvShapeImageView ivBack,
      CvShapeConstraintLayout ivBtnBg, CvShapeImageView ivTopBg, RecyclerView rvRunCheck,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnShare = btnShare;
    this.clBg = clBg;
    this.ivBack = ivBack;
    this.ivBtnBg = ivBtnBg;
    this.ivTopBg = ivTopBg;
    this.rvRunCheck = rvRunCheck;
    this.tvTitle = tvTitle;
  }

  /**
   * Implementations store the model in mVm and schedule a rebind of the views that depend on it.
   */
  public abstract void setVm(@Nullable RunCheckViewModel vm);

  @Nullable
  public RunCheckViewModel getVm() {
    return mVm;
  }
}
