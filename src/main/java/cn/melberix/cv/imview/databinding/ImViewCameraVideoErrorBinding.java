/*
 * Binds the video error layout, a message TextView and a CvShapeTextView status button, to a
 * holder whose root is the parent it was inflated into. inflate adds the layout's views straight
 * into parent and then binds parent itself, so getRoot returns that parent. bind throws with the
 * first missing id if either child is absent.
 */
package cn.melberix.cv.imview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.melberix.cv.imview.R;

import com.melberix.shapeableui.shape.CvShapeTextView;

public final class ImViewCameraVideoErrorBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final CvShapeTextView tvStatusBtn;

  private ImViewCameraVideoErrorBinding(@NonNull View rootView, @NonNull TextView tvMessage,
      @NonNull CvShapeTextView tvStatusBtn) {
    this.rootView = rootView;
    this.tvMessage = tvMessage;
    this.tvStatusBtn = tvStatusBtn;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ImViewCameraVideoErrorBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not checked at runtime, so a null parent is rejected here before
    // the inflater sees it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument form attaches to parent, so the layout's views become children of parent;
    // that is why parent, not the inflater's return value, is bound next.
    inflater.inflate(R.layout.im_view_camera_video_error, parent);
    return bind(parent);
  }

  @NonNull
  public static ImViewCameraVideoErrorBinding bind(@NonNull View rootView) {
    // On a missing child view, break out with its id to report it.
    int id;
    // Lookups run tvMessage first, then tvStatusBtn, and the exception names whichever comes back
    // null first.
    missingId: {
      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvStatusBtn;
      CvShapeTextView tvStatusBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusBtn == null) {
        break missingId;
      }

      return new ImViewCameraVideoErrorBinding(rootView, tvMessage, tvStatusBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
