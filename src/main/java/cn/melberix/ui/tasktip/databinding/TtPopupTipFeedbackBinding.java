/*
 * Binds a feedback popup layout with a title TextView, like and dislike ImageViews, and three
 * further children typed only as View. There is no inflate method, so callers supply an inflated
 * root to bind. bind looks up the six children in order and wraps them together with the
 * ConstraintLayout root.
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

public final class TtPopupTipFeedbackBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivDislike;

  @NonNull
  public final ImageView ivLike;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed as plain View, so any widget carrying this id satisfies the lookup; only a missing view
   * fails it.
   */
  @NonNull
  public final View vDislike;

  @NonNull
  public final View vLike;

  @NonNull
  public final View vLikeBg;

  public TtPopupTipFeedbackBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivDislike, @NonNull ImageView ivLike, @NonNull TextView tvTitle,
      @NonNull View vDislike, @NonNull View vLike, @NonNull View vLikeBg) {
    this.rootView = rootView;
    this.ivDislike = ivDislike;
    this.ivLike = ivLike;
    this.tvTitle = tvTitle;
    this.vDislike = vDislike;
    this.vLike = vLike;
    this.vLikeBg = vLikeBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TtPopupTipFeedbackBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Order only affects the error: if both tv_title and v_like are missing, the message names
    // tv_title because it is checked first.
    missingId: {
      id = R.id.iv_dislike;
      ImageView ivDislike = ViewBindings.findChildViewById(rootView, id);
      if (ivDislike == null) {
        break missingId;
      }

      id = R.id.iv_like;
      ImageView ivLike = ViewBindings.findChildViewById(rootView, id);
      if (ivLike == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_dislike;
      View vDislike = ViewBindings.findChildViewById(rootView, id);
      if (vDislike == null) {
        break missingId;
      }

      id = R.id.v_like;
      View vLike = ViewBindings.findChildViewById(rootView, id);
      if (vLike == null) {
        break missingId;
      }

      id = R.id.v_like_bg;
      View vLikeBg = ViewBindings.findChildViewById(rootView, id);
      if (vLikeBg == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed. The unchecked cast then requires the root to be
      // a ConstraintLayout.
      return new TtPopupTipFeedbackBinding((ConstraintLayout) rootView, ivDislike, ivLike, tvTitle,
          vDislike, vLike, vLikeBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
