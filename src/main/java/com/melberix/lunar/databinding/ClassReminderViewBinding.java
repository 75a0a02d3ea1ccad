/*
 * Holds typed references to the thirteen child views of a class-reminder layout whose root is a
 * ConstraintLayout, so callers reach each view through a field instead of looking it up each time.
 * The binding only wraps a view tree that already exists. bind looks up each child under the given
 * root and stops at the first one that is absent; otherwise it passes all of them, with the cast
 * root, to the constructor. getRoot hands back that same root, and because every field is final,
 * the references stay fixed for the life of the binding.
 */
package com.melberix.lunar.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melberix.lunar.view.FontTextView;

public final class ClassReminderViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FontTextView centerAdd;

  @NonNull
  public final FontTextView crAdd;

  @NonNull
  public final ImageView crAvatar;

  @NonNull
  public final View crAvatarGuideView;

  @NonNull
  public final View crAvatarWhiteBg;

  @NonNull
  public final ImageView crClose;

  @NonNull
  public final FontTextView crHelp;

  @NonNull
  public final FontTextView crMeet;

  @NonNull
  public final FontTextView crMethod;

  @NonNull
  public final ImageView crQrCode;

  @NonNull
  public final FontTextView crTeacherName;

  @NonNull
  public final FontTextView crTips;

  @NonNull
  public final View dialogBg;

  /**
   * Stores the root and each child as given and does no lookups or checks of its own, so only bind
   * ties the arguments to one view tree.
   */
  public ClassReminderViewBinding(@NonNull ConstraintLayout rootView, @NonNull FontTextView centerAdd,
      @NonNull FontTextView crAdd, @NonNull ImageView crAvatar, @NonNull View crAvatarGuideView,
      @NonNull View crAvatarWhiteBg, @NonNull ImageView crClose, @NonNull FontTextView crHelp,
      @NonNull FontTextView crMeet, @NonNull FontTextView crMethod, @NonNull ImageView crQrCode,
      @NonNull FontTextView crTeacherName, @NonNull FontTextView crTips, @NonNull View dialogBg) {
    this.rootView = rootView;
    this.centerAdd = centerAdd;
    this.crAdd = crAdd;
    this.crAvatar = crAvatar;
    this.crAvatarGuideView = crAvatarGuideView;
    this.crAvatarWhiteBg = crAvatarWhiteBg;
    this.crClose = crClose;
    this.crHelp = crHelp;
    this.crMeet = crMeet;
    this.crMethod = crMethod;
    this.crQrCode = crQrCode;
    this.crTeacherName = crTeacherName;
    this.crTips = crTips;
    this.dialogBg = dialogBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Searches below rootView for each required id in a fixed order, which decides only which id is
   * reported when several are absent. Once every view is found, rootView is cast to
   * ConstraintLayout, and that cast throws ClassCastException if the root is another view type.
   */
  @NonNull
  public static ClassReminderViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step assigns id before it searches, so only a break reaches the error path below, with
    // id still naming the view that was not found; the success path returns from inside the block.
    missingId: {
      id = 2131362460;
      FontTextView centerAdd = ViewBindings.findChildViewById(rootView, id);
      if (centerAdd == null) {
        break missingId;
      }

      id = 2131362806;
      FontTextView crAdd = ViewBindings.findChildViewById(rootView, id);
      if (crAdd == null) {
        break missingId;
      }

      id = 2131362807;
      ImageView crAvatar = ViewBindings.findChildViewById(rootView, id);
      if (crAvatar == null) {
        break missingId;
      }

      id = 2131362808;
      View crAvatarGuideView = ViewBindings.findChildViewById(rootView, id);
      if (crAvatarGuideView == null) {
        break missingId;
      }

      id = 2131362809;
      View crAvatarWhiteBg = ViewBindings.findChildViewById(rootView, id);
      if (crAvatarWhiteBg == null) {
        break missingId;
      }

      id = 2131362810;
      ImageView crClose = ViewBindings.findChildViewById(rootView, id);
      if (crClose == null) {
        break missingId;
      }

      id = 2131362816;
      FontTextView crHelp = ViewBindings.findChildViewById(rootView, id);
      if (crHelp == null) {
        break missingId;
      }

      id = 2131362811;
      FontTextView crMeet = ViewBindings.findChildViewById(rootView, id);
      if (crMeet == null) {
        break missingId;
      }

      id = 2131362812;
      FontTextView crMethod = ViewBindings.findChildViewById(rootView, id);
      if (crMethod == null) {
        break missingId;
      }

      id = 2131362813;
      ImageView crQrCode = ViewBindings.findChildViewById(rootView, id);
      if (crQrCode == null) {
        break missingId;
      }

      id = 2131362814;
      FontTextView crTeacherName = ViewBindings.findChildViewById(rootView, id);
      if (crTeacherName == null) {
        break missingId;
      }

      id = 2131362815;
      FontTextView crTips = ViewBindings.findChildViewById(rootView, id);
      if (crTips == null) {
        break missingId;
      }

      id = 2131362929;
      View dialogBg = ViewBindings.findChildViewById(rootView, id);
      if (dialogBg == null) {
        break missingId;
      }

      return new ClassReminderViewBinding((ConstraintLayout) rootView, centerAdd, crAdd, crAvatar,
          crAvatarGuideView, crAvatarWhiteBg, crClose, crHelp, crMeet, crMethod, crQrCode,
          crTeacherName, crTips, dialogBg);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message, and
    // it throws Resources.NotFoundException instead if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // An absent view is reported as an exception rather than as a partly filled binding, so
    // callers never see a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
