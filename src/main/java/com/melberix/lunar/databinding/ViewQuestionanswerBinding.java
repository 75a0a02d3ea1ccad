/*
 * Abstract holder for a data-binding layout with six view fields, each set once in the
 * constructor. It has no static inflate methods, so instances come only through a subclass
 * constructor such as the matching Impl.
 */
package com.melberix.lunar.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.melberix.shapeableui.shape.CvShapeTextView;

public abstract class ViewQuestionanswerBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clQuitePopView;

  @NonNull
  public final ConstraintLayout clTopPopupView;

  @NonNull
  public final CvShapeTextView tvNextstep;

  @NonNull
  public final CvShapeTextView tvPrestep;

  @NonNull
  public final CvShapeTextView tvQuit;

  @NonNull
  public final View vQuitBg;

  /**
   * _localFieldCount goes to ViewDataBinding unchanged; the Impl subclass passes 0.
   */
  public ViewQuestionanswerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clQuitePopView, ConstraintLayout clTopPopupView, CvShapeTextView tvNextstep,
      CvShapeTextView tvPrestep, CvShapeTextView tvQuit, View vQuitBg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clQuitePopView = clQuitePopView;
    this.clTopPopupView = clTopPopupView;
    this.tvNextstep = tvNextstep;
    this.tvPrestep = tvPrestep;
    this.tvQuit = tvQuit;
    this.vQuitBg = vQuitBg;
  }

}
