/*
 * Binds the nine child views of the voice-talking bubble layout to typed final fields. inflate
 * adds the layout's views directly into a parent the caller supplies, then passes that same parent
 * to bind, so the parent becomes the binding's root. bind looks up each id under the root in a
 * fixed order. It returns a binding holding all nine views, or throws when the first lookup
 * returns null. Instances are created only through bind and hold nothing but these references.
 */
package com.melberix.callmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melberix.capture.R;
import com.melberix.callmodule.ui.widgets.VCAudioVolumeView;
import com.melberix.shapeableui.shape.CvShapeConstraintLayout;

public final class VcViewVoiceTalkingBubbleBinding implements ViewBinding {
  /**
   * The view bind was given; when the binding comes from inflate, this is the caller's parent
   * rather than a view created from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final CvShapeConstraintLayout clVoiceTalkNewBubble;

  @NonNull
  public final CardView cvContent;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivUserAvatar;

  @NonNull
  public final TextView tvContentText;

  @NonNull
  public final TextView tvTeacherName;

  @NonNull
  public final TextView tvTimeText;

  @NonNull
  public final VCAudioVolumeView vcAudioVolume;

  @NonNull
  public final ImageView vcIvNewExpand;

  /**
   * Private, so every instance comes from bind, which has already null-checked each argument; the
   * constructor only stores them.
   */
  private VcViewVoiceTalkingBubbleBinding(@NonNull View rootView,
      @NonNull CvShapeConstraintLayout clVoiceTalkNewBubble, @NonNull CardView cvContent,
      @NonNull ImageView ivIcon, @NonNull ImageView ivUserAvatar, @NonNull TextView tvContentText,
      @NonNull TextView tvTeacherName, @NonNull TextView tvTimeText,
      @NonNull VCAudioVolumeView vcAudioVolume, @NonNull ImageView vcIvNewExpand) {
    this.rootView = rootView;
    this.clVoiceTalkNewBubble = clVoiceTalkNewBubble;
    this.cvContent = cvContent;
    this.ivIcon = ivIcon;
    this.ivUserAvatar = ivUserAvatar;
    this.tvContentText = tvContentText;
    this.tvTeacherName = tvTeacherName;
    this.tvTimeText = tvTimeText;
    this.vcAudioVolume = vcAudioVolume;
    this.vcIvNewExpand = vcIvNewExpand;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VcViewVoiceTalkingBubbleBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not enforced at runtime, so a null parent from Java is rejected here, by name,
    // before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // A non-null parent makes this two-argument inflate attach the views to it; the return value
    // is ignored because bind searches the parent itself, and calling inflate twice on one parent
    // adds a second copy of the views.
    inflater.inflate(R.layout.vc_view_voice_talking_bubble, parent);
    return bind(parent);
  }

  @NonNull
  public static VcViewVoiceTalkingBubbleBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id kept for the error message.
    int id;
    // Example: if the lookups for the first two ids succeed and iv_icon returns null, id still
    // holds R.id.iv_icon on exit, so the exception names iv_icon and the remaining six ids are
    // never searched.
    missingId: {
      id = R.id.cl_voice_talk_new_bubble;
      CvShapeConstraintLayout clVoiceTalkNewBubble = ViewBindings.findChildViewById(rootView, id);
      if (clVoiceTalkNewBubble == null) {
        break missingId;
      }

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
      ImageView ivUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivUserAvatar == null) {
        break missingId;
      }

      id = R.id.tv_content_text;
      TextView tvContentText = ViewBindings.findChildViewById(rootView, id);
      if (tvContentText == null) {
        break missingId;
      }

      id = R.id.tv_teacher_name;
      TextView tvTeacherName = ViewBindings.findChildViewById(rootView, id);
      if (tvTeacherName == null) {
        break missingId;
      }

      id = R.id.tv_time_text;
      TextView tvTimeText = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeText == null) {
        break missingId;
      }

      id = R.id.vc_audio_volume;
      VCAudioVolumeView vcAudioVolume = ViewBindings.findChildViewById(rootView, id);
      if (vcAudioVolume == null) {
        break missingId;
      }

      id = R.id.vc_iv_new_expand;
      ImageView vcIvNewExpand = ViewBindings.findChildViewById(rootView, id);
      if (vcIvNewExpand == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned views, so each field is non-null, as its
      // annotation states.
      return new VcViewVoiceTalkingBubbleBinding(rootView, clVoiceTalkNewBubble, cvContent, ivIcon,
          ivUserAvatar, tvContentText, tvTeacherName, tvTimeText, vcAudioVolume, vcIvNewExpand);
    }
    // getResourceName turns the int id into its readable package:id/entry form, so the message
    // names the layout id instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
