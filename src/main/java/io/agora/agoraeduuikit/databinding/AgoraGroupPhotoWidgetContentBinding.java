/*
 * Binds the agora_group_photo_widget_content layout to typed fields: a loading view, a close
 * image, the photo image and a save text view. inflate builds the view tree and hands its root to
 * bind. bind checks each required child by id in a fixed order, stopping at the first one that is
 * absent. It then builds the instance; rootLayout is the root cast to ConstraintLayout rather than
 * a looked-up child.
 */
package io.agora.agoraeduuikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdedex.edu.component.loading.AgoraLoadingView;
import com.melberix.shapeableui.shape.CvShapeTextView;

import io.agora.agoraeduuikit.R;

public final class AgoraGroupPhotoWidgetContentBinding implements ViewBinding {
  /**
   * The same object that bind also assigns to rootLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AgoraLoadingView groupPhotoLoading;

  @NonNull
  public final ImageView ivCloseGroupPhoto;

  @NonNull
  public final ImageView ivPhotoGroup;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final CvShapeTextView tvSavePhotoGroup;

  private AgoraGroupPhotoWidgetContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AgoraLoadingView groupPhotoLoading, @NonNull ImageView ivCloseGroupPhoto,
      @NonNull ImageView ivPhotoGroup, @NonNull ConstraintLayout rootLayout,
      @NonNull CvShapeTextView tvSavePhotoGroup) {
    this.rootView = rootView;
    this.groupPhotoLoading = groupPhotoLoading;
    this.ivCloseGroupPhoto = ivCloseGroupPhoto;
    this.ivPhotoGroup = ivPhotoGroup;
    this.rootLayout = rootLayout;
    this.tvSavePhotoGroup = tvSavePhotoGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AgoraGroupPhotoWidgetContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AgoraGroupPhotoWidgetContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached inside inflate itself, so the view handed to bind is always the
    // layout's own root and not the parent.
    View root = inflater.inflate(R.layout.agora_group_photo_widget_content, parent, false);
    // attachToParent set to true with a null parent fails at addView; the single-argument overload
    // avoids this by always passing false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AgoraGroupPhotoWidgetContentBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup leaves the block with id still naming the missing view, and the code
    // after the block reports it. If iv_photo_group is absent, for instance, tv_save_photo_group
    // is never looked up.
    missingId: {
      id = R.id.group_photo_loading;
      AgoraLoadingView groupPhotoLoading = ViewBindings.findChildViewById(rootView, id);
      if (groupPhotoLoading == null) {
        break missingId;
      }

      id = R.id.iv_close_group_photo;
      ImageView ivCloseGroupPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseGroupPhoto == null) {
        break missingId;
      }

      id = R.id.iv_photo_group;
      ImageView ivPhotoGroup = ViewBindings.findChildViewById(rootView, id);
      if (ivPhotoGroup == null) {
        break missingId;
      }

      // No lookup and no change to id: if the root is not a ConstraintLayout, this cast throws a
      // ClassCastException rather than the missing-view exception.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.tv_save_photo_group;
      CvShapeTextView tvSavePhotoGroup = ViewBindings.findChildViewById(rootView, id);
      if (tvSavePhotoGroup == null) {
        break missingId;
      }

      // Reached only after all four child lookups returned non-null views.
      return new AgoraGroupPhotoWidgetContentBinding((ConstraintLayout) rootView,
          groupPhotoLoading, ivCloseGroupPhoto, ivPhotoGroup, rootLayout, tvSavePhotoGroup);
    }
    // Converts the numeric id into its resource name, so the exception message shows a readable
    // name rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
