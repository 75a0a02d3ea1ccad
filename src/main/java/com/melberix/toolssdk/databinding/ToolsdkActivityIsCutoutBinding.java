/*
 * Declares typed view fields for the manual cutout screen on top of AndroidX data binding's
 * ViewDataBinding. The class is abstract, so a concrete subclass must supply the binding work and
 * call this constructor. The constructor passes the binding component, root view and local field
 * count through to ViewDataBinding, then stores 22 view references. Unlike the other bindings, it
 * has no inflate or bind of its own.
 */
package com.melberix.toolssdk.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.melberix.toolssdk.image_selector.widget.ManualCutOutView;

/**
 * Fields are final and set only by the constructor, so a subclass cannot later swap any view
 * reference.
 */
public abstract class ToolsdkActivityIsCutoutBinding extends ViewDataBinding {
  @NonNull
  public final View clickBgEraser;

  @NonNull
  public final View clickBgPencil;

  @NonNull
  public final View clickBgRange1;

  @NonNull
  public final View clickBgRange2;

  @NonNull
  public final View clickBgRange3;

  @NonNull
  public final ConstraintLayout constraint;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCorrect;

  @NonNull
  public final ImageView ivEraser;

  @NonNull
  public final ImageView ivPencil;

  @NonNull
  public final ImageView ivReverse;

  @NonNull
  public final ImageView ivUndo;

  @NonNull
  public final ConstraintLayout layoutPenRange;

  @NonNull
  public final View lineRightToolBar;

  /**
   * The SDK's own cutout view; every other field's type comes from Android or AndroidX.
   */
  @NonNull
  public final ManualCutOutView manualCutout;

  @NonNull
  public final View rightToolBarBg;

  @NonNull
  public final TextView tvEraser;

  @NonNull
  public final TextView tvPencil;

  @NonNull
  public final TextView tvPrevew;

  @NonNull
  public final View vRange1;

  @NonNull
  public final View vRange2;

  @NonNull
  public final View vRange3;

  /**
   * The parameters carry no null annotations, so the NonNull promise on the fields depends on the
   * subclass passing real views.
   */
  public ToolsdkActivityIsCutoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View clickBgEraser, View clickBgPencil, View clickBgRange1, View clickBgRange2,
      View clickBgRange3, ConstraintLayout constraint, ImageView ivBack, ImageView ivCorrect,
      ImageView ivEraser, ImageView ivPencil, ImageView ivReverse, ImageView ivUndo,
      ConstraintLayout layoutPenRange, View lineRightToolBar, ManualCutOutView manualCutout,
      View rightToolBarBg, TextView tvEraser, TextView tvPencil, TextView tvPrevew, View vRange1,
      View vRange2, View vRange3) {
    // Must run first, as Java requires, so ViewDataBinding has its root and field count before the
    // view references are stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.clickBgEraser = clickBgEraser;
    this.clickBgPencil = clickBgPencil;
    this.clickBgRange1 = clickBgRange1;
    this.clickBgRange2 = clickBgRange2;
    this.clickBgRange3 = clickBgRange3;
    this.constraint = constraint;
    this.ivBack = ivBack;
    this.ivCorrect = ivCorrect;
    this.ivEraser = ivEraser;
    this.ivPencil = ivPencil;
    this.ivReverse = ivReverse;
    this.ivUndo = ivUndo;
    this.layoutPenRange = layoutPenRange;
    this.lineRightToolBar = lineRightToolBar;
    this.manualCutout = manualCutout;
    this.rightToolBarBg = rightToolBarBg;
    this.tvEraser = tvEraser;
    this.tvPencil = tvPencil;
    this.tvPrevew = tvPrevew;
    this.vRange1 = vRange1;
    this.vRange2 = vRange2;
    this.vRange3 = vRange3;
  }
}
