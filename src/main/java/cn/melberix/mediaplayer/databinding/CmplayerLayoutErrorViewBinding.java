/*
 * Binds the cmplayer_layout_error_view layout: a ConstraintLayout root with FontTextView children
 * cmplayer_message and cmplayer_status_btn and an ImageView stop_fullscreen. inflate produces a
 * new root and adds it to the parent only when asked. bind then resolves the three children in
 * that order, stopping at the first one missing. No field repeats the root; it is reachable only
 * through getRoot.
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
import cn.melberix.mediaplayer.view.FontTextView;

public final class CmplayerLayoutErrorViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FontTextView cmplayerMessage;

  @NonNull
  public final FontTextView cmplayerStatusBtn;

  @NonNull
  public final ImageView stopFullscreen;

  private CmplayerLayoutErrorViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull FontTextView cmplayerMessage, @NonNull FontTextView cmplayerStatusBtn,
      @NonNull ImageView stopFullscreen) {
    this.rootView = rootView;
    this.cmplayerMessage = cmplayerMessage;
    this.cmplayerStatusBtn = cmplayerStatusBtn;
    this.stopFullscreen = stopFullscreen;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CmplayerLayoutErrorViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CmplayerLayoutErrorViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root, which is what bind needs;
    // with true it would return the parent.
    View root = inflater.inflate(R.layout.cmplayer_layout_error_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CmplayerLayoutErrorViewBinding bind(@NonNull View rootView) {
    // Holds each id just before its lookup, and a break carries it out to name the missing view.
    // For example, it is R.id.stop_fullscreen when only that view is absent.
    int id;
    missingId: {
      id = R.id.cmplayer_message;
      FontTextView cmplayerMessage = ViewBindings.findChildViewById(rootView, id);
      if (cmplayerMessage == null) {
        break missingId;
      }

      id = R.id.cmplayer_status_btn;
      FontTextView cmplayerStatusBtn = ViewBindings.findChildViewById(rootView, id);
      if (cmplayerStatusBtn == null) {
        break missingId;
      }

      id = R.id.stop_fullscreen;
      ImageView stopFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (stopFullscreen == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups, so a wrong root type throws
      // ClassCastException instead of the missing-view exception.
      return new CmplayerLayoutErrorViewBinding((ConstraintLayout) rootView, cmplayerMessage,
          cmplayerStatusBtn, stopFullscreen);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
