/*
 * Binds the tt_fragment_tips layout: a ConstraintLayout root holding a Banner, a CircleIndicator,
 * previous and next ImageViews, a placeholder image, and an empty-state LinearLayout with an
 * ImageView and a TextView. inflate creates the view and delegates to bind. bind looks up all
 * eight children in a fixed order and builds the immutable holder only when every one of them is
 * found.
 */
package cn.melberix.ui.tasktip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.melberix.ui.tasktip.R;

import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

public final class TtFragmentTipsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CircleIndicator circleIndicator;

  @NonNull
  public final ImageView ivEmpty;

  @NonNull
  public final ImageView ivNext;

  @NonNull
  public final ImageView ivPlaceholder;

  @NonNull
  public final ImageView ivPrevious;

  @NonNull
  public final LinearLayout llEmptyView;

  @NonNull
  public final Banner rvTips;

  @NonNull
  public final TextView tvEmpty;

  public TtFragmentTipsBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleIndicator circleIndicator, @NonNull ImageView ivEmpty,
      @NonNull ImageView ivNext, @NonNull ImageView ivPlaceholder, @NonNull ImageView ivPrevious,
      @NonNull LinearLayout llEmptyView, @NonNull Banner rvTips, @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.circleIndicator = circleIndicator;
    this.ivEmpty = ivEmpty;
    this.ivNext = ivNext;
    this.ivPlaceholder = ivPlaceholder;
    this.ivPrevious = ivPrevious;
    this.llEmptyView = llEmptyView;
    this.rvTips = rvTips;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TtFragmentTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the inflated root rather than parent; the root is
    // then added by hand when asked. parent may be null only when attachToParent is false.
    View root = inflater.inflate(R.layout.tt_fragment_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TtFragmentTipsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // findChildViewById searches the root's descendants by id. The first null result exits this
    // block with id still set to that child: a layout that lacks ll_empty_view but holds the five
    // views checked before it leaves id equal to R.id.ll_empty_view.
    missingId: {
      id = R.id.circle_indicator;
      CircleIndicator circleIndicator = ViewBindings.findChildViewById(rootView, id);
      if (circleIndicator == null) {
        break missingId;
      }

      id = R.id.iv_empty;
      ImageView ivEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivEmpty == null) {
        break missingId;
      }

      id = R.id.iv_next;
      ImageView ivNext = ViewBindings.findChildViewById(rootView, id);
      if (ivNext == null) {
        break missingId;
      }

      id = R.id.ivPlaceholder;
      ImageView ivPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (ivPlaceholder == null) {
        break missingId;
      }

      id = R.id.iv_previous;
      ImageView ivPrevious = ViewBindings.findChildViewById(rootView, id);
      if (ivPrevious == null) {
        break missingId;
      }

      id = R.id.ll_empty_view;
      LinearLayout llEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (llEmptyView == null) {
        break missingId;
      }

      id = R.id.rv_tips;
      Banner rvTips = ViewBindings.findChildViewById(rootView, id);
      if (rvTips == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      // rootView is cast without a check, so a root that is not a ConstraintLayout throws
      // ClassCastException here, after all eight lookups have succeeded.
      return new TtFragmentTipsBinding((ConstraintLayout) rootView, circleIndicator, ivEmpty, ivNext,
          ivPlaceholder, ivPrevious, llEmptyView, rvTips, tvEmpty);
    }
    // getResourceName yields the full package:id/name form, which is appended to the message of
    // the thrown NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
