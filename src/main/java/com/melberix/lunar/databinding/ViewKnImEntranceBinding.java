/*
 * Binds a layout that is inflated straight into a parent supplied by the caller, exposing a
 * guideline, a circular avatar image and two shape text views. inflate adds the layout's content
 * to the parent and then binds the parent itself, so rootView is that parent rather than a newly
 * created view. bind throws a NullPointerException naming the first of the four ids it fails to
 * find.
 */
package com.melberix.lunar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melberix.cmadview.R;
import com.melberix.shapeableui.CvCircleImageView;
import com.melberix.shapeableui.shape.CvShapeTextView;

public final class ViewKnImEntranceBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final View guideline;

  @NonNull
  public final CvCircleImageView sivTeacherAvatar;

  @NonNull
  public final CvShapeTextView stvTeacherName;

  @NonNull
  public final CvShapeTextView stvUnreadCount;

  public ViewKnImEntranceBinding(@NonNull View rootView, @NonNull View guideline,
      @NonNull CvCircleImageView sivTeacherAvatar, @NonNull CvShapeTextView stvTeacherName,
      @NonNull CvShapeTextView stvUnreadCount) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.sivTeacherAvatar = sivTeacherAvatar;
    this.stvTeacherName = stvTeacherName;
    this.stvUnreadCount = stvUnreadCount;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewKnImEntranceBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected here, before inflation, with an exception whose message is the
    // parameter name.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the content to parent, so the lookups in bind then search
    // the parent's subtree; the layout is given as a literal resource id.
    inflater.inflate(2131559998, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewKnImEntranceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // R here is the class imported from com.melberix.cmadview, so this id is read from that
      // class, while the ids below are literal values.
      id = R.id.guideline;
      View guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = 2131365315;
      CvCircleImageView sivTeacherAvatar = ViewBindings.findChildViewById(rootView, id);
      if (sivTeacherAvatar == null) {
        break missingId;
      }

      id = 2131365602;
      CvShapeTextView stvTeacherName = ViewBindings.findChildViewById(rootView, id);
      if (stvTeacherName == null) {
        break missingId;
      }

      id = 2131365603;
      CvShapeTextView stvUnreadCount = ViewBindings.findChildViewById(rootView, id);
      if (stvUnreadCount == null) {
        break missingId;
      }

      return new ViewKnImEntranceBinding(rootView, guideline, sivTeacherAvatar, stvTeacherName,
          stvUnreadCount);
    }
    // getResourceName reports the missing view by name even when it was looked up by a literal id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
