/*
 * Attaches the video-complete layout to a parent and holds its replay image. inflate inflates into
 * the parent and binds the parent, so the binding's root is the caller's container. bind throws
 * with the resource name if the replay image is absent.
 */
package cn.melberix.ui.tasktip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.melberix.ui.tasktip.R;

public final class TtViewTipVideoCompleteBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView ivReplay;

  /**
   * Takes the views as given; only bind checks that they exist.
   */
  public TtViewTipVideoCompleteBinding(@NonNull View rootView, @NonNull ImageView ivReplay) {
    this.rootView = rootView;
    this.ivReplay = ivReplay;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TtViewTipVideoCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.tt_view_tip_video_complete, parent);
    return bind(parent);
  }

  @NonNull
  public static TtViewTipVideoCompleteBinding bind(@NonNull View rootView) {
    // The first missing child breaks out with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.iv_replay;
      ImageView ivReplay = ViewBindings.findChildViewById(rootView, id);
      if (ivReplay == null) {
        break missingId;
      }

      return new TtViewTipVideoCompleteBinding(rootView, ivReplay);
    }
    // Reached only when the iv_replay lookup returned null, so id here is always R.id.iv_replay.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
