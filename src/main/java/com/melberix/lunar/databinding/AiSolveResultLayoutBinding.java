/*
 * Holds direct references to the views of one layout whose root is a CoordinatorLayout. inflate
 * creates the view tree and hands it to bind, which finds six required children by resource id and
 * builds the holder. Because the views are found once at bind time, callers read the final fields
 * instead of searching the tree again. If any child is absent, bind throws instead of returning a
 * partly filled holder.
 */
package com.melberix.lunar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melberix.shapeableui.shape.CvShapeFrameLayout;

public final class AiSolveResultLayoutBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final ConstraintLayout bottomSheet;

  @NonNull
  public final ImageView cropImage;

  @NonNull
  public final View dragHandle;

  @NonNull
  public final CvShapeFrameLayout frameLayout;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout reSearchLayout;

  public AiSolveResultLayoutBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout bottomSheet, @NonNull ImageView cropImage,
      @NonNull View dragHandle, @NonNull CvShapeFrameLayout frameLayout,
      @NonNull ImageView ivBack, @NonNull LinearLayout reSearchLayout) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.cropImage = cropImage;
    this.dragHandle = dragHandle;
    this.frameLayout = frameLayout;
    this.ivBack = ivBack;
    this.reSearchLayout = reSearchLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AiSolveResultLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root comes back detached and has no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AiSolveResultLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets parent supply layout params; the root is added
    // only when attachToParent is true, which needs a non-null parent or addView throws
    // NullPointerException.
    View root = inflater.inflate(2131558619, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AiSolveResultLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      // id is set before each lookup, so after a break it still holds the failed id; for example,
      // a missing cropImage leaves id at 2131362822 and the message names that resource.
      id = 2131362278;
      ConstraintLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = 2131362822;
      ImageView cropImage = ViewBindings.findChildViewById(rootView, id);
      if (cropImage == null) {
        break missingId;
      }

      id = 2131362964;
      View dragHandle = ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      id = 2131363292;
      CvShapeFrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = 2131363639;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = 2131364859;
      LinearLayout reSearchLayout = ViewBindings.findChildViewById(rootView, id);
      if (reSearchLayout == null) {
        break missingId;
      }

      // The cast requires the layout root to be a CoordinatorLayout; any other root type throws
      // ClassCastException here.
      return new AiSolveResultLayoutBinding((CoordinatorLayout) rootView, bottomSheet, cropImage,
          dragHandle, frameLayout, ivBack, reSearchLayout);
    }
    // Reached only through a break; getResourceName turns the failed numeric id into a readable
    // name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
