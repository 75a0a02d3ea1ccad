/*
 * Holds typed references to fourteen views of one layout, so callers can reach them without
 * findViewById. The views are handed in once through the constructor. It first passes the binding
 * component, root view and observed-field count to ViewDataBinding, then stores each reference.
 * LiActivityPadBindingImpl supplies the views from its mapped bindings array.
 */
package com.melberix.lunar.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.melberix.lunar.view.FontTextView;
import com.melberix.shapeableui.shape.CvShapeFrameLayout;
import com.melberix.shapeableui.shape.CvShapeTextView;

/**
 * Abstract, with no inflate helpers of its own, so an instance exists only through a subclass
 * constructor that has already resolved every view.
 */
public abstract class LiActivityPadBinding extends ViewDataBinding {
  @NonNull
  public final CvShapeTextView homeworkList;

  @NonNull
  public final ImageView ivCloud;

  @NonNull
  public final FrameLayout liBack;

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
  public final CvShapeFrameLayout stvSubmitPhotoWork;

  @NonNull
  public final CvShapeFrameLayout stvSubmitProgramWork;

  /**
   * Parameter order decides which view lands in which field. Several parameters share a type, such
   * as the three FontTextView ones, so a swapped argument still compiles but wires the wrong view.
   */
  public LiActivityPadBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CvShapeTextView homeworkList, ImageView ivCloud, FrameLayout liBack, FontTextView liConfirm,
      FontTextView liContent, View liEmpty, ImageView liIcon, View liIconLine, FontTextView liName,
      View liNameLine, FontTextView liTitle, ConstraintLayout liWrap,
      CvShapeFrameLayout stvSubmitPhotoWork, CvShapeFrameLayout stvSubmitProgramWork) {
    // _localFieldCount sizes the base class's record of observed fields; the subclass in this
    // document passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.homeworkList = homeworkList;
    this.ivCloud = ivCloud;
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
}
