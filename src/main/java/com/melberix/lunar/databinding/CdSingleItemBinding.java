/*
 * Binds the four child views of a single list item rooted at a ConstraintLayout: a completion
 * ImageView, a CdSingleItemView for the content, and two plain Views under the cd_single_line ids.
 * It exposes only bind, so the item view must already be inflated.
 */
package com.melberix.lunar.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melberix.lunar.R;
import com.melberix.lunar.view.CdSingleItemView;

public final class CdSingleItemBinding implements ViewBinding {
  /**
   * Returned by getRoot as ConstraintLayout; bind supplies it by casting the view it was given.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView cdSingleComplete;

  @NonNull
  public final CdSingleItemView cdSingleContentView;

  @NonNull
  public final View cdSingleLineBottom;

  @NonNull
  public final View cdSingleLineTop;

  public CdSingleItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView cdSingleComplete, @NonNull CdSingleItemView cdSingleContentView,
      @NonNull View cdSingleLineBottom, @NonNull View cdSingleLineTop) {
    this.rootView = rootView;
    this.cdSingleComplete = cdSingleComplete;
    this.cdSingleContentView = cdSingleContentView;
    this.cdSingleLineBottom = cdSingleLineBottom;
    this.cdSingleLineTop = cdSingleLineTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CdSingleItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break out of this block reports exactly the view that was
    // not found.
    missingId: {
      id = R.id.cd_single_complete;
      ImageView cdSingleComplete = ViewBindings.findChildViewById(rootView, id);
      if (cdSingleComplete == null) {
        break missingId;
      }

      id = R.id.cd_single_contentView;
      CdSingleItemView cdSingleContentView = ViewBindings.findChildViewById(rootView, id);
      if (cdSingleContentView == null) {
        break missingId;
      }

      // Typed as View, so the lookup succeeds for whatever view carries cd_single_line_bottom.
      id = R.id.cd_single_line_bottom;
      View cdSingleLineBottom = ViewBindings.findChildViewById(rootView, id);
      if (cdSingleLineBottom == null) {
        break missingId;
      }

      id = R.id.cd_single_line_top;
      View cdSingleLineTop = ViewBindings.findChildViewById(rootView, id);
      if (cdSingleLineTop == null) {
        break missingId;
      }

      // Executed only when no lookup broke out; a root that is not a ConstraintLayout throws
      // ClassCastException at this cast.
      return new CdSingleItemBinding((ConstraintLayout) rootView, cdSingleComplete,
          cdSingleContentView, cdSingleLineBottom, cdSingleLineTop);
    }
    // With cd_single_contentView missing, for instance, the completion icon is found first and the
    // message then names cd_single_contentView's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
