/*
 * Declares the view fields of a data-binding layout: eleven final references, including liWrap, a
 * ConstraintLayout, each set once in the constructor. The class is abstract, so a subclass locates
 * the views and passes them to this constructor. The ViewDataBinding base keeps the root and the
 * binding component and drives the rebind cycle.
 */
package com.melberix.lunar.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.melberix.lunar.view.FontTextView;
import com.melberix.shapeableui.shape.CvShapeLinearLayout;
import com.melberix.shapeableui.shape.CvShapeTextView;

public abstract class FragmentLinkIntroduceBinding extends ViewDataBinding {
  @NonNull
  public final CvShapeTextView homeworkList;

  @NonNull
  public final ImageView liBack;

  @NonNull
  public final CvShapeTextView liConfirm;

  @NonNull
  public final CvShapeTextView liContent;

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
   * _localFieldCount tells the base how many observable fields to track for change notifications.
   * Every other argument is stored as given in the field of the same name, without any null check.
   */
  public FragmentLinkIntroduceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CvShapeTextView homeworkList, ImageView liBack, CvShapeTextView liConfirm,
      CvShapeTextView liContent, View liEmpty, ImageView liIcon, CvShapeTextView liName,
      FontTextView liTitle, ConstraintLayout liWrap, CvShapeLinearLayout llStvSubmitPhotoWork,
      CvShapeLinearLayout llStvSubmitProgramWork) {
    super(_bindingComponent, _root, _localFieldCount);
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
