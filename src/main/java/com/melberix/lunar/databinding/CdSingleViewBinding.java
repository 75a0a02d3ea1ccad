/*
 * Binds the six child views of the cd_single_view layout, whose root is a ConstraintLayout, into
 * typed fields. inflate builds the layout with parent used only for layout parameters, adds it to
 * parent when asked, and hands the new root to bind. bind looks up each id in order, throws a
 * NullPointerException naming the first one missing, and casts the root only after all are found.
 */
package com.melberix.lunar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melberix.lunar.R;
import com.melberix.lunar.view.FontTextView;
import com.melberix.shapeableui.shape.CvShapeTextView;

public final class CdSingleViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Typed as plain View, so any view type with the cd_single id satisfies the lookup.
   */
  @NonNull
  public final View cdSingle;

  @NonNull
  public final FontTextView cdSingleContent;

  @NonNull
  public final ImageView cdSingleIcon;

  @NonNull
  public final CvShapeTextView cdSingleRevieBg;

  @NonNull
  public final CvShapeTextView cdSingleReview;

  @NonNull
  public final ImageView cdSingleStar;

  public CdSingleViewBinding(@NonNull ConstraintLayout rootView, @NonNull View cdSingle,
      @NonNull FontTextView cdSingleContent, @NonNull ImageView cdSingleIcon,
      @NonNull CvShapeTextView cdSingleRevieBg, @NonNull CvShapeTextView cdSingleReview,
      @NonNull ImageView cdSingleStar) {
    this.rootView = rootView;
    this.cdSingle = cdSingle;
    this.cdSingleContent = cdSingleContent;
    this.cdSingleIcon = cdSingleIcon;
    this.cdSingleRevieBg = cdSingleRevieBg;
    this.cdSingleReview = cdSingleReview;
    this.cdSingleStar = cdSingleStar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CdSingleViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the new layout root instead of parent, which is
    // what bind must receive; attaching is then done explicitly.
    View root = inflater.inflate(R.layout.cd_single_view, parent, false);
    // When attachToParent is false the caller gets a detached view and must add it somewhere
    // itself for it to be shown.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CdSingleViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order; the first null exits this block with id holding the
    // missing view's id.
    missingId: {
      id = R.id.cd_single;
      View cdSingle = ViewBindings.findChildViewById(rootView, id);
      if (cdSingle == null) {
        break missingId;
      }

      id = R.id.cd_single_content;
      FontTextView cdSingleContent = ViewBindings.findChildViewById(rootView, id);
      if (cdSingleContent == null) {
        break missingId;
      }

      id = R.id.cd_single_icon;
      ImageView cdSingleIcon = ViewBindings.findChildViewById(rootView, id);
      if (cdSingleIcon == null) {
        break missingId;
      }

      id = R.id.cd_single_revie_bg;
      CvShapeTextView cdSingleRevieBg = ViewBindings.findChildViewById(rootView, id);
      if (cdSingleRevieBg == null) {
        break missingId;
      }

      id = R.id.cd_single_review;
      CvShapeTextView cdSingleReview = ViewBindings.findChildViewById(rootView, id);
      if (cdSingleReview == null) {
        break missingId;
      }

      id = R.id.cd_single_star;
      ImageView cdSingleStar = ViewBindings.findChildViewById(rootView, id);
      if (cdSingleStar == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; the ConstraintLayout cast throws
      // ClassCastException for any other root type.
      return new CdSingleViewBinding((ConstraintLayout) rootView, cdSingle, cdSingleContent,
          cdSingleIcon, cdSingleRevieBg, cdSingleReview, cdSingleStar);
    }
    // Example: if cd_single_revie_bg is absent, cd_single, cd_single_content and cd_single_icon
    // were found, id is R.id.cd_single_revie_bg, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
