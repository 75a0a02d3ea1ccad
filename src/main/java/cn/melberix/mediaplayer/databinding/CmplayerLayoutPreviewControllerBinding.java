/*
 * Binds the two child views of cmplayer_layout_preview_controller, a ProgressBar and an ImageView,
 * to a holder whose fields are final and non-null. inflate builds the layout and hands its root to
 * bind. bind checks cmplayer_loading first and cmplayer_lock second, and throws naming whichever
 * one is absent first.
 */
package cn.melberix.mediaplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.melberix.mediaplayer.R;

public final class CmplayerLayoutPreviewControllerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar cmplayerLoading;

  @NonNull
  public final ImageView cmplayerLock;

  private CmplayerLayoutPreviewControllerBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar cmplayerLoading, @NonNull ImageView cmplayerLock) {
    this.rootView = rootView;
    this.cmplayerLoading = cmplayerLoading;
    this.cmplayerLock = cmplayerLock;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CmplayerLayoutPreviewControllerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CmplayerLayoutPreviewControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root as the return value, while the parent still shapes its layout
    // params.
    View root = inflater.inflate(R.layout.cmplayer_layout_preview_controller, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CmplayerLayoutPreviewControllerBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below, reporting its id.
    int id;
    missingId: {
      id = R.id.cmplayer_loading;
      // If both views are absent, only cmplayer_loading is reported, because the block breaks on
      // the first miss.
      ProgressBar cmplayerLoading = ViewBindings.findChildViewById(rootView, id);
      if (cmplayerLoading == null) {
        break missingId;
      }

      id = R.id.cmplayer_lock;
      ImageView cmplayerLock = ViewBindings.findChildViewById(rootView, id);
      if (cmplayerLock == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new CmplayerLayoutPreviewControllerBinding((FrameLayout) rootView, cmplayerLoading,
          cmplayerLock);
    }
    // id keeps the last id tried, which is the missing one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
