/*
 * Finds an image view and a shaped text view under a given root and fails immediately if either is
 * absent. inflate adds the layout's views straight into the parent and then binds against the
 * parent itself, so rootView is the parent and not a new child. bind checks the two IDs in order
 * and reports the first one it does not find.
 */
package com.melberix.lunar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melberix.shapeableui.shape.CvShapeTextView;

public final class KidsImEntryViewBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView ivTeacherAvatar;

  @NonNull
  public final CvShapeTextView tvUnreadCount;

  public KidsImEntryViewBinding(@NonNull View rootView, @NonNull ImageView ivTeacherAvatar,
      @NonNull CvShapeTextView tvUnreadCount) {
    this.rootView = rootView;
    this.ivTeacherAvatar = ivTeacherAvatar;
    this.tvUnreadCount = tvUnreadCount;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static KidsImEntryViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checking here gives a named NullPointerException before inflating, since the layout must be
    // attached to this parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, this LayoutInflater overload attaches the inflated views to it, so
    // bind can then search the parent for the children.
    inflater.inflate(2131559399, parent);
    return bind(parent);
  }

  @NonNull
  public static KidsImEntryViewBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of the labeled block with id still holding the ID that was not
    // found; success returns from inside the block.
    missingId: {
      id = 2131364065;
      ImageView ivTeacherAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivTeacherAvatar == null) {
        break missingId;
      }

      id = 2131366346;
      CvShapeTextView tvUnreadCount = ViewBindings.findChildViewById(rootView, id);
      if (tvUnreadCount == null) {
        break missingId;
      }

      return new KidsImEntryViewBinding(rootView, ivTeacherAvatar, tvUnreadCount);
    }
    // Turns the numeric ID into its resource name for the message; e.g. if the first lookup fails,
    // the message names the ID searched for ivTeacherAvatar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
