/*
 * Binds the user video layout and exposes its video container, avatar, tips text, audio volume
 * view and tips mask. inflate places the layout's views into the given parent and binds that
 * parent, so the parent becomes the root. bind checks the five required children in a fixed order
 * and throws, naming the first one absent.
 */
package com.melberix.callmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melberix.callmodule.R;
import com.melberix.callmodule.ui.widgets.VCAudioVolumeView;
import com.melberix.callmodule.ui.widgets.videouser.VCVideoContainer;
import com.melberix.shapeableui.shape.CvShapeImageView;

public final class VcViewUserVideoBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final VCVideoContainer containerVideo;

  @NonNull
  public final CvShapeImageView ivAvatar;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final VCAudioVolumeView vcAudioVolume;

  @NonNull
  public final View viewTipsMask;

  private VcViewUserVideoBinding(@NonNull View rootView,
      @NonNull VCVideoContainer containerVideo, @NonNull CvShapeImageView ivAvatar,
      @NonNull TextView tvTips, @NonNull VCAudioVolumeView vcAudioVolume,
      @NonNull View viewTipsMask) {
    this.rootView = rootView;
    this.containerVideo = containerVideo;
    this.ivAvatar = ivAvatar;
    this.tvTips = tvTips;
    this.vcAudioVolume = vcAudioVolume;
    this.viewTipsMask = viewTipsMask;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VcViewUserVideoBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is both the attach target and the future root, so a null parent is rejected up
    // front with the message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the inflated views to parent; bind then searches parent's children for them.
    inflater.inflate(R.layout.vc_view_user_video, parent);
    return bind(parent);
  }

  @NonNull
  public static VcViewUserVideoBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // Each lookup sets id first, so a break leaves id naming the view that was not found. If
    // vc_audio_volume is absent, view_tips_mask is never looked up and the message names
    // vc_audio_volume.
    missingId: {
      id = R.id.container_video;
      VCVideoContainer containerVideo = ViewBindings.findChildViewById(rootView, id);
      if (containerVideo == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      CvShapeImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.vc_audio_volume;
      VCAudioVolumeView vcAudioVolume = ViewBindings.findChildViewById(rootView, id);
      if (vcAudioVolume == null) {
        break missingId;
      }

      id = R.id.view_tips_mask;
      View viewTipsMask = ViewBindings.findChildViewById(rootView, id);
      if (viewTipsMask == null) {
        break missingId;
      }

      return new VcViewUserVideoBinding(rootView, containerVideo, ivAvatar, tvTips, vcAudioVolume,
          viewTipsMask);
    }
    // Converts the numeric ID into its resource name for the exception message; this line runs
    // only after a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
