/*
 * Binds the seven views of the incoming-call layout, merged into a parent, to typed fields. bind
 * checks them in the order of the fields, all of them required, and throws on the first one that
 * is absent, giving its resource name. inflate merges the layout into the parent first and then
 * binds on that parent.
 */
package com.melberix.callmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.airbnb.lottie.LottieAnimationView;
import com.melberix.capture.R;

/**
 * A view binding class for the layout file vc_view_incoming.xml: the incoming call card.
 */
public final class VcViewIncomingBinding implements ViewBinding {
  /**
   * The view that bind was given, so through inflate this is the parent, not a view from the
   * layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivBtnAccept;

  @NonNull
  public final ImageView ivBtnReject;

  @NonNull
  public final ImageView ivIncomingTips;

  @NonNull
  public final ImageView ivTeacherAvatar;

  /**
   * Typed as LottieAnimationView, so the view with this id must be one, or the assignment in bind
   * fails at runtime with a ClassCastException.
   */
  @NonNull
  public final LottieAnimationView lavConnecting;

  @NonNull
  public final TextView tvIncomingTips;

  @NonNull
  public final TextView tvTeacherName;

  private VcViewIncomingBinding(@NonNull View rootView, @NonNull ImageView ivBtnAccept, @NonNull ImageView ivBtnReject, @NonNull ImageView ivIncomingTips, @NonNull ImageView ivTeacherAvatar, @NonNull LottieAnimationView lavConnecting, @NonNull TextView tvIncomingTips, @NonNull TextView tvTeacherName) {
    this.rootView = rootView;
    this.ivBtnAccept = ivBtnAccept;
    this.ivBtnReject = ivBtnReject;
    this.ivIncomingTips = ivIncomingTips;
    this.ivTeacherAvatar = ivTeacherAvatar;
    this.lavConnecting = lavConnecting;
    this.tvIncomingTips = tvIncomingTips;
    this.tvTeacherName = tvTeacherName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /** The layout is a merge: its views are added to parent, which becomes the root. */
  @NonNull
  public static VcViewIncomingBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Checked at runtime because @NonNull does not enforce it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaching to parent is required for a merge layout, whose views need a parent to join.
    inflater.inflate(R.layout.vc_view_incoming, parent);
    return bind(parent);
  }

  @NonNull
  public static VcViewIncomingBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it naming the view that was not found.
    missingId: {
      id = R.id.iv_btn_accept;
      // Searches rootView's descendants through its children, not rootView itself.
      ImageView ivBtnAccept = ViewBindings.findChildViewById(rootView, id);
      if (ivBtnAccept == null) {
        break missingId;
      }

      id = R.id.iv_btn_reject;
      ImageView ivBtnReject = ViewBindings.findChildViewById(rootView, id);
      if (ivBtnReject == null) {
        break missingId;
      }

      id = R.id.iv_incoming_tips;
      ImageView ivIncomingTips = ViewBindings.findChildViewById(rootView, id);
      if (ivIncomingTips == null) {
        break missingId;
      }

      id = R.id.iv_teacher_avatar;
      ImageView ivTeacherAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivTeacherAvatar == null) {
        break missingId;
      }

      id = R.id.lav_connecting;
      LottieAnimationView lavConnecting = ViewBindings.findChildViewById(rootView, id);
      if (lavConnecting == null) {
        break missingId;
      }

      id = R.id.tv_incoming_tips;
      TextView tvIncomingTips = ViewBindings.findChildViewById(rootView, id);
      if (tvIncomingTips == null) {
        break missingId;
      }

      id = R.id.tv_teacher_name;
      TextView tvTeacherName = ViewBindings.findChildViewById(rootView, id);
      if (tvTeacherName == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned a view.
      return new VcViewIncomingBinding(rootView, ivBtnAccept, ivBtnReject, ivIncomingTips, ivTeacherAvatar, lavConnecting, tvIncomingTips, tvTeacherName);
    }
    // A missing id in the layout surfaces as a NullPointerException carrying a name in
    // package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
