/*
 * Holds references to five image views that inflate places straight into a caller's parent.
 * inflate requires a parent, adds the layout's contents to it, and binds against the parent
 * itself, so getRoot returns that parent and not a new root view. bind looks up each child by id
 * and throws on the first one missing.
 */
package com.melberix.lunar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AssistDragGuideViewBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView arrow2;

  @NonNull
  public final ImageView catBottomLeft;

  @NonNull
  public final ImageView catBottomRight;

  @NonNull
  public final ImageView catTopLeft;

  @NonNull
  public final ImageView catTopRight;

  public AssistDragGuideViewBinding(@NonNull View rootView, @NonNull ImageView arrow2,
      @NonNull ImageView catBottomLeft, @NonNull ImageView catBottomRight,
      @NonNull ImageView catTopLeft, @NonNull ImageView catTopRight) {
    this.rootView = rootView;
    this.arrow2 = arrow2;
    this.catBottomLeft = catBottomLeft;
    this.catBottomRight = catBottomRight;
    this.catTopLeft = catTopLeft;
    this.catTopRight = catTopRight;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AssistDragGuideViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The check gives a NullPointerException with the message "parent" before inflation starts,
    // even though the parameter is annotated NonNull.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root and no attach flag, the inflated content is attached to parent, so the
    // children are found by searching parent.
    inflater.inflate(2131558623, parent);
    return bind(parent);
  }

  @NonNull
  public static AssistDragGuideViewBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      // rootView is used without a cast, so any View type works as the container.
      id = 2131362083;
      ImageView arrow2 = ViewBindings.findChildViewById(rootView, id);
      if (arrow2 == null) {
        break missingId;
      }

      id = 2131362405;
      ImageView catBottomLeft = ViewBindings.findChildViewById(rootView, id);
      if (catBottomLeft == null) {
        break missingId;
      }

      id = 2131362406;
      ImageView catBottomRight = ViewBindings.findChildViewById(rootView, id);
      if (catBottomRight == null) {
        break missingId;
      }

      id = 2131362407;
      ImageView catTopLeft = ViewBindings.findChildViewById(rootView, id);
      if (catTopLeft == null) {
        break missingId;
      }

      id = 2131362408;
      ImageView catTopRight = ViewBindings.findChildViewById(rootView, id);
      if (catTopRight == null) {
        break missingId;
      }

      // rootView here is whatever view was passed in, which is the parent when called from
      // inflate.
      return new AssistDragGuideViewBinding(rootView, arrow2, catBottomLeft, catBottomRight,
          catTopLeft, catTopRight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
