/*
 * Binds the cmplayer_layout_complete_view_with_text layout: its ConstraintLayout root, the
 * cmplayer_iv_replay and stop_fullscreen image views beneath it, and completeContainer, which is
 * the root object itself. Fields and lookup order match the binding for
 * cmplayer_layout_complete_view, differing only in the layout inflated.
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

public final class CmplayerLayoutCompleteViewWithTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView cmplayerIvReplay;

  /**
   * No lookup fills this field; it shares the reference held in rootView.
   */
  @NonNull
  public final ConstraintLayout completeContainer;

  @NonNull
  public final ImageView stopFullscreen;

  private CmplayerLayoutCompleteViewWithTextBinding(@NonNull ConstraintLayout rootView,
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
  public static CmplayerLayoutCompleteViewWithTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached root: no parent is given and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CmplayerLayoutCompleteViewWithTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cmplayer_layout_complete_view_with_text, parent, false);
    // Adding the view here, rather than through inflate's attach flag, keeps root pointing at the
    // layout's own root view.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CmplayerLayoutCompleteViewWithTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cmplayer_iv_replay;
      ImageView cmplayerIvReplay = ViewBindings.findChildViewById(rootView, id);
      if (cmplayerIvReplay == null) {
        break missingId;
      }

      // The cast sits between the two lookups but cannot trigger the missing-view path. A root of
      // another type throws ClassCastException instead.
      ConstraintLayout completeContainer = (ConstraintLayout) rootView;

      id = R.id.stop_fullscreen;
      ImageView stopFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (stopFullscreen == null) {
        break missingId;
      }

      return new CmplayerLayoutCompleteViewWithTextBinding((ConstraintLayout) rootView,
          cmplayerIvReplay, completeContainer, stopFullscreen);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
