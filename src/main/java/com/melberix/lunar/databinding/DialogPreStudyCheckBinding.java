/*
 * Declares the typed view fields for a data-binding layout with three CvShapeLinearLayout rows,
 * three SwitchCompat toggles, two TextViews, two ImageViews, a plain View and a CvShapeTextView.
 * The class is abstract: a subclass supplies the views through the constructor after the library
 * maps the tree. The static bind methods route an existing view through ViewDataBinding with this
 * layout's id, and the library returns the concrete subclass, which these methods cast back to
 * this type.
 */
package com.melberix.lunar.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melberix.shapeableui.shape.CvShapeLinearLayout;
import com.melberix.shapeableui.shape.CvShapeTextView;

public abstract class DialogPreStudyCheckBinding extends ViewDataBinding {
  @NonNull
  public final View bottomArea;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final CvShapeLinearLayout llCamera;

  @NonNull
  public final CvShapeLinearLayout llMic;

  @NonNull
  public final CvShapeLinearLayout llStorage;

  @NonNull
  public final SwitchCompat scCameraOk;

  @NonNull
  public final SwitchCompat scMicOk;

  @NonNull
  public final SwitchCompat scStorageOk;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final CvShapeTextView tvOpen;

  /**
   * _localFieldCount sizes the base class's tracking of observed fields; the implementation passes
   * 0.
   */
  public DialogPreStudyCheckBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View bottomArea, ImageView imageView, ImageView ivClose, CvShapeLinearLayout llCamera,
      CvShapeLinearLayout llMic, CvShapeLinearLayout llStorage, SwitchCompat scCameraOk,
      SwitchCompat scMicOk, SwitchCompat scStorageOk, TextView text1, TextView text2,
      CvShapeTextView tvOpen) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomArea = bottomArea;
    this.imageView = imageView;
    this.ivClose = ivClose;
    this.llCamera = llCamera;
    this.llMic = llMic;
    this.llStorage = llStorage;
    this.scCameraOk = scCameraOk;
    this.scMicOk = scMicOk;
    this.scStorageOk = scStorageOk;
    this.text1 = text1;
    this.text2 = text2;
    this.tvOpen = tvOpen;
  }

  /**
   * Uses whatever default component has been set on DataBindingUtil, which may be null.
   */
  public static DialogPreStudyCheckBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogPreStudyCheckBinding bind(@NonNull View view, Object component) {
    // The layout id tells the library which binding class to create for the view; the result is
    // cast, so it must be an instance of this type.
    return (DialogPreStudyCheckBinding)bind(component, view, 2131558993);
  }
}
