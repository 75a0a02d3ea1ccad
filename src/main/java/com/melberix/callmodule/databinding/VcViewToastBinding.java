/*
 * Binds the toast layout, whose root is a ConstraintLayout holding a card, an icon, an avatar,
 * title and content texts and a bottom view. Bindings that inflate into a container bind that
 * container, but inflate here creates a fresh root, optionally adds it to a parent, and binds that
 * new root. bind checks each required child in order and throws, naming the first one missing.
 */
package com.melberix.callmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melberix.callmodule.R;
import com.melberix.shapeableui.shape.CvShapeImageView;

public final class VcViewToastBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cvContent;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final CvShapeImageView ivUserAvatar;

  @NonNull
  public final TextView tvContentText;

  @NonNull
  public final TextView tvTitleText;

  @NonNull
  public final View vBottom;

  private VcViewToastBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cvContent,
      @NonNull ImageView ivIcon, @NonNull CvShapeImageView ivUserAvatar,
      @NonNull TextView tvContentText, @NonNull TextView tvTitleText, @NonNull View vBottom) {
    this.rootView = rootView;
    this.cvContent = cvContent;
    this.ivIcon = ivIcon;
    this.ivUserAvatar = ivUserAvatar;
    this.tvContentText = tvContentText;
    this.tvTitleText = tvTitleText;
    this.vBottom = vBottom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the inflated ConstraintLayout itself, typed so that callers need no cast.
    return rootView;
  }

  @NonNull
  public static VcViewToastBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is left detached, so the
    // caller places it itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VcViewToastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching the root, while a non-null parent still supplies
    // layout params for it; attaching happens separately below.
    View root = inflater.inflate(R.layout.vc_view_toast, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, because it is dereferenced here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VcViewToastBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.cv_content;
      CardView cvContent = ViewBindings.findChildViewById(rootView, id);
      if (cvContent == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_user_avatar;
      CvShapeImageView ivUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivUserAvatar == null) {
        break missingId;
      }

      id = R.id.tv_content_text;
      TextView tvContentText = ViewBindings.findChildViewById(rootView, id);
      if (tvContentText == null) {
        break missingId;
      }

      id = R.id.tv_title_text;
      TextView tvTitleText = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleText == null) {
        break missingId;
      }

      id = R.id.v_bottom;
      View vBottom = ViewBindings.findChildViewById(rootView, id);
      if (vBottom == null) {
        break missingId;
      }

      // The cast runs only after all six children were found, so a root that is not a
      // ConstraintLayout fails here with a ClassCastException instead of the missing-view message.
      return new VcViewToastBinding((ConstraintLayout) rootView, cvContent, ivIcon, ivUserAvatar,
          tvContentText, tvTitleText, vBottom);
    }
    // id still holds the ID of the lookup that broke out. A missing iv_user_avatar, for instance,
    // stops the search before tv_content_text and is the ID the message names.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
