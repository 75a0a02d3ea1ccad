/*
 * Binds the cmplayer_layout_error_view_inclass layout: a ConstraintLayout root holding a
 * FontTextView cmplayer_message, a CvShapeTextView cmplayer_status_btn, and ImageViews iv_error
 * and stop_fullscreen. inflate makes a new root and optionally attaches it. bind then checks the
 * four ids in field order and throws, naming the first absent one. The root is held only in
 * rootView and returned by getRoot.
 */
package cn.melberix.mediaplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.melberix.mediaplayer.R;
import cn.melberix.mediaplayer.view.FontTextView;

import com.melberix.shapeableui.shape.CvShapeTextView;

public final class CmplayerLayoutErrorViewInclassBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FontTextView cmplayerMessage;

  /**
   * Typed as CvShapeTextView. findChildViewById returns its result through an unchecked generic
   * cast, so a view of another type under this id fails with ClassCastException when bind assigns
   * it.
   */
  @NonNull
  public final CvShapeTextView cmplayerStatusBtn;

  @NonNull
  public final ImageView ivError;

  @NonNull
  public final ImageView stopFullscreen;

  private CmplayerLayoutErrorViewInclassBinding(@NonNull ConstraintLayout rootView,
      @NonNull FontTextView cmplayerMessage, @NonNull CvShapeTextView cmplayerStatusBtn,
      @NonNull ImageView ivError, @NonNull ImageView stopFullscreen) {
    this.rootView = rootView;
    this.cmplayerMessage = cmplayerMessage;
    this.cmplayerStatusBtn = cmplayerStatusBtn;
    this.ivError = ivError;
    this.stopFullscreen = stopFullscreen;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CmplayerLayoutErrorViewInclassBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CmplayerLayoutErrorViewInclassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent for layout params only; attaching is left to addView below.
    View root = inflater.inflate(R.layout.cmplayer_layout_error_view_inclass, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CmplayerLayoutErrorViewInclassBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cmplayer_message;
      FontTextView cmplayerMessage = ViewBindings.findChildViewById(rootView, id);
      if (cmplayerMessage == null) {
        break missingId;
      }

      id = R.id.cmplayer_status_btn;
      CvShapeTextView cmplayerStatusBtn = ViewBindings.findChildViewById(rootView, id);
      if (cmplayerStatusBtn == null) {
        break missingId;
      }

      // Third of four lookups. If it misses, stop_fullscreen is never searched and id is
      // R.id.iv_error when the message is built.
      id = R.id.iv_error;
      ImageView ivError = ViewBindings.findChildViewById(rootView, id);
      if (ivError == null) {
        break missingId;
      }

      id = R.id.stop_fullscreen;
      ImageView stopFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (stopFullscreen == null) {
        break missingId;
      }

      return new CmplayerLayoutErrorViewInclassBinding((ConstraintLayout) rootView, cmplayerMessage,
          cmplayerStatusBtn, ivError, stopFullscreen);
    }
    // Turns the failed id into its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
