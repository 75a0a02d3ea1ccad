/*
 * Holds typed references to the close button, the zoomable photo view and the retry view of the
 * multi-image preview layout, whose root is a ConstraintLayout. The inflate overloads create the
 * layout detached, optionally add it to a parent, and bind it. bind looks up the three children in
 * order and throws an exception naming the first missing id.
 */
package cn.melberix.cv.imview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.melberix.cv.imview.R;
import cn.melberix.ui.photoview.CvPhotoView;

public final class ImViewPreviewMultiImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final CvPhotoView viewPhoto;

  @NonNull
  public final View viewRetry;

  private ImViewPreviewMultiImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivClose, @NonNull CvPhotoView viewPhoto, @NonNull View viewRetry) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.viewPhoto = viewPhoto;
    this.viewRetry = viewRetry;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImViewPreviewMultiImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: no parent, so no container layout params, and the result is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImViewPreviewMultiImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets its layout params apply while keeping the
    // inflated view itself as the root that is bound.
    View root = inflater.inflate(R.layout.im_view_preview_multi_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImViewPreviewMultiImageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.view_photo;
      CvPhotoView viewPhoto = ViewBindings.findChildViewById(rootView, id);
      if (viewPhoto == null) {
        break missingId;
      }

      // viewRetry is typed only as View, so callers get no subclass methods from this binding and
      // must cast if they need them.
      id = R.id.view_retry;
      View viewRetry = ViewBindings.findChildViewById(rootView, id);
      if (viewRetry == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all three lookups succeed, so a wrong root
      // type surfaces as ClassCastException, not the missing-id error.
      return new ImViewPreviewMultiImageBinding((ConstraintLayout) rootView, ivClose, viewPhoto,
          viewRetry);
    }
    // id still holds whichever of the three ids failed last, and its resource name goes into the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
