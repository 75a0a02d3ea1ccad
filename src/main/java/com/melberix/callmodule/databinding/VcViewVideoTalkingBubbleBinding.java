/*
 * Binds the video-call bubble layout: a shaped container, a teacher name text, a bubble audio
 * volume view, two expand images and the teacher video view. inflate attaches the layout's views
 * directly to the given parent and binds that parent as the root, so getRoot returns the caller's
 * container. bind checks all six children in order. It either returns a binding with every field
 * set or throws, naming the first child that is absent.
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

import com.melberix.callmodule.R;
import com.melberix.callmodule.ui.widgets.VCAudioVolumeView;
import com.melberix.callmodule.ui.widgets.videouser.VCUserVideoView;
import com.melberix.shapeableui.shape.CvShapeConstraintLayout;

public final class VcViewVideoTalkingBubbleBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CvShapeConstraintLayout clVideoTalkNewBubble;

  @NonNull
  public final TextView tvTeacherName;

  @NonNull
  public final VCAudioVolumeView vcAudioVolumeBubble;

  @NonNull
  public final ImageView vcIvExpand;

  @NonNull
  public final ImageView vcIvNewExpand;

  @NonNull
  public final VCUserVideoView vcViewTeacherVideo;

  private VcViewVideoTalkingBubbleBinding(@NonNull View rootView,
      @NonNull CvShapeConstraintLayout clVideoTalkNewBubble, @NonNull TextView tvTeacherName,
      @NonNull VCAudioVolumeView vcAudioVolumeBubble, @NonNull ImageView vcIvExpand,
      @NonNull ImageView vcIvNewExpand, @NonNull VCUserVideoView vcViewTeacherVideo) {
    this.rootView = rootView;
    this.clVideoTalkNewBubble = clVideoTalkNewBubble;
    this.tvTeacherName = tvTeacherName;
    this.vcAudioVolumeBubble = vcAudioVolumeBubble;
    this.vcIvExpand = vcIvExpand;
    this.vcIvNewExpand = vcIvNewExpand;
    this.vcViewTeacherVideo = vcViewTeacherVideo;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VcViewVideoTalkingBubbleBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent receives the views and becomes the root, so null is rejected up front with the
    // message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaching to parent is what makes the bubble's views reachable by the child lookups in
    // bind(parent).
    inflater.inflate(R.layout.vc_view_video_talking_bubble, parent);
    return bind(parent);
  }

  @NonNull
  public static VcViewVideoTalkingBubbleBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // Lookups run in declaration order, and id is updated before each one. If vc_iv_expand is
    // found but vc_iv_new_expand is not, id names vc_iv_new_expand and the teacher video is never
    // searched for.
    missingId: {
      id = R.id.cl_video_talk_new_bubble;
      CvShapeConstraintLayout clVideoTalkNewBubble = ViewBindings.findChildViewById(rootView, id);
      if (clVideoTalkNewBubble == null) {
        break missingId;
      }

      id = R.id.tv_teacher_name;
      TextView tvTeacherName = ViewBindings.findChildViewById(rootView, id);
      if (tvTeacherName == null) {
        break missingId;
      }

      id = R.id.vc_audio_volume_bubble;
      VCAudioVolumeView vcAudioVolumeBubble = ViewBindings.findChildViewById(rootView, id);
      if (vcAudioVolumeBubble == null) {
        break missingId;
      }

      id = R.id.vc_iv_expand;
      ImageView vcIvExpand = ViewBindings.findChildViewById(rootView, id);
      if (vcIvExpand == null) {
        break missingId;
      }

      id = R.id.vc_iv_new_expand;
      ImageView vcIvNewExpand = ViewBindings.findChildViewById(rootView, id);
      if (vcIvNewExpand == null) {
        break missingId;
      }

      id = R.id.vc_view_teacher_video;
      VCUserVideoView vcViewTeacherVideo = ViewBindings.findChildViewById(rootView, id);
      if (vcViewTeacherVideo == null) {
        break missingId;
      }

      // Reached only when all six lookups returned views, so every field of the new binding is
      // non-null.
      return new VcViewVideoTalkingBubbleBinding(rootView, clVideoTalkNewBubble, tvTeacherName,
          vcAudioVolumeBubble, vcIvExpand, vcIvNewExpand, vcViewTeacherVideo);
    }
    // Turns the ID left by the failing lookup into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
