/*
 * Binds the detailed video-call screen: a title bar, a shaped background frame, a close image,
 * call duration, reconnecting and teacher name texts, an actions view, a click-to-display view,
 * and separate teacher and student video views. inflate attaches the layout's views to the given
 * parent and binds that parent as the root. bind requires all ten children, checks them in a fixed
 * order, and throws naming the first one missing.
 */
package com.melberix.callmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melberix.callmodule.R;
import com.melberix.callmodule.ui.widgets.videotalking.VCVideoTalkingActionsView;
import com.melberix.callmodule.ui.widgets.videouser.VCUserVideoView;
import com.melberix.shapeableui.shape.CvShapeFrameLayout;

public final class VcViewVideoTalkingDetailBinding implements ViewBinding {
  /**
   * The view handed to bind; when the binding comes from inflate, this is the caller's parent
   * container.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout clVideoTitle;

  @NonNull
  public final CvShapeFrameLayout flVideoBg;

  @NonNull
  public final ImageView vcIvClose;

  @NonNull
  public final TextView vcTvCallDuration;

  @NonNull
  public final TextView vcTvCallReconnecting;

  @NonNull
  public final TextView vcTvTeacherName;

  @NonNull
  public final VCVideoTalkingActionsView vcViewActions;

  @NonNull
  public final View vcViewClickToDisplay;

  /**
   * This field and vcViewTeacherVideo share the type VCUserVideoView, so only the IDs used in bind
   * tell them apart, and the compiler cannot catch a swap.
   */
  @NonNull
  public final VCUserVideoView vcViewStudentVideo;

  @NonNull
  public final VCUserVideoView vcViewTeacherVideo;

  private VcViewVideoTalkingDetailBinding(@NonNull View rootView,
      @NonNull ConstraintLayout clVideoTitle, @NonNull CvShapeFrameLayout flVideoBg,
      @NonNull ImageView vcIvClose, @NonNull TextView vcTvCallDuration,
      @NonNull TextView vcTvCallReconnecting, @NonNull TextView vcTvTeacherName,
      @NonNull VCVideoTalkingActionsView vcViewActions, @NonNull View vcViewClickToDisplay,
      @NonNull VCUserVideoView vcViewStudentVideo, @NonNull VCUserVideoView vcViewTeacherVideo) {
    this.rootView = rootView;
    this.clVideoTitle = clVideoTitle;
    this.flVideoBg = flVideoBg;
    this.vcIvClose = vcIvClose;
    this.vcTvCallDuration = vcTvCallDuration;
    this.vcTvCallReconnecting = vcTvCallReconnecting;
    this.vcTvTeacherName = vcTvTeacherName;
    this.vcViewActions = vcViewActions;
    this.vcViewClickToDisplay = vcViewClickToDisplay;
    this.vcViewStudentVideo = vcViewStudentVideo;
    this.vcViewTeacherVideo = vcViewTeacherVideo;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VcViewVideoTalkingDetailBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The views are attached to parent and parent becomes the root, so a null parent is rejected
    // before any inflation with the message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Inflating with a non-null parent attaches the views, which places all ten children under the
    // parent that bind searches.
    inflater.inflate(R.layout.vc_view_video_talking_detail, parent);
    return bind(parent);
  }

  @NonNull
  public static VcViewVideoTalkingDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // id is set before each of the ten lookups, so a break leaves it on the first child not found.
    // For example, if vc_view_student_video is absent, the eight earlier views were found, the
    // teacher video lookup never runs, and the message names vc_view_student_video.
    missingId: {
      id = R.id.cl_video_title;
      ConstraintLayout clVideoTitle = ViewBindings.findChildViewById(rootView, id);
      if (clVideoTitle == null) {
        break missingId;
      }

      id = R.id.fl_video_bg;
      CvShapeFrameLayout flVideoBg = ViewBindings.findChildViewById(rootView, id);
      if (flVideoBg == null) {
        break missingId;
      }

      id = R.id.vc_iv_close;
      ImageView vcIvClose = ViewBindings.findChildViewById(rootView, id);
      if (vcIvClose == null) {
        break missingId;
      }

      id = R.id.vc_tv_call_duration;
      TextView vcTvCallDuration = ViewBindings.findChildViewById(rootView, id);
      if (vcTvCallDuration == null) {
        break missingId;
      }

      id = R.id.vc_tv_call_reconnecting;
      TextView vcTvCallReconnecting = ViewBindings.findChildViewById(rootView, id);
      if (vcTvCallReconnecting == null) {
        break missingId;
      }

      id = R.id.vc_tv_teacher_name;
      TextView vcTvTeacherName = ViewBindings.findChildViewById(rootView, id);
      if (vcTvTeacherName == null) {
        break missingId;
      }

      id = R.id.vc_view_actions;
      VCVideoTalkingActionsView vcViewActions = ViewBindings.findChildViewById(rootView, id);
      if (vcViewActions == null) {
        break missingId;
      }

      id = R.id.vc_view_click_to_display;
      View vcViewClickToDisplay = ViewBindings.findChildViewById(rootView, id);
      if (vcViewClickToDisplay == null) {
        break missingId;
      }

      // The student video is checked before the teacher video, so when both are absent the
      // exception names only the student one.
      id = R.id.vc_view_student_video;
      VCUserVideoView vcViewStudentVideo = ViewBindings.findChildViewById(rootView, id);
      if (vcViewStudentVideo == null) {
        break missingId;
      }

      id = R.id.vc_view_teacher_video;
      VCUserVideoView vcViewTeacherVideo = ViewBindings.findChildViewById(rootView, id);
      if (vcViewTeacherVideo == null) {
        break missingId;
      }

      // Every one of the ten references has passed its null check by this point, so the binding
      // never holds a missing required view.
      return new VcViewVideoTalkingDetailBinding(rootView, clVideoTitle, flVideoBg, vcIvClose,
          vcTvCallDuration, vcTvCallReconnecting, vcTvTeacherName, vcViewActions,
          vcViewClickToDisplay, vcViewStudentVideo, vcViewTeacherVideo);
    }
    // Resolves the ID of the failed lookup to its resource name; this line runs only after a break
    // from the block above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
