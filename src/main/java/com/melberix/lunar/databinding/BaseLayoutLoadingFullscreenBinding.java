/*
 * Binds the five child views of a full-screen loading layout whose root is a ConstraintLayout,
 * offering only bind on a view that has already been inflated. bind looks each id up in turn and
 * throws a NullPointerException naming the first one that is absent; the root is cast only after
 * every lookup succeeds.
 */
package com.melberix.lunar.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.melberix.lunar.R;
import com.melberix.lunar.view.FontTextView;

public final class BaseLayoutLoadingFullscreenBinding implements ViewBinding {
  /**
   * Kept as ConstraintLayout so getRoot can return the concrete type without a cast at call sites.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivUploadClose;

  @NonNull
  public final LottieAnimationView lavLoad;

  @NonNull
  public final ProgressBar pbProgress;

  @NonNull
  public final ConstraintLayout progressContainer;

  @NonNull
  public final FontTextView tvGoToWork;

  public BaseLayoutLoadingFullscreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivUploadClose, @NonNull LottieAnimationView lavLoad,
      @NonNull ProgressBar pbProgress, @NonNull ConstraintLayout progressContainer,
      @NonNull FontTextView tvGoToWork) {
    this.rootView = rootView;
    this.ivUploadClose = ivUploadClose;
    this.lavLoad = lavLoad;
    this.pbProgress = pbProgress;
    this.progressContainer = progressContainer;
    this.tvGoToWork = tvGoToWork;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Needs a view inflated elsewhere from the matching layout, since this binding has no inflate
   * method.
   */
  @NonNull
  public static BaseLayoutLoadingFullscreenBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id pointing at the missing view.
    missingId: {
      id = R.id.iv_upload_close;
      ImageView ivUploadClose = ViewBindings.findChildViewById(rootView, id);
      if (ivUploadClose == null) {
        break missingId;
      }

      id = R.id.lav_load;
      LottieAnimationView lavLoad = ViewBindings.findChildViewById(rootView, id);
      if (lavLoad == null) {
        break missingId;
      }

      id = R.id.pb_progress;
      ProgressBar pbProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbProgress == null) {
        break missingId;
      }

      id = R.id.progress_container;
      ConstraintLayout progressContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressContainer == null) {
        break missingId;
      }

      id = R.id.tv_go_to_work;
      FontTextView tvGoToWork = ViewBindings.findChildViewById(rootView, id);
      if (tvGoToWork == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, even when all
      // five children were found.
      return new BaseLayoutLoadingFullscreenBinding((ConstraintLayout) rootView, ivUploadClose,
          lavLoad, pbProgress, progressContainer, tvGoToWork);
    }
    // For example, with only pb_progress absent, id is R.id.pb_progress and the message ends in
    // that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
