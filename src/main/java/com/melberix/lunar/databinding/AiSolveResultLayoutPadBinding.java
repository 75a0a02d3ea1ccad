/*
 * Holds direct references to the views of one layout whose root is a ConstraintLayout. inflate
 * builds the view tree and passes it to bind, which looks up five required children by resource id
 * and returns a holder with the views as final fields. A missing child makes bind throw, naming
 * the first id that was not found, so callers never get a holder with null views.
 */
package com.melberix.lunar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AiSolveResultLayoutPadBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flWebview;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivPhoto;

  @NonNull
  public final LinearLayout llContainerRight;

  @NonNull
  public final TextView tvResearch;

  public AiSolveResultLayoutPadBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flWebview, @NonNull ImageView ivBack, @NonNull ImageView ivPhoto,
      @NonNull LinearLayout llContainerRight, @NonNull TextView tvResearch) {
    this.rootView = rootView;
    this.flWebview = flWebview;
    this.ivBack = ivBack;
    this.ivPhoto = ivPhoto;
    this.llContainerRight = llContainerRight;
    this.tvResearch = tvResearch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AiSolveResultLayoutPadBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument form with no parent, so the root is not attached and gets no parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AiSolveResultLayoutPadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attaching, so the root is added by hand only if
    // attachToParent is true; that path needs a non-null parent.
    View root = inflater.inflate(2131558620, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AiSolveResultLayoutPadBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      // The lookups run in a fixed order; when several children are missing, only the first one in
      // this order is reported.
      id = 2131363267;
      FrameLayout flWebview = ViewBindings.findChildViewById(rootView, id);
      if (flWebview == null) {
        break missingId;
      }

      id = 2131363639;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = 2131363955;
      ImageView ivPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoto == null) {
        break missingId;
      }

      id = 2131364243;
      LinearLayout llContainerRight = ViewBindings.findChildViewById(rootView, id);
      if (llContainerRight == null) {
        break missingId;
      }

      id = 2131366222;
      TextView tvResearch = ViewBindings.findChildViewById(rootView, id);
      if (tvResearch == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new AiSolveResultLayoutPadBinding((ConstraintLayout) rootView, flWebview, ivBack,
          ivPhoto, llContainerRight, tvResearch);
    }
    // id still holds the last attempted lookup, which is the one that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
