/*
 * Declares the view fields of a data-binding layout: twelve final references, each set once by the
 * constructor. Compared with FragmentLinkIntroduceBinding, it adds bgContent, a LinearLayout, and
 * types liContent as FontTextView rather than CvShapeTextView. The class is abstract, so a
 * subclass finds the views and passes them in. The ViewDataBinding base holds the root and the
 * binding component and drives the rebind cycle.
 */
package com.melberix.lunar.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.melberix.lunar.view.FontTextView;
import com.melberix.shapeableui.shape.CvShapeLinearLayout;
import com.melberix.shapeableui.shape.CvShapeTextView;

public abstract class FragmentLinkIntroducePadBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout bgContent;

  @NonNull
  public final CvShapeTextView homeworkList;

  @NonNull
  public final ImageView liBack;

  @NonNull
  public final CvShapeTextView liConfirm;

  @NonNull
  public final FontTextView liContent;

  @NonNull
  public final View liEmpty;

  @NonNull
  public final ImageView liIcon;

  @NonNull
  public final CvShapeTextView liName;

  @NonNull
  public final FontTextView liTitle;

  @NonNull
  public final ConstraintLayout liWrap;

  @NonNull
  public final CvShapeLinearLayout llStvSubmitPhotoWork;

  @NonNull
  public final CvShapeLinearLayout llStvSubmitProgramWork;

  /**
   * _localFieldCount goes to the base as the number of observable fields it tracks. Every other
   * argument is stored in the field of the same name without any check.
   */
  public FragmentLinkIntroducePadBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout bgContent, CvShapeTextView homeworkList, ImageView liBack,
      CvShapeTextView liConfirm, FontTextView liContent, View liEmpty, ImageView liIcon,
      CvShapeTextView liName, FontTextView liTitle, ConstraintLayout liWrap,
      CvShapeLinearLayout llStvSubmitPhotoWork, CvShapeLinearLayout llStvSubmitProgramWork) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bgContent = bgContent;
    this.homeworkList = homeworkList;
    this.liBack = liBack;
    this.liConfirm = liConfirm;
    this.liContent = liContent;
    this.liEmpty = liEmpty;
    this.liIcon = liIcon;
    this.liName = liName;
    this.liTitle = liTitle;
    this.liWrap = liWrap;
    this.llStvSubmitPhotoWork = llStvSubmitPhotoWork;
    this.llStvSubmitProgramWork = llStvSubmitProgramWork;
  }
}
