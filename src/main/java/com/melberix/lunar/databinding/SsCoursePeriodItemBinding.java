/*
 * Binds one course-period list item: a background image, a title, a description, state text, a
 * static state icon and a Lottie animation for the running state. bind looks up the six children
 * in field order. If one is missing, it throws a NullPointerException naming that id by its
 * resource name. Otherwise it casts the root to RelativeLayout and returns the holder. Both state
 * icons are always bound, and choosing which one shows is left to the caller.
 */
package com.melberix.lunar.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.melberix.lunar.R;
import com.melberix.lunar.view.FontTextView;

public final class SsCoursePeriodItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView ssCpItemBg;

  @NonNull
  public final FontTextView ssCpItemDesc;

  @NonNull
  public final FontTextView ssCpItemState;

  @NonNull
  public final ImageView ssCpItemStateIcon;

  /**
   * An animated counterpart to ssCpItemStateIcon; both exist in the layout at the same time, so
   * callers set their visibility themselves.
   */
  @NonNull
  public final LottieAnimationView ssCpItemStateRunningIcon;

  @NonNull
  public final FontTextView ssCpItemTitle;

  public SsCoursePeriodItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ssCpItemBg, @NonNull FontTextView ssCpItemDesc,
      @NonNull FontTextView ssCpItemState, @NonNull ImageView ssCpItemStateIcon,
      @NonNull LottieAnimationView ssCpItemStateRunningIcon, @NonNull FontTextView ssCpItemTitle) {
    this.rootView = rootView;
    this.ssCpItemBg = ssCpItemBg;
    this.ssCpItemDesc = ssCpItemDesc;
    this.ssCpItemState = ssCpItemState;
    this.ssCpItemStateIcon = ssCpItemStateIcon;
    this.ssCpItemStateRunningIcon = ssCpItemStateRunningIcon;
    this.ssCpItemTitle = ssCpItemTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SsCoursePeriodItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported.
    int id;
    // For example, if ss_cp_item_state_icon is missing, the three lookups before it succeed, the
    // break leaves id at that resource, and the running-icon and title lookups are skipped.
    missingId: {
      id = R.id.ss_cp_item_bg;
      ImageView ssCpItemBg = ViewBindings.findChildViewById(rootView, id);
      if (ssCpItemBg == null) {
        break missingId;
      }

      id = R.id.ss_cp_item_desc;
      FontTextView ssCpItemDesc = ViewBindings.findChildViewById(rootView, id);
      if (ssCpItemDesc == null) {
        break missingId;
      }

      id = R.id.ss_cp_item_state;
      FontTextView ssCpItemState = ViewBindings.findChildViewById(rootView, id);
      if (ssCpItemState == null) {
        break missingId;
      }

      id = R.id.ss_cp_item_state_icon;
      ImageView ssCpItemStateIcon = ViewBindings.findChildViewById(rootView, id);
      if (ssCpItemStateIcon == null) {
        break missingId;
      }

      id = R.id.ss_cp_item_state_running_icon;
      LottieAnimationView ssCpItemStateRunningIcon = ViewBindings.findChildViewById(rootView, id);
      if (ssCpItemStateRunningIcon == null) {
        break missingId;
      }

      id = R.id.ss_cp_item_title;
      FontTextView ssCpItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (ssCpItemTitle == null) {
        break missingId;
      }

      // The layout's root must be a RelativeLayout, or this cast throws ClassCastException after
      // all the lookups succeed.
      return new SsCoursePeriodItemBinding((RelativeLayout) rootView, ssCpItemBg, ssCpItemDesc,
          ssCpItemState, ssCpItemStateIcon, ssCpItemStateRunningIcon, ssCpItemTitle);
    }
    // id still holds the lookup that failed, so the message names exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
