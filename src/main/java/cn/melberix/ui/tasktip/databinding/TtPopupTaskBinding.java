/*
 * Binds a popup task layout whose root is a ConstraintLayout, giving typed access to its shaped
 * containers, header text, image, audio and close icons, text and TipVideoView. Only bind is
 * offered, so callers must inflate or otherwise obtain the root view themselves. The root is
 * exposed twice, as rootView and as root, and both fields refer to the same object.
 */
package cn.melberix.ui.tasktip.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.melberix.ui.tasktip.R;
import cn.melberix.ui.tasktip.widget.TipVideoView;

import com.melberix.shapeableui.shape.CvShapeConstraintLayout;
import com.melberix.shapeableui.shape.CvShapeTextView;

public final class TtPopupTaskBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CvShapeConstraintLayout content;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView ivAudio;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final CvShapeConstraintLayout sclContent;

  @NonNull
  public final CvShapeTextView stvHeadTips;

  @NonNull
  public final TextView text;

  @NonNull
  public final TipVideoView videoView;

  public TtPopupTaskBinding(@NonNull ConstraintLayout rootView,
      @NonNull CvShapeConstraintLayout content, @NonNull ImageView image,
      @NonNull ImageView ivAudio, @NonNull ImageView ivClose, @NonNull ConstraintLayout root,
      @NonNull CvShapeConstraintLayout sclContent, @NonNull CvShapeTextView stvHeadTips,
      @NonNull TextView text, @NonNull TipVideoView videoView) {
    this.rootView = rootView;
    this.content = content;
    this.image = image;
    this.ivAudio = ivAudio;
    this.ivClose = ivClose;
    this.root = root;
    this.sclContent = sclContent;
    this.stvHeadTips = stvHeadTips;
    this.text = text;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Checks eight children in declaration order and leaves the labeled block on the first miss. The
   * root itself needs no lookup.
   */
  @NonNull
  public static TtPopupTaskBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.content;
      CvShapeConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.iv_audio;
      ImageView ivAudio = ViewBindings.findChildViewById(rootView, id);
      if (ivAudio == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      // root is the passed view itself rather than a child, so no null check applies. The cast
      // runs before scl_content is looked up, so a root that is not a ConstraintLayout throws
      // ClassCastException even if later children are missing.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.scl_content;
      CvShapeConstraintLayout sclContent = ViewBindings.findChildViewById(rootView, id);
      if (sclContent == null) {
        break missingId;
      }

      id = R.id.stv_head_tips;
      CvShapeTextView stvHeadTips = ViewBindings.findChildViewById(rootView, id);
      if (stvHeadTips == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.video_view;
      TipVideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      return new TtPopupTaskBinding((ConstraintLayout) rootView, content, image, ivAudio, ivClose,
          root, sclContent, stvHeadTips, text, videoView);
    }
    // Example: with content, image, iv_audio and iv_close present but scl_content absent, id holds
    // R.id.scl_content, and its resource name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
