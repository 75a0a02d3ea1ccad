/*
 * View binding for the im_fragment_camera_control layout: a ConstraintLayout root with an
 * ImageView and a LinearLayout with id ll_camera_disable_tips. inflate builds the tree and hands
 * it to bind. bind resolves both children by id and constructs the binding only when both are
 * present.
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

public final class ImFragmentCameraControlBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout llCameraDisableTips;

  private ImFragmentCameraControlBinding(@NonNull ConstraintLayout rootView,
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
  public static ImFragmentCameraControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImFragmentCameraControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added to parent afterwards only on request, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.im_fragment_camera_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImFragmentCameraControlBinding bind(@NonNull View rootView) {
    // id holds the first view id that could not be found, for the error message.
    int id;
    // The first child not found ends the block. For example, if ll_camera_disable_tips is absent,
    // id holds R.id.ll_camera_disable_tips at the break and the thrown message gives its resource
    // name.
    missingId: {
      // This lookup uses R.id.ivClose, a different id from the iv_close used by the permission
      // dialog bindings, so the layouts do not share that id.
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

      // The root is cast without a check, so a root that is not a ConstraintLayout fails here.
      return new ImFragmentCameraControlBinding((ConstraintLayout) rootView, ivClose,
          llCameraDisableTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
