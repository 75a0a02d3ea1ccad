/*
 * Binds dkplayer_layout_screen_shot_view, a FrameLayout root with one required ImageView,
 * iv_screen_shot. inflate creates the layout and passes the root to bind. bind either returns a
 * holder with that ImageView set or throws naming the absent id.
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

public final class DkplayerLayoutScreenShotViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivScreenShot;

  private DkplayerLayoutScreenShotViewBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivScreenShot) {
    this.rootView = rootView;
    this.ivScreenShot = ivScreenShot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DkplayerLayoutScreenShotViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DkplayerLayoutScreenShotViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the inflated root. The parent, if any, only supplies layout
    // params until addView below.
    View root = inflater.inflate(R.layout.dkplayer_layout_screen_shot_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DkplayerLayoutScreenShotViewBinding bind(@NonNull View rootView) {
    int id = R.id.iv_screen_shot;
    ImageView ivScreenShot = ViewBindings.findChildViewById(rootView, id);
    // findChildViewById searches only below the root, so a root that carries this id itself does
    // not satisfy the lookup.
    if (ivScreenShot == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast throws ClassCastException for a root that is not a FrameLayout.
    return new DkplayerLayoutScreenShotViewBinding((FrameLayout) rootView, ivScreenShot);
  }
}
