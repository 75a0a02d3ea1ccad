/*
 * Binds the hands-up layout to its root ConstraintLayout, an ImageView and a TextView. Both
 * inflate variants inflate the layout and pass the root to bind. bind looks up each child by id
 * and builds the binding only when both are found. Otherwise it throws a NullPointerException that
 * names the first missing id.
 */
package io.agora.agoraeduuikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.agora.agoraeduuikit.R;

/**
 * A view binding class for the layout file agora_edu_hand_component_v1.xml: the hands-up button
 * and its label.
 */
public final class AgoraEduHandComponentV1Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivOptionItemHandsup;

  @NonNull
  public final TextView tvOptionItemHandsup;

  private AgoraEduHandComponentV1Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivOptionItemHandsup, @NonNull TextView tvOptionItemHandsup) {
    this.rootView = rootView;
    this.ivOptionItemHandsup = ivOptionItemHandsup;
    this.tvOptionItemHandsup = tvOptionItemHandsup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AgoraEduHandComponentV1Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AgoraEduHandComponentV1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout's own root rather than the parent.
    // The root is added by hand below, so bind still receives it.
    View root = inflater.inflate(R.layout.agora_edu_hand_component_v1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AgoraEduHandComponentV1Binding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labeled block means a child was not found, and id then holds the one
    // being looked for.
    missingId: {
      id = R.id.iv_option_item_handsup;
      ImageView ivOptionItemHandsup = ViewBindings.findChildViewById(rootView, id);
      if (ivOptionItemHandsup == null) {
        break missingId;
      }

      id = R.id.tv_option_item_handsup;
      TextView tvOptionItemHandsup = ViewBindings.findChildViewById(rootView, id);
      if (tvOptionItemHandsup == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new AgoraEduHandComponentV1Binding((ConstraintLayout) rootView, ivOptionItemHandsup,
          tvOptionItemHandsup);
    }
    // Turns the numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
