/*
 * Binds a timeout pop-up made of a close icon, a hint image and text, a retake action, and a guide
 * entry built from a Group plus its own icon and label. bind checks the seven children in field
 * order and returns a holder only when all of them exist. The first absent id is reported by
 * resource name in a NullPointerException. The Group is found by id like the other children, so it
 * must also be present in the layout.
 */
package com.melberix.lunar.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melberix.live.R;
import com.melberix.lunar.view.FontTextView;

public final class PopTimeoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ImageView hintImg;

  @NonNull
  public final FontTextView hintText;

  @NonNull
  public final FontTextView retakePhoto;

  /**
   * A ConstraintLayout Group is a helper whose visibility changes apply to the views it
   * references. toGuideIc and toGuideTx are still exposed separately for direct access.
   */
  @NonNull
  public final Group toGuide;

  @NonNull
  public final ImageView toGuideIc;

  @NonNull
  public final FontTextView toGuideTx;

  public PopTimeoutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView close,
      @NonNull ImageView hintImg, @NonNull FontTextView hintText,
      @NonNull FontTextView retakePhoto, @NonNull Group toGuide, @NonNull ImageView toGuideIc,
      @NonNull FontTextView toGuideTx) {
    this.rootView = rootView;
    this.close = close;
    this.hintImg = hintImg;
    this.hintText = hintText;
    this.retakePhoto = retakePhoto;
    this.toGuide = toGuide;
    this.toGuideIc = toGuideIc;
    this.toGuideTx = toGuideTx;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopTimeoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported.
    int id;
    // Lookups run in field order. For example, if hint_text is missing, close and hint_img are
    // found first and the break leaves id equal to R.id.hint_text.
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.hint_img;
      ImageView hintImg = ViewBindings.findChildViewById(rootView, id);
      if (hintImg == null) {
        break missingId;
      }

      id = R.id.hint_text;
      FontTextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.retake_photo;
      FontTextView retakePhoto = ViewBindings.findChildViewById(rootView, id);
      if (retakePhoto == null) {
        break missingId;
      }

      id = R.id.to_guide;
      Group toGuide = ViewBindings.findChildViewById(rootView, id);
      if (toGuide == null) {
        break missingId;
      }

      id = R.id.to_guide_ic;
      ImageView toGuideIc = ViewBindings.findChildViewById(rootView, id);
      if (toGuideIc == null) {
        break missingId;
      }

      id = R.id.to_guide_tx;
      FontTextView toGuideTx = ViewBindings.findChildViewById(rootView, id);
      if (toGuideTx == null) {
        break missingId;
      }

      // Requires the layout's root to be a ConstraintLayout; any other type fails this cast after
      // all the child lookups succeed.
      return new PopTimeoutBinding((ConstraintLayout) rootView, close, hintImg, hintText,
          retakePhoto, toGuide, toGuideIc, toGuideTx);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
