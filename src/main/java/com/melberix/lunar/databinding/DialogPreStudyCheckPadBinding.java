/*
 * Declares the typed views of a second data-binding layout that has the same controls as the
 * pre-study check dialog plus a ConstraintLayout Barrier. Concrete subclasses receive the mapped
 * views through the constructor, which assigns each one to a final field. The static bind methods
 * pass an existing view and this layout's id to ViewDataBinding, and the library creates the
 * implementation class, which these methods cast to this type.
 */
package com.melberix.lunar.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melberix.shapeableui.shape.CvShapeLinearLayout;
import com.melberix.shapeableui.shape.CvShapeTextView;

/**
 * The fields are public and final, and they are set once from the constructor arguments.
 */
public abstract class DialogPreStudyCheckPadBinding extends ViewDataBinding {
  @NonNull
  public final View bottomArea;

  /**
   * A Barrier only positions other views in a ConstraintLayout; it draws nothing itself.
   */
  @NonNull
  public final Barrier groupBottom;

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
   * The order of the parameters fixes which mapped view lands in each field, so a subclass must
   * pass the views in this exact order.
   */
  public DialogPreStudyCheckPadBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View bottomArea, Barrier groupBottom, ImageView imageView,
      ImageView ivClose, CvShapeLinearLayout llCamera, CvShapeLinearLayout llMic,
      CvShapeLinearLayout llStorage, SwitchCompat scCameraOk, SwitchCompat scMicOk,
      SwitchCompat scStorageOk, TextView text1, TextView text2, CvShapeTextView tvOpen) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomArea = bottomArea;
    this.groupBottom = groupBottom;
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

  public static DialogPreStudyCheckPadBinding bind(@NonNull View view) {
    // Delegates with the default component, which stays null unless one has been set on
    // DataBindingUtil.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogPreStudyCheckPadBinding bind(@NonNull View view, Object component) {
    // This layout id differs from the one in the non-pad binding, so the library picks a different
    // binding class even for views with matching ids.
    return (DialogPreStudyCheckPadBinding)bind(component, view, 2131558994);
  }
}
