/*
 * Holds typed references to the five child views of the tt_fragment_task layout and to its
 * ConstraintLayout root. Callers either use inflate, which creates the view and then hands it to
 * bind, or pass an already inflated view straight to bind. bind resolves each child by id in a
 * fixed order and fails on the first one absent. The constructor only stores what it is given, so
 * every field is set once and never changes.
 */
package cn.melberix.ui.tasktip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.melberix.ui.tasktip.R;
import cn.melberix.ui.tasktip.widget.TipVideoView;

public final class TtFragmentTaskBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView ivAudio;

  @NonNull
  public final ImageView ivPlaceholder;

  @NonNull
  public final TextView text;

  @NonNull
  public final TipVideoView videoView;

  public TtFragmentTaskBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView image,
      @NonNull ImageView ivAudio, @NonNull ImageView ivPlaceholder, @NonNull TextView text,
      @NonNull TipVideoView videoView) {
    this.rootView = rootView;
    this.image = image;
    this.ivAudio = ivAudio;
    this.ivPlaceholder = ivPlaceholder;
    this.text = text;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes parent so the root gets layout params from it, but attaches by hand afterwards, because
   * LayoutInflater with attachToRoot true would return parent instead of the inflated root that
   * bind needs. When attachToParent is true, parent must be non-null or addView fails.
   */
  @NonNull
  public static TtFragmentTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tt_fragment_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TtFragmentTaskBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Each step stores its id before searching, so on a break id names the child that failed. For
    // example, if image and iv_audio exist but ivPlaceholder does not, the exception names
    // ivPlaceholder.
    missingId: {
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

      id = R.id.ivPlaceholder;
      ImageView ivPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (ivPlaceholder == null) {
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

      return new TtFragmentTaskBinding((ConstraintLayout) rootView, image, ivAudio, ivPlaceholder,
          text, videoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
