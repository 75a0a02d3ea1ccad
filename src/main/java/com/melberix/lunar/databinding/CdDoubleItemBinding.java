/*
 * Binds the four child views of a list item whose root is a ConstraintLayout: a completion
 * ImageView, a CdDoubleItemView for the content, and two plain Views under cd_double_line_top and
 * cd_double_line_bottom. Only bind is offered, so the item must be inflated elsewhere before
 * binding.
 */
package com.melberix.lunar.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melberix.lunar.R;
import com.melberix.lunar.view.CdDoubleItemView;

public final class CdDoubleItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView cdDoubleComplete;

  @NonNull
  public final CdDoubleItemView cdDoubleContentView;

  /**
   * Declared as plain View, so any view type with this id satisfies the lookup.
   */
  @NonNull
  public final View cdDoubleLineBottom;

  @NonNull
  public final View cdDoubleLineTop;

  public CdDoubleItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView cdDoubleComplete, @NonNull CdDoubleItemView cdDoubleContentView,
      @NonNull View cdDoubleLineBottom, @NonNull View cdDoubleLineTop) {
    this.rootView = rootView;
    this.cdDoubleComplete = cdDoubleComplete;
    this.cdDoubleContentView = cdDoubleContentView;
    this.cdDoubleLineBottom = cdDoubleLineBottom;
    this.cdDoubleLineTop = cdDoubleLineTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CdDoubleItemBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order is complete, contentView, line_bottom, line_top; the first missing one ends
    // the block with id set to it.
    missingId: {
      id = R.id.cd_double_complete;
      ImageView cdDoubleComplete = ViewBindings.findChildViewById(rootView, id);
      if (cdDoubleComplete == null) {
        break missingId;
      }

      id = R.id.cd_double_contentView;
      CdDoubleItemView cdDoubleContentView = ViewBindings.findChildViewById(rootView, id);
      if (cdDoubleContentView == null) {
        break missingId;
      }

      id = R.id.cd_double_line_bottom;
      View cdDoubleLineBottom = ViewBindings.findChildViewById(rootView, id);
      if (cdDoubleLineBottom == null) {
        break missingId;
      }

      id = R.id.cd_double_line_top;
      View cdDoubleLineTop = ViewBindings.findChildViewById(rootView, id);
      if (cdDoubleLineTop == null) {
        break missingId;
      }

      // The root cast runs only after all four lookups succeed and throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new CdDoubleItemBinding((ConstraintLayout) rootView, cdDoubleComplete,
          cdDoubleContentView, cdDoubleLineBottom, cdDoubleLineTop);
    }
    // If, say, only cd_double_line_top is missing, the three earlier lookups succeed and the
    // message names that id's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
