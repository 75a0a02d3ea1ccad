/*
 * Gathers the fourteen named child views of an inflated certificate-sharing layout into one
 * object, together with its ConstraintLayout root. bind checks each required ID among the root's
 * children in a fixed order and builds the binding only once all are found. The first absent ID
 * stops the search and is turned into a NullPointerException carrying its resource name.
 */
package com.melberix.lunar.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melberix.lunar.R;
import com.melberix.lunar.view.FontTextView;

public final class DialogShareCertificateBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Typed as plain View, so any view class under this ID is accepted without a cast failing, and
   * only View methods are reachable through it.
   */
  @NonNull
  public final View back;

  @NonNull
  public final LinearLayout certificateContainer;

  @NonNull
  public final ImageView erCode;

  @NonNull
  public final ImageView ivFriends;

  @NonNull
  public final ImageView ivQq;

  @NonNull
  public final ImageView ivSavePhoto;

  @NonNull
  public final ImageView ivWechat;

  @NonNull
  public final ConstraintLayout shareContentView;

  /**
   * Like back, typed as plain View, so its concrete class in the layout is not checked.
   */
  @NonNull
  public final View shareMain;

  @NonNull
  public final FontTextView title;

  @NonNull
  public final FontTextView tvFriends;

  @NonNull
  public final FontTextView tvQq;

  @NonNull
  public final FontTextView tvSavePhoto;

  @NonNull
  public final FontTextView tvWechat;

  /**
   * Copies each argument into its field unchecked. bind calls this only after all fourteen lookups
   * returned a view.
   */
  public DialogShareCertificateBinding(@NonNull ConstraintLayout rootView, @NonNull View back,
      @NonNull LinearLayout certificateContainer, @NonNull ImageView erCode,
      @NonNull ImageView ivFriends, @NonNull ImageView ivQq, @NonNull ImageView ivSavePhoto,
      @NonNull ImageView ivWechat, @NonNull ConstraintLayout shareContentView,
      @NonNull View shareMain, @NonNull FontTextView title, @NonNull FontTextView tvFriends,
      @NonNull FontTextView tvQq, @NonNull FontTextView tvSavePhoto,
      @NonNull FontTextView tvWechat) {
    this.rootView = rootView;
    this.back = back;
    this.certificateContainer = certificateContainer;
    this.erCode = erCode;
    this.ivFriends = ivFriends;
    this.ivQq = ivQq;
    this.ivSavePhoto = ivSavePhoto;
    this.ivWechat = ivWechat;
    this.shareContentView = shareContentView;
    this.shareMain = shareMain;
    this.title = title;
    this.tvFriends = tvFriends;
    this.tvQq = tvQq;
    this.tvSavePhoto = tvSavePhoto;
    this.tvWechat = tvWechat;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root stored at construction, the same object bind was given.
    return rootView;
  }

  /**
   * The caller must pass a view already inflated from the matching layout. Its children are
   * searched, never the view itself.
   */
  @NonNull
  public static DialogShareCertificateBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block skips the return, so control reaches the error lines only when a
    // lookup came back null.
    missingId: {
      id = R.id.back;
      // Each lookup searches the root's child subtrees in order. If an ID appears more than once,
      // the match found first is the one bound.
      View back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.certificate_container;
      LinearLayout certificateContainer = ViewBindings.findChildViewById(rootView, id);
      if (certificateContainer == null) {
        break missingId;
      }

      id = R.id.er_code;
      ImageView erCode = ViewBindings.findChildViewById(rootView, id);
      if (erCode == null) {
        break missingId;
      }

      id = R.id.iv_friends;
      ImageView ivFriends = ViewBindings.findChildViewById(rootView, id);
      if (ivFriends == null) {
        break missingId;
      }

      id = R.id.iv_qq;
      ImageView ivQq = ViewBindings.findChildViewById(rootView, id);
      if (ivQq == null) {
        break missingId;
      }

      id = R.id.iv_save_photo;
      ImageView ivSavePhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivSavePhoto == null) {
        break missingId;
      }

      id = R.id.iv_wechat;
      ImageView ivWechat = ViewBindings.findChildViewById(rootView, id);
      if (ivWechat == null) {
        break missingId;
      }

      id = R.id.share_content_view;
      ConstraintLayout shareContentView = ViewBindings.findChildViewById(rootView, id);
      if (shareContentView == null) {
        break missingId;
      }

      id = R.id.share_main;
      View shareMain = ViewBindings.findChildViewById(rootView, id);
      if (shareMain == null) {
        break missingId;
      }

      id = R.id.title;
      FontTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_friends;
      FontTextView tvFriends = ViewBindings.findChildViewById(rootView, id);
      if (tvFriends == null) {
        break missingId;
      }

      id = R.id.tv_qq;
      FontTextView tvQq = ViewBindings.findChildViewById(rootView, id);
      if (tvQq == null) {
        break missingId;
      }

      id = R.id.tv_save_photo;
      FontTextView tvSavePhoto = ViewBindings.findChildViewById(rootView, id);
      if (tvSavePhoto == null) {
        break missingId;
      }

      id = R.id.tv_wechat;
      FontTextView tvWechat = ViewBindings.findChildViewById(rootView, id);
      if (tvWechat == null) {
        break missingId;
      }

      // The root cast assumes a ConstraintLayout. Another root type raises ClassCastException
      // here, after all lookups succeeded.
      return new DialogShareCertificateBinding((ConstraintLayout) rootView, back,
          certificateContainer, erCode, ivFriends, ivQq, ivSavePhoto, ivWechat, shareContentView,
          shareMain, title, tvFriends, tvQq, tvSavePhoto, tvWechat);
    }
    // id still holds the failed lookup's ID. For example, with er_code absent the message ends in
    // "com.melberix.lunar:id/er_code".
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, so a caller never receives a binding with a missing
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
