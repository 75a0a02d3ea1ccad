/*
 * Binds the course order list item layout, rooted at a ConstraintLayout, to typed fields for its
 * number, price, price label, status, time and title texts. inflate builds the
 * item_mine_course_order layout and passes the root to bind. bind looks up the six text views
 * under that root and hands them to the constructor. The root is exposed twice, as rootView and
 * clRoot.
 */
package com.melberix.lunar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.melberix.cv.imview.R;

import com.melberix.lunar.view.FontTextView;

@SuppressWarnings("all")
public final class ItemMineCourseOrderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Same object as rootView; bind casts the root itself into this field instead of searching for
   * it.
   */
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final FontTextView tvNum;

  @NonNull
  public final FontTextView tvPrice;

  @NonNull
  public final FontTextView tvPriceLabel;

  @NonNull
  public final FontTextView tvStatus;

  @NonNull
  public final FontTextView tvTime;

  @NonNull
  public final FontTextView tvTitle;

  public ItemMineCourseOrderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clRoot, @NonNull FontTextView tvNum, @NonNull FontTextView tvPrice,
      @NonNull FontTextView tvPriceLabel, @NonNull FontTextView tvStatus,
      @NonNull FontTextView tvTime, @NonNull FontTextView tvTitle) {
    this.rootView = rootView;
    this.clRoot = clRoot;
    this.tvNum = tvNum;
    this.tvPrice = tvPrice;
    this.tvPriceLabel = tvPriceLabel;
    this.tvStatus = tvStatus;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMineCourseOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while not attaching still lets it supply layout params for the root, and
    // the add below decides attachment separately.
    View root = inflater.inflate(com.melberix.lunar.R.layout.item_mine_course_order, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, since addView is called on it.
      parent.addView(root);
    }
    // bind throws NullPointerException if the inflated layout lacks any of the six text views.
    return bind(root);
  }

  @NonNull
  public static ItemMineCourseOrderBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // A failed lookup breaks out here with id holding the missing id, skipping the return and
    // reaching the throw. For example, a missing tv_status means tv_time and tv_title are never
    // searched.
    missingId: {
      // Casting before any lookup means a root of another type throws ClassCastException ahead of
      // the missing-view check.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      id = com.melberix.lunar.R.id.tv_num;
      FontTextView tvNum = ViewBindings.findChildViewById(rootView, id);
      if (tvNum == null) {
        break missingId;
      }

      id = com.melberix.lunar.R.id.tv_price;
      FontTextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = com.melberix.lunar.R.id.tv_price_label;
      FontTextView tvPriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceLabel == null) {
        break missingId;
      }

      id = com.melberix.lunar.R.id.tv_status;
      FontTextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_time;
      FontTextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = com.melberix.live.R.id.tv_title;
      FontTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ItemMineCourseOrderBinding((ConstraintLayout) rootView, clRoot, tvNum, tvPrice,
          tvPriceLabel, tvStatus, tvTime, tvTitle);
    }
    // Reached only through a break, so id names the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
