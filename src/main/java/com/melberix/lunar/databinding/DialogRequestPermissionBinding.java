/*
 * Holds direct references to the twenty-one named child views of an inflated permission dialog
 * layout, plus its ConstraintLayout root, so callers reach them without repeated lookups. bind is
 * the way in. It searches the given root's children for each required ID in a fixed order. Only
 * when every one is present does it call the constructor. The first absent ID stops the search and
 * is reported in a NullPointerException, and getRoot hands back the same root that bind received.
 */
package com.melberix.lunar.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melberix.lunar.R;
import com.melberix.lunar.view.FontTextView;

/**
 * Every field is public and final and is set once in the constructor, so a binding keeps pointing
 * at the same views. A freshly inflated layout needs a new binding from bind.
 */
public final class DialogRequestPermissionBinding implements ViewBinding {
  /**
   * The layout's top view. bind passes in the very object it was given, so this is also the view
   * whose children the other fields were found among.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FontTextView bAgree;

  @NonNull
  public final ImageView bDisagree;

  @NonNull
  public final ConstraintLayout bgView;

  @NonNull
  public final FontTextView confirmCancel;

  @NonNull
  public final LinearLayout confirmContainer;

  @NonNull
  public final FontTextView goSettings;

  @NonNull
  public final RelativeLayout itemPermissionDeviceInfo;

  @NonNull
  public final RelativeLayout itemPermissionMic;

  @NonNull
  public final RelativeLayout itemPermissionNotification;

  @NonNull
  public final LinearLayout llPermissionList;

  @NonNull
  public final ImageView permissionCheck;

  @NonNull
  public final ImageView permissionCheck2;

  @NonNull
  public final ImageView permissionCheck3;

  @NonNull
  public final ImageView permissionIc;

  @NonNull
  public final ImageView permissionIc1;

  @NonNull
  public final ImageView permissionIc2;

  @NonNull
  public final FontTextView permissionTitle;

  @NonNull
  public final FontTextView permissionTitle1;

  @NonNull
  public final FontTextView permissionTitle2;

  @NonNull
  public final ImageView popHead;

  @NonNull
  public final FontTextView tvPermissionTitle;

  public DialogRequestPermissionBinding(@NonNull ConstraintLayout rootView,
      @NonNull FontTextView bAgree, @NonNull ImageView bDisagree, @NonNull ConstraintLayout bgView,
      @NonNull FontTextView confirmCancel, @NonNull LinearLayout confirmContainer,
      @NonNull FontTextView goSettings, @NonNull RelativeLayout itemPermissionDeviceInfo,
      @NonNull RelativeLayout itemPermissionMic,
      @NonNull RelativeLayout itemPermissionNotification, @NonNull LinearLayout llPermissionList,
      @NonNull ImageView permissionCheck, @NonNull ImageView permissionCheck2,
      @NonNull ImageView permissionCheck3, @NonNull ImageView permissionIc,
      @NonNull ImageView permissionIc1, @NonNull ImageView permissionIc2,
      @NonNull FontTextView permissionTitle, @NonNull FontTextView permissionTitle1,
      @NonNull FontTextView permissionTitle2, @NonNull ImageView popHead,
      @NonNull FontTextView tvPermissionTitle) {
    this.rootView = rootView;
    this.bAgree = bAgree;
    this.bDisagree = bDisagree;
    this.bgView = bgView;
    this.confirmCancel = confirmCancel;
    this.confirmContainer = confirmContainer;
    this.goSettings = goSettings;
    this.itemPermissionDeviceInfo = itemPermissionDeviceInfo;
    this.itemPermissionMic = itemPermissionMic;
    this.itemPermissionNotification = itemPermissionNotification;
    this.llPermissionList = llPermissionList;
    this.permissionCheck = permissionCheck;
    this.permissionCheck2 = permissionCheck2;
    this.permissionCheck3 = permissionCheck3;
    this.permissionIc = permissionIc;
    this.permissionIc1 = permissionIc1;
    this.permissionIc2 = permissionIc2;
    this.permissionTitle = permissionTitle;
    this.permissionTitle1 = permissionTitle1;
    this.permissionTitle2 = permissionTitle2;
    this.popHead = popHead;
    this.tvPermissionTitle = tvPermissionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the stored root rather than looking anything up again, so repeated calls yield the
    // same object.
    return rootView;
  }

  /**
   * bind expects a view already inflated from the matching layout. Only the root's children are
   * searched, never the root itself. The root is cast to ConstraintLayout at the very end, so a
   * root of another type fails with ClassCastException only after all twenty-one lookups pass.
   */
  @NonNull
  public static DialogRequestPermissionBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so its last value survives a break and can be read by the
    // error lines below.
    int id;
    // A labeled block rather than a loop. Each break jumps past the return straight to the throw,
    // so the error lines run only when some lookup came back null.
    missingId: {
      id = R.id.b_agree;
      // findChildViewById returns null when the root is not a ViewGroup or no child carries this
      // ID. Its result type is inferred from the variable, so a view of another class under this
      // ID surfaces as a ClassCastException here, not as null.
      FontTextView bAgree = ViewBindings.findChildViewById(rootView, id);
      if (bAgree == null) {
        break missingId;
      }

      id = R.id.b_disagree;
      ImageView bDisagree = ViewBindings.findChildViewById(rootView, id);
      if (bDisagree == null) {
        break missingId;
      }

      id = R.id.bg_view;
      ConstraintLayout bgView = ViewBindings.findChildViewById(rootView, id);
      if (bgView == null) {
        break missingId;
      }

      id = R.id.confirm_cancel;
      FontTextView confirmCancel = ViewBindings.findChildViewById(rootView, id);
      if (confirmCancel == null) {
        break missingId;
      }

      id = R.id.confirm_container;
      LinearLayout confirmContainer = ViewBindings.findChildViewById(rootView, id);
      if (confirmContainer == null) {
        break missingId;
      }

      id = R.id.go_settings;
      FontTextView goSettings = ViewBindings.findChildViewById(rootView, id);
      if (goSettings == null) {
        break missingId;
      }

      id = R.id.item_permission_device_info;
      RelativeLayout itemPermissionDeviceInfo = ViewBindings.findChildViewById(rootView, id);
      if (itemPermissionDeviceInfo == null) {
        break missingId;
      }

      id = R.id.item_permission_mic;
      RelativeLayout itemPermissionMic = ViewBindings.findChildViewById(rootView, id);
      if (itemPermissionMic == null) {
        break missingId;
      }

      id = R.id.item_permission_notification;
      RelativeLayout itemPermissionNotification = ViewBindings.findChildViewById(rootView, id);
      if (itemPermissionNotification == null) {
        break missingId;
      }

      id = R.id.ll_permission_list;
      LinearLayout llPermissionList = ViewBindings.findChildViewById(rootView, id);
      if (llPermissionList == null) {
        break missingId;
      }

      // The three check images are looked up under separate IDs. Each must exist on its own, and
      // any one missing aborts the whole bind.
      id = R.id.permission_check;
      ImageView permissionCheck = ViewBindings.findChildViewById(rootView, id);
      if (permissionCheck == null) {
        break missingId;
      }

      id = R.id.permission_check2;
      ImageView permissionCheck2 = ViewBindings.findChildViewById(rootView, id);
      if (permissionCheck2 == null) {
        break missingId;
      }

      id = R.id.permission_check3;
      ImageView permissionCheck3 = ViewBindings.findChildViewById(rootView, id);
      if (permissionCheck3 == null) {
        break missingId;
      }

      id = R.id.permission_ic;
      ImageView permissionIc = ViewBindings.findChildViewById(rootView, id);
      if (permissionIc == null) {
        break missingId;
      }

      id = R.id.permission_ic1;
      ImageView permissionIc1 = ViewBindings.findChildViewById(rootView, id);
      if (permissionIc1 == null) {
        break missingId;
      }

      id = R.id.permission_ic2;
      ImageView permissionIc2 = ViewBindings.findChildViewById(rootView, id);
      if (permissionIc2 == null) {
        break missingId;
      }

      id = R.id.permission_title;
      FontTextView permissionTitle = ViewBindings.findChildViewById(rootView, id);
      if (permissionTitle == null) {
        break missingId;
      }

      id = R.id.permission_title1;
      FontTextView permissionTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (permissionTitle1 == null) {
        break missingId;
      }

      id = R.id.permission_title2;
      FontTextView permissionTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (permissionTitle2 == null) {
        break missingId;
      }

      id = R.id.pop_head;
      ImageView popHead = ViewBindings.findChildViewById(rootView, id);
      if (popHead == null) {
        break missingId;
      }

      id = R.id.tv_permission_title;
      FontTextView tvPermissionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionTitle == null) {
        break missingId;
      }

      // Reached only when every lookup found a view. The cast assumes the layout's root is a
      // ConstraintLayout.
      return new DialogRequestPermissionBinding((ConstraintLayout) rootView, bAgree, bDisagree,
          bgView, confirmCancel, confirmContainer, goSettings, itemPermissionDeviceInfo,
          itemPermissionMic, itemPermissionNotification, llPermissionList, permissionCheck,
          permissionCheck2, permissionCheck3, permissionIc, permissionIc1, permissionIc2,
          permissionTitle, permissionTitle1, permissionTitle2, popHead, tvPermissionTitle);
    }
    // The entry name keeps the message readable. For example, with item_permission_mic absent the
    // message ends in "com.melberix.lunar:id/item_permission_mic", even if later views such as
    // pop_head are absent too.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown although nothing null is dereferenced. bind never returns a
    // partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
