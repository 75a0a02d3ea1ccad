/*
 * Binds cmplayer_layout_standard_controller, which holds two loading views, one of them the speed
 * variant, plus a lock ImageView. inflate creates the layout and calls bind. bind checks the three
 * ids in declaration order. It either builds the holder with all three fields non-null or throws
 * naming the first absent id. The FrameLayout root is exposed only through getRoot.
 */
package cn.melberix.mediaplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.melberix.mediaplayer.R;
import cn.melberix.mediaplayer.view.CMBufferLoadingView;
import cn.melberix.mediaplayer.view.CMBufferLoadingWithSpeedView;

public final class CmplayerLayoutStandardControllerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CMBufferLoadingView cmplayerLoading;

  @NonNull
  public final CMBufferLoadingWithSpeedView cmplayerLoadingWithSpeed;

  @NonNull
  public final ImageView cmplayerLock;

  /**
   * Private, so a holder exists only after bind has found every child.
   */
  private CmplayerLayoutStandardControllerBinding(@NonNull FrameLayout rootView,
      @NonNull CMBufferLoadingView cmplayerLoading,
      @NonNull CMBufferLoadingWithSpeedView cmplayerLoadingWithSpeed,
      @NonNull ImageView cmplayerLock) {
    this.rootView = rootView;
    this.cmplayerLoading = cmplayerLoading;
    this.cmplayerLoadingWithSpeed = cmplayerLoadingWithSpeed;
    this.cmplayerLock = cmplayerLock;
  }

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CmplayerLayoutStandardControllerBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CmplayerLayoutStandardControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value as the inflated root; with true, the inflater would return the
    // parent.
    View root = inflater.inflate(R.layout.cmplayer_layout_standard_controller, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CmplayerLayoutStandardControllerBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below, reporting its id.
    int id;
    missingId: {
      id = R.id.cmplayer_loading;
      CMBufferLoadingView cmplayerLoading = ViewBindings.findChildViewById(rootView, id);
      if (cmplayerLoading == null) {
        break missingId;
      }

      id = R.id.cmplayer_loading_with_speed;
      // A layout that has cmplayer_loading but not this view still fails, and this id appears in
      // the message.
      CMBufferLoadingWithSpeedView cmplayerLoadingWithSpeed = ViewBindings.findChildViewById(rootView, id);
      if (cmplayerLoadingWithSpeed == null) {
        break missingId;
      }

      id = R.id.cmplayer_lock;
      // Last of the three checks, so a missing lock view is reported only when both loading views
      // are present.
      ImageView cmplayerLock = ViewBindings.findChildViewById(rootView, id);
      if (cmplayerLock == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new CmplayerLayoutStandardControllerBinding((FrameLayout) rootView, cmplayerLoading,
          cmplayerLoadingWithSpeed, cmplayerLock);
    }
    // id holds the id from the failed lookup, and getResourceName expands it into its full
    // resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
