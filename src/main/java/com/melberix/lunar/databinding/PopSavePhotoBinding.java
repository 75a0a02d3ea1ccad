/*
 * Binds a small pop-up with cancel, save-photo and share text views. bind finds the three children
 * by id and stops with a NullPointerException naming the first one that is missing. It then stores
 * the root view twice: once as rootView_, which getRoot returns, and once as rootView, so both
 * fields refer to the same ConstraintLayout.
 */
package com.melberix.lunar.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melberix.live.R;
import com.melberix.lunar.view.FontTextView;

public final class PopSavePhotoBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView_;

  @NonNull
  public final FontTextView cancel;

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FontTextView savePhoto;

  @NonNull
  public final FontTextView share;

  public PopSavePhotoBinding(@NonNull ConstraintLayout rootView_, @NonNull FontTextView cancel,
      @NonNull ConstraintLayout rootView, @NonNull FontTextView savePhoto,
      @NonNull FontTextView share) {
    this.rootView_ = rootView_;
    this.cancel = cancel;
    this.rootView = rootView;
    this.savePhoto = savePhoto;
    this.share = share;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static PopSavePhotoBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported.
    int id;
    missingId: {
      id = R.id.cancel;
      FontTextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      // The root itself fills the rootView field, so this needs no lookup and cannot be missing;
      // the cast throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.savePhoto;
      FontTextView savePhoto = ViewBindings.findChildViewById(rootView, id);
      if (savePhoto == null) {
        break missingId;
      }

      id = R.id.share;
      FontTextView share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      return new PopSavePhotoBinding((ConstraintLayout) rootView, cancel, rootLayout, savePhoto,
          share);
    }
    // id holds whichever of cancel, savePhoto or share was not found when the block was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
