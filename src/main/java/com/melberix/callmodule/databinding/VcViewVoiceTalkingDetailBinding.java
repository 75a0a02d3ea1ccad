/*
 * Binds the twelve child views of the voice-talking detail layout to final fields, including two
 * views of the same video type and a ConstraintLayout Group. inflate attaches the layout's views
 * to the caller's parent and passes that parent to bind, so getRoot later returns the parent. bind
 * looks up the twelve ids in a fixed order. It returns a fully populated binding, or throws a
 * NullPointerException naming the first id it could not find. Nothing is cached between calls, so
 * each call to bind repeats every lookup.
 */
package com.melberix.callmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melberix.capture.R;
import com.melberix.callmodule.ui.widgets.videouser.VCUserVideoView;
import com.melberix.shapeableui.shape.CvShapeFrameLayout;

public final class VcViewVoiceTalkingDetailBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout clVoice;

  @NonNull
  public final CvShapeFrameLayout flVoiceBg;

  /**
   * A ConstraintLayout Group draws nothing itself; visibility set on it is applied to the views it
   * references, so hiding it hides that whole set at once.
   */
  @NonNull
  public final Group groupScreenShareView;

  @NonNull
  public final ImageView ivBtnReject;

  @NonNull
  public final ImageView ivUserAvatar;

  @NonNull
  public final LinearLayout llBtnLayout;

  @NonNull
  public final TextView tvCallStatusPrimary;

  @NonNull
  public final TextView tvCallStatusSecondary;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final ImageView vcIvClose;

  /**
   * This field and vcViewTeacherVoice share one type and differ only by id, so swapping the two
   * ids in the layout would swap these fields without any error.
   */
  @NonNull
  public final VCUserVideoView vcViewStudentVoice;

  @NonNull
  public final VCUserVideoView vcViewTeacherVoice;

  /**
   * The argument order must match the call at the end of bind; neighbouring parameters of the same
   * type (three TextViews, two VCUserVideoViews) would still compile if swapped, and would be
   * wired to the wrong fields.
   */
  private VcViewVoiceTalkingDetailBinding(@NonNull View rootView,
      @NonNull ConstraintLayout clVoice, @NonNull CvShapeFrameLayout flVoiceBg,
      @NonNull Group groupScreenShareView, @NonNull ImageView ivBtnReject,
      @NonNull ImageView ivUserAvatar, @NonNull LinearLayout llBtnLayout,
      @NonNull TextView tvCallStatusPrimary, @NonNull TextView tvCallStatusSecondary,
      @NonNull TextView tvUserName, @NonNull ImageView vcIvClose,
      @NonNull VCUserVideoView vcViewStudentVoice, @NonNull VCUserVideoView vcViewTeacherVoice) {
    this.rootView = rootView;
    this.clVoice = clVoice;
    this.flVoiceBg = flVoiceBg;
    this.groupScreenShareView = groupScreenShareView;
    this.ivBtnReject = ivBtnReject;
    this.ivUserAvatar = ivUserAvatar;
    this.llBtnLayout = llBtnLayout;
    this.tvCallStatusPrimary = tvCallStatusPrimary;
    this.tvCallStatusSecondary = tvCallStatusSecondary;
    this.tvUserName = tvUserName;
    this.vcIvClose = vcIvClose;
    this.vcViewStudentVoice = vcViewStudentVoice;
    this.vcViewTeacherVoice = vcViewTeacherVoice;
  }

  /**
   * When the binding was built by inflate, the returned root is the caller's container, so
   * removing this root from its parent removes that whole container, not just this layout.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VcViewVoiceTalkingDetailBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is only an annotation, so a null parent passed from Java is caught here with the
    // message "parent" before the inflater runs.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument call attaches the views to the non-null parent; its return value is dropped
    // because bind then searches that same parent.
    inflater.inflate(R.layout.vc_view_voice_talking_detail, parent);
    return bind(parent);
  }

  @NonNull
  public static VcViewVoiceTalkingDetailBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id kept for the error message.
    int id;
    // Example: if cl_voice through ll_btn_layout are found but tv_call_status_primary is absent,
    // the block exits with id set to R.id.tv_call_status_primary, and the five ids after it are
    // never searched.
    missingId: {
      id = R.id.cl_voice;
      ConstraintLayout clVoice = ViewBindings.findChildViewById(rootView, id);
      if (clVoice == null) {
        break missingId;
      }

      id = R.id.fl_voice_bg;
      CvShapeFrameLayout flVoiceBg = ViewBindings.findChildViewById(rootView, id);
      if (flVoiceBg == null) {
        break missingId;
      }

      id = R.id.group_screen_share_view;
      Group groupScreenShareView = ViewBindings.findChildViewById(rootView, id);
      if (groupScreenShareView == null) {
        break missingId;
      }

      id = R.id.iv_btn_reject;
      ImageView ivBtnReject = ViewBindings.findChildViewById(rootView, id);
      if (ivBtnReject == null) {
        break missingId;
      }

      id = R.id.iv_user_avatar;
      ImageView ivUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivUserAvatar == null) {
        break missingId;
      }

      id = R.id.ll_btn_layout;
      LinearLayout llBtnLayout = ViewBindings.findChildViewById(rootView, id);
      if (llBtnLayout == null) {
        break missingId;
      }

      id = R.id.tv_call_status_primary;
      TextView tvCallStatusPrimary = ViewBindings.findChildViewById(rootView, id);
      if (tvCallStatusPrimary == null) {
        break missingId;
      }

      id = R.id.tv_call_status_secondary;
      TextView tvCallStatusSecondary = ViewBindings.findChildViewById(rootView, id);
      if (tvCallStatusSecondary == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.vc_iv_close;
      ImageView vcIvClose = ViewBindings.findChildViewById(rootView, id);
      if (vcIvClose == null) {
        break missingId;
      }

      id = R.id.vc_view_student_voice;
      VCUserVideoView vcViewStudentVoice = ViewBindings.findChildViewById(rootView, id);
      if (vcViewStudentVoice == null) {
        break missingId;
      }

      id = R.id.vc_view_teacher_voice;
      VCUserVideoView vcViewTeacherVoice = ViewBindings.findChildViewById(rootView, id);
      if (vcViewTeacherVoice == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed, so no field of the returned binding is
      // null.
      return new VcViewVoiceTalkingDetailBinding(rootView, clVoice, flVoiceBg,
          groupScreenShareView, ivBtnReject, ivUserAvatar, llBtnLayout, tvCallStatusPrimary,
          tvCallStatusSecondary, tvUserName, vcIvClose, vcViewStudentVoice, vcViewTeacherVoice);
    }
    // The int id becomes its package:id/entry name here, so the message shows, for example, the
    // tv_user_name entry instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
