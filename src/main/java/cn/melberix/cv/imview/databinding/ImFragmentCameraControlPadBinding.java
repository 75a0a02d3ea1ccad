/*
 * Inflates the im_fragment_camera_control_pad layout and keeps typed references to its
 * ConstraintLayout root and two children, so callers look each view up only once. Both inflate
 * overloads end in bind, which either returns a fully populated instance or throws, so no field of
 * a built binding is null.
 */
package cn.melberix.cv.imview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.melberix.cv.imview.R;

public final class ImFragmentCameraControlPadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout llCameraDisableTips;

  private ImFragmentCameraControlPadBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivClose, @NonNull LinearLayout llCameraDisableTips) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.llCameraDisableTips = llCameraDisableTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImFragmentCameraControlPadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImFragmentCameraControlPadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout params, and attaching is done by hand, because
    // an attaching inflate returns the parent rather than the root that bind needs. Passing
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.im_fragment_camera_control_pad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImFragmentCameraControlPadBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block and is reported by its resource name.
    int id;
    missingId: {
      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ll_camera_disable_tips;
      LinearLayout llCameraDisableTips = ViewBindings.findChildViewById(rootView, id);
      if (llCameraDisableTips == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root element is not a ConstraintLayout.
      return new ImFragmentCameraControlPadBinding((ConstraintLayout) rootView, ivClose,
          llCameraDisableTips);
    }
    // id still holds the lookup that failed: if ivClose is found but ll_camera_disable_tips is
    // not, the message names ll_camera_disable_tips.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
