/*
 * Gives typed access to the playback controls in the im_view_camera_preview_video_control layout:
 * a bottom container, two image views, a SeekBar and a time text view, under a ConstraintLayout
 * root. The inflate overloads inflate without attaching, add the root to a parent only when asked,
 * and then pass it to bind. bind finds each control in a fixed order and throws naming the first
 * one it cannot find, so a returned binding always has all five controls set.
 */
package cn.melberix.cv.imview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.melberix.cv.imview.R;

public final class ImViewCameraPreviewVideoControlBinding implements ViewBinding {
  /**
   * The layout root; bind casts it to ConstraintLayout, so only such a root can back this binding.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clPlayerBottom;

  @NonNull
  public final ImageView ivPlayStatus;

  @NonNull
  public final ImageView ivReplay;

  /**
   * Typed as SeekBar, so progress can be read and set without a cast.
   */
  @NonNull
  public final SeekBar sbPlayer;

  @NonNull
  public final TextView tvTime;

  private ImViewCameraPreviewVideoControlBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clPlayerBottom, @NonNull ImageView ivPlayStatus,
      @NonNull ImageView ivReplay, @NonNull SeekBar sbPlayer, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.clPlayerBottom = clPlayerBottom;
    this.ivPlayStatus = ivPlayStatus;
    this.ivReplay = ivReplay;
    this.sbPlayer = sbPlayer;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImViewCameraPreviewVideoControlBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is left detached and without layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImViewCameraPreviewVideoControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here; adding the view to it is done by addView below
    // under attachToParent.
    View root = inflater.inflate(R.layout.im_view_camera_preview_video_control, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImViewCameraPreviewVideoControlBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view is reported by name.
    int id;
    // Each break exits with id set to the control whose lookup failed; a full set of matches
    // returns from inside the block.
    missingId: {
      id = R.id.clPlayerBottom;
      ConstraintLayout clPlayerBottom = ViewBindings.findChildViewById(rootView, id);
      if (clPlayerBottom == null) {
        break missingId;
      }

      id = R.id.ivPlayStatus;
      ImageView ivPlayStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayStatus == null) {
        break missingId;
      }

      id = R.id.ivReplay;
      ImageView ivReplay = ViewBindings.findChildViewById(rootView, id);
      if (ivReplay == null) {
        break missingId;
      }

      id = R.id.sbPlayer;
      // If this id belongs to a view that is not a SeekBar, the assignment throws
      // ClassCastException rather than reporting it missing.
      SeekBar sbPlayer = ViewBindings.findChildViewById(rootView, id);
      if (sbPlayer == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout; any other root makes this cast throw
      // ClassCastException.
      return new ImViewCameraPreviewVideoControlBinding((ConstraintLayout) rootView, clPlayerBottom,
          ivPlayStatus, ivReplay, sbPlayer, tvTime);
    }
    // Looks up the name of the failing id so the exception names the missing control, for example
    // its package:id/tvTime form when tvTime is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
