/*
 * Binds the cmplayer_layout_complete_view layout, rooted in a ConstraintLayout, to final fields:
 * the image views cmplayer_iv_replay and stop_fullscreen found below the root, and the root again
 * as completeContainer. inflate builds a fresh root, optionally adds it to a parent, then hands it
 * to bind.
 */
package cn.melberix.mediaplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.melberix.mediaplayer.R;

public final class CmplayerLayoutCompleteViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView cmplayerIvReplay;

  /**
   * This is the same object as rootView; bind casts the root rather than searching for it.
   */
  @NonNull
  public final ConstraintLayout completeContainer;

  @NonNull
  public final ImageView stopFullscreen;

  private CmplayerLayoutCompleteViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView cmplayerIvReplay, @NonNull ConstraintLayout completeContainer,
      @NonNull ImageView stopFullscreen) {
    this.rootView = rootView;
    this.cmplayerIvReplay = cmplayerIvReplay;
    this.completeContainer = completeContainer;
    this.stopFullscreen = stopFullscreen;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CmplayerLayoutCompleteViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without parent layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CmplayerLayoutCompleteViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent with attachToRoot false applies the parent's layout params without attaching,
    // so root is the inflated view. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.cmplayer_layout_complete_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CmplayerLayoutCompleteViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cmplayer_iv_replay;
      ImageView cmplayerIvReplay = ViewBindings.findChildViewById(rootView, id);
      if (cmplayerIvReplay == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout completeContainer = (ConstraintLayout) rootView;

      id = R.id.stop_fullscreen;
      ImageView stopFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (stopFullscreen == null) {
        break missingId;
      }

      return new CmplayerLayoutCompleteViewBinding((ConstraintLayout) rootView, cmplayerIvReplay,
          completeContainer, stopFullscreen);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
