/*
 * Holds references to three required views of a layout whose root is a CvShapeConstraintLayout: a
 * Lottie animation view and two FontTextViews. inflate builds the tree and passes it to bind,
 * which finds each child by id and builds the holder, or throws naming the first child that is
 * missing.
 */
package com.melberix.lunar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.melberix.im.R;
import com.melberix.lunar.view.FontTextView;
import com.melberix.shapeableui.shape.CvShapeConstraintLayout;

public final class AssistFinishCheckBinding implements ViewBinding {
  @NonNull
  public final CvShapeConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView playAuido;

  @NonNull
  public final FontTextView runWork;

  @NonNull
  public final FontTextView text;

  public AssistFinishCheckBinding(@NonNull CvShapeConstraintLayout rootView,
      @NonNull LottieAnimationView playAuido, @NonNull FontTextView runWork,
      @NonNull FontTextView text) {
    this.rootView = rootView;
    this.playAuido = playAuido;
    this.runWork = runWork;
    this.text = text;
  }

  @Override
  @NonNull
  public CvShapeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AssistFinishCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only the three-argument form exists here; when attachToParent is true, parent must be
    // non-null for addView.
    View root = inflater.inflate(2131558624, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AssistFinishCheckBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      // Lookups go in order playAuido, runWork, text; id always holds the one being tried.
      id = 2131364692;
      LottieAnimationView playAuido = ViewBindings.findChildViewById(rootView, id);
      if (playAuido == null) {
        break missingId;
      }

      id = 2131365049;
      FontTextView runWork = ViewBindings.findChildViewById(rootView, id);
      if (runWork == null) {
        break missingId;
      }

      // This id comes from the R class rather than a numeric literal but is checked the same way.
      id = R.id.text;
      FontTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The cast requires the root to be a CvShapeConstraintLayout, otherwise ClassCastException.
      return new AssistFinishCheckBinding((CvShapeConstraintLayout) rootView, playAuido, runWork,
          text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
