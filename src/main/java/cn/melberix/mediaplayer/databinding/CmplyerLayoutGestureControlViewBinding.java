/*
 * Binds cmplyer_layout_gesture_control_view, whose root is a ConstraintLayout holding one required
 * FontTextView, cmplayer_tv_percent. With a single child there is no labeled block. bind checks
 * the one lookup directly and throws naming its id if the view is absent.
 */
package cn.melberix.mediaplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.melberix.mediaplayer.R;
import cn.melberix.mediaplayer.view.FontTextView;

public final class CmplyerLayoutGestureControlViewBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout, unlike the FrameLayout roots of the other bindings here, so getRoot
   * returns that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FontTextView cmplayerTvPercent;

  private CmplyerLayoutGestureControlViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull FontTextView cmplayerTvPercent) {
    this.rootView = rootView;
    this.cmplayerTvPercent = cmplayerTvPercent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CmplyerLayoutGestureControlViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CmplyerLayoutGestureControlViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the inflated root; with true, the parent would come back
    // instead.
    View root = inflater.inflate(R.layout.cmplyer_layout_gesture_control_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CmplyerLayoutGestureControlViewBinding bind(@NonNull View rootView) {
    int id = R.id.cmplayer_tv_percent;
    FontTextView cmplayerTvPercent = ViewBindings.findChildViewById(rootView, id);
    // Only one view is required, so this error always names the cmplayer_tv_percent resource.
    if (cmplayerTvPercent == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Throws ClassCastException if the root is not a ConstraintLayout.
    return new CmplyerLayoutGestureControlViewBinding((ConstraintLayout) rootView,
        cmplayerTvPercent);
  }
}
