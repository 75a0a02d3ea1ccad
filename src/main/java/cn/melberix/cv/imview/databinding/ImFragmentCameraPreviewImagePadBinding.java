/*
 * Inflates the im_fragment_camera_preview_image_pad layout and holds its ConstraintLayout root
 * with the children ivClose, ivConfirm, ivPreview and ivRetake as non-null fields. Callers either
 * call inflate, which creates the view tree and passes it to bind, or call bind directly on a tree
 * they already have. bind succeeds only if all four ids resolve under that root.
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

public final class ImFragmentCameraPreviewImagePadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivConfirm;

  @NonNull
  public final CvPhotoView ivPreview;

  @NonNull
  public final ImageView ivRetake;

  private ImFragmentCameraPreviewImagePadBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivClose, @NonNull ImageView ivConfirm, @NonNull CvPhotoView ivPreview,
      @NonNull ImageView ivRetake) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivConfirm = ivConfirm;
    this.ivPreview = ivPreview;
    this.ivRetake = ivRetake;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImFragmentCameraPreviewImagePadBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout attributes have no parent to produce params from, and
    // the view is left unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImFragmentCameraPreviewImagePadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.im_fragment_camera_preview_image_pad, parent, false);
    // Attachment happens here, after inflating with false, so that bind receives the layout root;
    // a true flag with a null parent throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImFragmentCameraPreviewImagePadBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block and is reported by its resource name.
    int id;
    missingId: {
      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivConfirm;
      ImageView ivConfirm = ViewBindings.findChildViewById(rootView, id);
      if (ivConfirm == null) {
        break missingId;
      }

      id = R.id.ivPreview;
      // findChildViewById returns the view as the declared type, so a different view class under
      // this id throws ClassCastException at this assignment instead of breaking out.
      CvPhotoView ivPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      id = R.id.ivRetake;
      ImageView ivRetake = ViewBindings.findChildViewById(rootView, id);
      if (ivRetake == null) {
        break missingId;
      }

      return new ImFragmentCameraPreviewImagePadBinding((ConstraintLayout) rootView, ivClose,
          ivConfirm, ivPreview, ivRetake);
    }
    // Reached only through a break, with id set to the failed lookup, for example R.id.ivRetake
    // when the first three children exist but that one does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
