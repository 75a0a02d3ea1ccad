/*
 * View binding for the im_activity_camera layout, whose root is itself a FragmentContainerView.
 * inflate builds the view tree and bind wraps an existing one. The root is the only bound view, so
 * rootView and imCameraFragmentContainer refer to the same object.
 */
package cn.melberix.cv.imview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import cn.melberix.cv.imview.R;

public final class ImActivityCameraBinding implements ViewBinding {
  @NonNull
  private final FragmentContainerView rootView;

  @NonNull
  public final FragmentContainerView imCameraFragmentContainer;

  private ImActivityCameraBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView imCameraFragmentContainer) {
    this.rootView = rootView;
    this.imCameraFragmentContainer = imCameraFragmentContainer;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ImActivityCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImActivityCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated unattached and is added to parent afterwards only on request, so
    // passing attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.im_activity_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImActivityCameraBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // bind does no id lookup, and a root that is not a FragmentContainerView fails at this cast.
    FragmentContainerView imCameraFragmentContainer = (FragmentContainerView) rootView;

    return new ImActivityCameraBinding((FragmentContainerView) rootView,
        imCameraFragmentContainer);
  }
}
