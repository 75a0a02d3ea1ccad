/*
 * Inflates the im_fragment_camera_preview_video layout and binds its ConstraintLayout root to five
 * children: a ConstraintLayout Group, an ImageView, two CvShapeLinearLayout views and an
 * IMVideoView. inflate builds the tree and hands its root to bind. bind resolves every id under
 * that root in a fixed order and constructs the binding only when none is missing, so holders can
 * use the fields without null checks.
 */
package cn.melberix.cv.imview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.melberix.cv.imview.R;
import cn.melberix.cv.imview.ui.widget.IMVideoView;

import com.melberix.shapeableui.shape.CvShapeLinearLayout;

public final class ImFragmentCameraPreviewVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group applies its visibility and elevation to the views it references, so
   * changing groupControl affects those views as well.
   */
  @NonNull
  public final Group groupControl;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final CvShapeLinearLayout llConfirm;

  @NonNull
  public final CvShapeLinearLayout llRecordAgain;

  @NonNull
  public final IMVideoView vvPreviewVideo;

  /**
   * Called only from bind, so every argument has already passed a null check.
   */
  private ImFragmentCameraPreviewVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group groupControl, @NonNull ImageView ivClose,
      @NonNull CvShapeLinearLayout llConfirm, @NonNull CvShapeLinearLayout llRecordAgain,
      @NonNull IMVideoView vvPreviewVideo) {
    this.rootView = rootView;
    this.groupControl = groupControl;
    this.ivClose = ivClose;
    this.llConfirm = llConfirm;
    this.llRecordAgain = llRecordAgain;
    this.vvPreviewVideo = vvPreviewVideo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImFragmentCameraPreviewVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImFragmentCameraPreviewVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached by the inflater, so that root is this layout's top view rather than the parent;
    // the parent is only used for layout params.
    View root = inflater.inflate(R.layout.im_fragment_camera_preview_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImFragmentCameraPreviewVideoBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block and is reported by its resource name.
    int id;
    missingId: {
      // groupControl is checked first, so if it and any later child are both missing, its id is
      // the one reported.
      id = R.id.groupControl;
      Group groupControl = ViewBindings.findChildViewById(rootView, id);
      if (groupControl == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.llConfirm;
      CvShapeLinearLayout llConfirm = ViewBindings.findChildViewById(rootView, id);
      if (llConfirm == null) {
        break missingId;
      }

      id = R.id.llRecordAgain;
      CvShapeLinearLayout llRecordAgain = ViewBindings.findChildViewById(rootView, id);
      if (llRecordAgain == null) {
        break missingId;
      }

      id = R.id.vvPreviewVideo;
      IMVideoView vvPreviewVideo = ViewBindings.findChildViewById(rootView, id);
      if (vvPreviewVideo == null) {
        break missingId;
      }

      // Needs the layout's root element to be a ConstraintLayout; otherwise this cast throws
      // ClassCastException.
      return new ImFragmentCameraPreviewVideoBinding((ConstraintLayout) rootView, groupControl,
          ivClose, llConfirm, llRecordAgain, vvPreviewVideo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
