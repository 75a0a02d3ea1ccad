/*
 * Abstract data binding that exposes twenty views of a layout as final fields: shaped and plain
 * constraint layouts, one plain View, shaped image views, a scroll view and text views. It binds
 * no variables, so callers set content and listeners on these fields directly. The constructor
 * stores the references its subclass casts from the bindings array, and the static inflate pair
 * builds the binding from the layout, with the three-argument form supplying DataBindingUtil's
 * default component.
 */
package com.melberix.lunar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melberix.lunar.view.FontTextView;
import com.melberix.shapeableui.shape.CvShapeConstraintLayout;
import com.melberix.shapeableui.shape.CvShapeImageView;
import com.melberix.shapeableui.shape.CvShapeTextView;

public abstract class LayoutPhotoWorkCommentBinding extends ViewDataBinding {
  @NonNull
  public final CvShapeConstraintLayout clComment;

  /**
   * A plain ConstraintLayout, unlike the three numbered hosts that follow it, which are shaped
   * layouts.
   */
  @NonNull
  public final ConstraintLayout clImageHost;

  @NonNull
  public final CvShapeConstraintLayout clImageHost1;

  @NonNull
  public final CvShapeConstraintLayout clImageHost2;

  @NonNull
  public final CvShapeConstraintLayout clImageHost3;

  /**
   * Declared as View rather than a layout type, so only View methods are available on it without a
   * cast.
   */
  @NonNull
  public final View clImageHost4;

  @NonNull
  public final CvShapeConstraintLayout clMiaocode;

  /**
   * A plain ConstraintLayout, like clImageHost; the other container fields are shaped layouts.
   */
  @NonNull
  public final ConstraintLayout clRightContent;

  @NonNull
  public final CvShapeConstraintLayout clTeacher;

  @NonNull
  public final CvShapeImageView ivBack;

  @NonNull
  public final CvShapeImageView ivImage1;

  @NonNull
  public final CvShapeImageView ivImage2;

  @NonNull
  public final CvShapeImageView ivImage3;

  @NonNull
  public final CvShapeImageView ivTeacher;

  /**
   * The only scroll container among the fields.
   */
  @NonNull
  public final ScrollView svComment;

  @NonNull
  public final FontTextView tvComment;

  @NonNull
  public final CvShapeTextView tvContinue;

  @NonNull
  public final FontTextView tvMiaocode;

  @NonNull
  public final CvShapeTextView tvRetake;

  @NonNull
  public final CvShapeTextView tvTeacherName;

  /**
   * Parameters arrive in field order; the subclass decides which slot of the bindings array feeds
   * each one, so changing this order means changing its casts too.
   */
  public LayoutPhotoWorkCommentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CvShapeConstraintLayout clComment, ConstraintLayout clImageHost,
      CvShapeConstraintLayout clImageHost1, CvShapeConstraintLayout clImageHost2,
      CvShapeConstraintLayout clImageHost3, View clImageHost4, CvShapeConstraintLayout clMiaocode,
      ConstraintLayout clRightContent, CvShapeConstraintLayout clTeacher, CvShapeImageView ivBack,
      CvShapeImageView ivImage1, CvShapeImageView ivImage2, CvShapeImageView ivImage3,
      CvShapeImageView ivTeacher, ScrollView svComment, FontTextView tvComment,
      CvShapeTextView tvContinue, FontTextView tvMiaocode, CvShapeTextView tvRetake,
      CvShapeTextView tvTeacherName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clComment = clComment;
    this.clImageHost = clImageHost;
    this.clImageHost1 = clImageHost1;
    this.clImageHost2 = clImageHost2;
    this.clImageHost3 = clImageHost3;
    this.clImageHost4 = clImageHost4;
    this.clMiaocode = clMiaocode;
    this.clRightContent = clRightContent;
    this.clTeacher = clTeacher;
    this.ivBack = ivBack;
    this.ivImage1 = ivImage1;
    this.ivImage2 = ivImage2;
    this.ivImage3 = ivImage3;
    this.ivTeacher = ivTeacher;
    this.svComment = svComment;
    this.tvComment = tvComment;
    this.tvContinue = tvContinue;
    this.tvMiaocode = tvMiaocode;
    this.tvRetake = tvRetake;
    this.tvTeacherName = tvTeacherName;
  }

  @NonNull
  public static LayoutPhotoWorkCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes DataBindingUtil's default component, which is null when none has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutPhotoWorkCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout into root, attaching when attachToRoot is true as LayoutInflater does,
    // and casts the binding the library creates to this type.
    return ViewDataBinding.<LayoutPhotoWorkCommentBinding>inflateInternal(inflater, 2131559453, root, attachToRoot, component);
  }
}
