/*
 * Holds typed references to the video control pad: a bottom bar ConstraintLayout, two ImageViews,
 * a SeekBar and a TextView, all under a ConstraintLayout root. Both inflate overloads end in bind,
 * which looks up each child by id and builds the holder only once all five are found. If any child
 * is missing, bind throws, naming the first missing id. The fields are final and set once in the
 * private constructor, so each holder stays tied to one inflated view tree.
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

public final class ImViewCameraPreviewVideoControlPadBinding implements ViewBinding {
  /**
   * The inflated layout's top view, returned by getRoot; bind casts it to ConstraintLayout before
   * storing it here.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clPlayerBottom;

  @NonNull
  public final ImageView ivPlayStatus;

  @NonNull
  public final ImageView ivReplay;

  @NonNull
  public final SeekBar sbPlayer;

  @NonNull
  public final TextView tvTime;

  private ImViewCameraPreviewVideoControlPadBinding(@NonNull ConstraintLayout rootView,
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

  /**
   * Inflates with no parent and no attachment, so the caller has to add getRoot() to a container
   * itself.
   */
  @NonNull
  public static ImViewCameraPreviewVideoControlPadBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImViewCameraPreviewVideoControlPadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, so the inflater uses parent only to build layout params and returns the
    // inflated root; attaching happens below, so bind gets that root and not the parent.
    View root = inflater.inflate(R.layout.im_view_camera_preview_video_control_pad, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImViewCameraPreviewVideoControlPadBinding bind(@NonNull View rootView) {
    // On a missing child view, break out with its id to report it.
    int id;
    // id is reassigned before each lookup, so a break leaves it holding the id that failed; for
    // example, if ivReplay is absent, the block exits with id = R.id.ivReplay and the message
    // below names ivReplay.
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
      SeekBar sbPlayer = ViewBindings.findChildViewById(rootView, id);
      if (sbPlayer == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The cast requires the root view to be a ConstraintLayout; any other root type throws
      // ClassCastException here after all lookups succeed.
      return new ImViewCameraPreviewVideoControlPadBinding((ConstraintLayout) rootView,
          clPlayerBottom, ivPlayStatus, ivReplay, sbPlayer, tvTime);
    }
    // Turns the failed int id back into its resource name, so the error shows a readable name and
    // not a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
