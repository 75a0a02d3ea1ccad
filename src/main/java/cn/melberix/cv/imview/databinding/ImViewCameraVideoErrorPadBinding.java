/*
 * Binds the error pad layout, a message TextView plus a CvShapeTextView status button, using the
 * parent it was inflated into as the root. inflate requires a parent, merges the layout's views
 * into it and then calls bind on that parent. bind finds both children by id and fails with the
 * missing id's name if either is absent.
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

public final class ImViewCameraVideoErrorPadBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final CvShapeTextView tvStatusBtn;

  private ImViewCameraVideoErrorPadBinding(@NonNull View rootView, @NonNull TextView tvMessage,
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
  public static ImViewCameraVideoErrorPadBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with the message "parent", because the annotation alone does not
    // stop a null at runtime.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaching happens inside this call, so this class has no attach flag; the views land in
    // parent right away.
    inflater.inflate(R.layout.im_view_camera_video_error_pad, parent);
    // Binding parent means getRoot later returns the caller's own container, which may also hold
    // views from other layouts.
    return bind(parent);
  }

  @NonNull
  public static ImViewCameraVideoErrorPadBinding bind(@NonNull View rootView) {
    // On a missing child view, break out with its id to report it.
    int id;
    // If tvMessage is missing, the block exits with id = R.id.tvMessage and tvStatusBtn is never
    // looked up.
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

      return new ImViewCameraVideoErrorPadBinding(rootView, tvMessage, tvStatusBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
