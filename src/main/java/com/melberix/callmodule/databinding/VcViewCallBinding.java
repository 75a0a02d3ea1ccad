/*
 * Binds the call layout's views, which are merged into a caller-supplied parent, to typed fields.
 * bind looks up each view among rootView's children in a fixed order and fails on the first
 * required view that is missing, naming its resource. The two marker views are optional and only
 * recorded. inflate attaches the layout to the parent and then binds against that parent.
 */
package com.melberix.callmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melberix.callmodule.ui.widgets.VCIncomingView;
import com.melberix.callmodule.ui.widgets.videotalking.VCVideoTalkingBubbleView;
import com.melberix.callmodule.ui.widgets.videotalking.VCVideoTalkingDetailView;
import com.melberix.callmodule.ui.widgets.voicetalking.VCVoiceTalkingBubbleView;
import com.melberix.callmodule.ui.widgets.voicetalking.VCVoiceTalkingDetailView;
import com.melberix.capture.R;

/**
 * A view binding class for the layout file vc_view_call.xml: the incoming card, the voice and video talking views and the screen-share guide. The pad and vertical marker views exist only in the layout variants for pads and for portrait.
 */
public final class VcViewCallBinding implements ViewBinding {
  /**
   * The view that bind was given; through inflate, this is the parent the layout merged into, not
   * a view from the layout itself.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final VCIncomingView vcViewCallIncoming;

  /**
   * Null when the inflated layout has no view with this id.
   */
  @Nullable
  public final View vcViewPadFlag;

  /**
   * Like the pad marker, this is null when the variant lacks it.
   */
  @Nullable
  public final View vcViewVerticalFlag;

  @NonNull
  public final VCVideoTalkingBubbleView vcViewVideoTalkingBubble;

  @NonNull
  public final VCVideoTalkingDetailView vcViewVideoTalkingDetail;

  @NonNull
  public final VCVoiceTalkingBubbleView vcViewVoiceTalkingBubble;

  @NonNull
  public final VCVoiceTalkingDetailView vcViewVoiceTalkingDetail;

  @NonNull
  public final View viewScreenShareGuide;

  private VcViewCallBinding(@NonNull View rootView, @NonNull VCIncomingView vcViewCallIncoming, @Nullable View vcViewPadFlag, @Nullable View vcViewVerticalFlag, @NonNull VCVideoTalkingBubbleView vcViewVideoTalkingBubble, @NonNull VCVideoTalkingDetailView vcViewVideoTalkingDetail, @NonNull VCVoiceTalkingBubbleView vcViewVoiceTalkingBubble, @NonNull VCVoiceTalkingDetailView vcViewVoiceTalkingDetail, @NonNull View viewScreenShareGuide) {
    this.rootView = rootView;
    this.vcViewCallIncoming = vcViewCallIncoming;
    this.vcViewPadFlag = vcViewPadFlag;
    this.vcViewVerticalFlag = vcViewVerticalFlag;
    this.vcViewVideoTalkingBubble = vcViewVideoTalkingBubble;
    this.vcViewVideoTalkingDetail = vcViewVideoTalkingDetail;
    this.vcViewVoiceTalkingBubble = vcViewVoiceTalkingBubble;
    this.vcViewVoiceTalkingDetail = vcViewVoiceTalkingDetail;
    this.viewScreenShareGuide = viewScreenShareGuide;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /** The layout is a merge: its views are added to parent, which becomes the root. */
  @NonNull
  public static VcViewCallBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // The annotation does not stop a null at runtime, so it is checked here before inflating.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This overload attaches the views to parent, which a merge layout requires because its views
    // have no root of their own.
    inflater.inflate(R.layout.vc_view_call, parent);
    return bind(parent);
  }

  @NonNull
  public static VcViewCallBinding bind(@NonNull View rootView) {
    int id;
    // Each required lookup stores its id first, so breaking out of this block leaves id pointing
    // at the view that was missing.
    missingId: {
      id = R.id.vc_view_call_incoming;
      // findChildViewById searches the children of rootView and their descendants, not rootView
      // itself.
      VCIncomingView vcViewCallIncoming = ViewBindings.findChildViewById(rootView, id);
      if (vcViewCallIncoming == null) {
        break missingId;
      }

      // Optional: no id is stored and there is no break, so a missing marker never fails the bind.
      View vcViewPadFlag = ViewBindings.findChildViewById(rootView, R.id.vc_view_pad_flag);

      View vcViewVerticalFlag = ViewBindings.findChildViewById(rootView, R.id.vc_view_vertical_flag);

      id = R.id.vc_view_video_talking_bubble;
      VCVideoTalkingBubbleView vcViewVideoTalkingBubble = ViewBindings.findChildViewById(rootView, id);
      // Checks stop at the first gap: if both video views are missing, only the bubble is named.
      if (vcViewVideoTalkingBubble == null) {
        break missingId;
      }

      id = R.id.vc_view_video_talking_detail;
      VCVideoTalkingDetailView vcViewVideoTalkingDetail = ViewBindings.findChildViewById(rootView, id);
      if (vcViewVideoTalkingDetail == null) {
        break missingId;
      }

      id = R.id.vc_view_voice_talking_bubble;
      VCVoiceTalkingBubbleView vcViewVoiceTalkingBubble = ViewBindings.findChildViewById(rootView, id);
      if (vcViewVoiceTalkingBubble == null) {
        break missingId;
      }

      id = R.id.vc_view_voice_talking_detail;
      VCVoiceTalkingDetailView vcViewVoiceTalkingDetail = ViewBindings.findChildViewById(rootView, id);
      if (vcViewVoiceTalkingDetail == null) {
        break missingId;
      }

      id = R.id.view_screen_share_guide;
      View viewScreenShareGuide = ViewBindings.findChildViewById(rootView, id);
      if (viewScreenShareGuide == null) {
        break missingId;
      }

      // Reached only when every required view was found.
      return new VcViewCallBinding(rootView, vcViewCallIncoming, vcViewPadFlag, vcViewVerticalFlag, vcViewVideoTalkingBubble, vcViewVideoTalkingDetail, vcViewVoiceTalkingBubble, vcViewVoiceTalkingDetail, viewScreenShareGuide);
    }
    // getResourceName gives the full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
