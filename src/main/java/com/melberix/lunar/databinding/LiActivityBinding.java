/*
 * Names the thirteen views of R.layout.li_activity as final fields and inflates that layout into a
 * new binding. Both inflate overloads reach ViewDataBinding.inflateInternal, which inflates the
 * layout and returns the binding built for it. LiActivityBindingImpl does the view lookup that
 * fills these fields.
 */
package com.melberix.lunar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.melberix.cv.imview.R;
import com.melberix.lunar.view.FontTextView;
import com.melberix.shapeableui.shape.CvShapeTextView;

public abstract class LiActivityBinding extends ViewDataBinding {
  @NonNull
  public final CvShapeTextView homeworkList;

  @NonNull
  public final ImageView liBack;

  @NonNull
  public final FontTextView liConfirm;

  @NonNull
  public final FontTextView liContent;

  @NonNull
  public final View liEmpty;

  @NonNull
  public final ImageView liIcon;

  @NonNull
  public final View liIconLine;

  @NonNull
  public final FontTextView liName;

  @NonNull
  public final View liNameLine;

  @NonNull
  public final FontTextView liTitle;

  @NonNull
  public final ConstraintLayout liWrap;

  @NonNull
  public final CvShapeTextView stvSubmitPhotoWork;

  @NonNull
  public final CvShapeTextView stvSubmitProgramWork;

  /**
   * Receives the located views from the subclass and passes the component, root and field count to
   * ViewDataBinding before storing them.
   */
  public LiActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CvShapeTextView homeworkList, ImageView liBack, FontTextView liConfirm,
      FontTextView liContent, View liEmpty, ImageView liIcon, View liIconLine, FontTextView liName,
      View liNameLine, FontTextView liTitle, ConstraintLayout liWrap,
      CvShapeTextView stvSubmitPhotoWork, CvShapeTextView stvSubmitProgramWork) {
    super(_bindingComponent, _root, _localFieldCount);
    this.homeworkList = homeworkList;
    this.liBack = liBack;
    this.liConfirm = liConfirm;
    this.liContent = liContent;
    this.liEmpty = liEmpty;
    this.liIcon = liIcon;
    this.liIconLine = liIconLine;
    this.liName = liName;
    this.liNameLine = liNameLine;
    this.liTitle = liTitle;
    this.liWrap = liWrap;
    this.stvSubmitPhotoWork = stvSubmitPhotoWork;
    this.stvSubmitProgramWork = stvSubmitProgramWork;
  }

  @NonNull
  public static LiActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component set through DataBindingUtil, if any.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LiActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The parent is null and attachToParent is false, so the returned root belongs to no view
    // group; the caller has to place binding.getRoot() itself.
    return ViewDataBinding.<LiActivityBinding>inflateInternal(inflater, R.layout.li_activity, null, false, component);
  }
}
