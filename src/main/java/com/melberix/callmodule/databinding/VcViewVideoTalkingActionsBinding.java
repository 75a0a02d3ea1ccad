/*
 * Binds the in-call actions layout. Its four image buttons are required, while a background view
 * and three text labels are looked up but may be absent, so those are exposed as nullable fields.
 * inflate attaches the layout's views to the given parent and binds that parent as the root. bind
 * builds the binding once every required button is found, and otherwise throws naming the first
 * missing button.
 */
package com.melberix.callmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melberix.callmodule.R;
import com.melberix.shapeableui.shape.CvShapeTextView;

public final class VcViewVideoTalkingActionsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @Nullable
  public final CvShapeTextView vcBgActions;

  @NonNull
  public final ImageView vcIvChangeCamera;

  @NonNull
  public final ImageView vcIvEndCall;

  @NonNull
  public final ImageView vcIvSwitchCamera;

  @NonNull
  public final ImageView vcIvSwitchMicrophone;

  @Nullable
  public final TextView vcTvChangeCamera;

  @Nullable
  public final TextView vcTvSwitchCamera;

  @Nullable
  public final TextView vcTvSwitchMicrophone;

  private VcViewVideoTalkingActionsBinding(@NonNull View rootView,
      @Nullable CvShapeTextView vcBgActions, @NonNull ImageView vcIvChangeCamera,
      @NonNull ImageView vcIvEndCall, @NonNull ImageView vcIvSwitchCamera,
      @NonNull ImageView vcIvSwitchMicrophone, @Nullable TextView vcTvChangeCamera,
      @Nullable TextView vcTvSwitchCamera, @Nullable TextView vcTvSwitchMicrophone) {
    this.rootView = rootView;
    this.vcBgActions = vcBgActions;
    this.vcIvChangeCamera = vcIvChangeCamera;
    this.vcIvEndCall = vcIvEndCall;
    this.vcIvSwitchCamera = vcIvSwitchCamera;
    this.vcIvSwitchMicrophone = vcIvSwitchMicrophone;
    this.vcTvChangeCamera = vcTvChangeCamera;
    this.vcTvSwitchCamera = vcTvSwitchCamera;
    this.vcTvSwitchMicrophone = vcTvSwitchMicrophone;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VcViewVideoTalkingActionsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The views are attached to parent and parent becomes the root, so a null parent is rejected
    // before inflating.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.vc_view_video_talking_actions, parent);
    return bind(parent);
  }

  @NonNull
  public static VcViewVideoTalkingActionsBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing;
    // the background and the text labels are optional.
    int id;
    missingId: {
      // Looked up without setting id and without a null check, so the absence of this view never
      // causes a throw; vcBgActions is simply left null.
      CvShapeTextView vcBgActions = ViewBindings.findChildViewById(rootView, R.id.vc_bg_actions);

      // id is assigned only before required lookups, so on a break it always names a required
      // button. For example, with vc_iv_end_call absent, the exception names vc_iv_end_call even
      // if the background is missing too.
      id = R.id.vc_iv_change_camera;
      ImageView vcIvChangeCamera = ViewBindings.findChildViewById(rootView, id);
      if (vcIvChangeCamera == null) {
        break missingId;
      }

      id = R.id.vc_iv_end_call;
      ImageView vcIvEndCall = ViewBindings.findChildViewById(rootView, id);
      if (vcIvEndCall == null) {
        break missingId;
      }

      id = R.id.vc_iv_switch_camera;
      ImageView vcIvSwitchCamera = ViewBindings.findChildViewById(rootView, id);
      if (vcIvSwitchCamera == null) {
        break missingId;
      }

      id = R.id.vc_iv_switch_microphone;
      ImageView vcIvSwitchMicrophone = ViewBindings.findChildViewById(rootView, id);
      if (vcIvSwitchMicrophone == null) {
        break missingId;
      }

      // The three labels are fetched after all required checks have passed, so they never change
      // id, and each may be null.
      TextView vcTvChangeCamera = ViewBindings.findChildViewById(rootView, R.id.vc_tv_change_camera);

      TextView vcTvSwitchCamera = ViewBindings.findChildViewById(rootView, R.id.vc_tv_switch_camera);

      TextView vcTvSwitchMicrophone = ViewBindings.findChildViewById(rootView,
          R.id.vc_tv_switch_microphone);

      return new VcViewVideoTalkingActionsBinding(rootView, vcBgActions, vcIvChangeCamera,
          vcIvEndCall, vcIvSwitchCamera, vcIvSwitchMicrophone, vcTvChangeCamera, vcTvSwitchCamera,
          vcTvSwitchMicrophone);
    }
    // Only a break from a required lookup leads here; the optional views cannot.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
