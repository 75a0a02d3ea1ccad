/*
 * Wraps an inflated layout whose root is a ConstraintLayout and holds fourteen final view
 * references, so callers reach those views without repeated lookups. The static bind method is the
 * only code here that checks the tree. It looks up each child id in a fixed order and stops at the
 * first one that is absent, then throws with that id's resource name. Otherwise it passes every
 * found view to the constructor. getRoot returns the view bind received, and kidsRoot is that same
 * object.
 */
package com.melberix.lunar.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.legacy.widget.Space;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.melberix.cv.imview.R;

import com.melberix.lunar.view.KidsImEntryView;
import com.melberix.lunar.view.LoadView2;

public final class FragmentKidsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clLeft;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final KidsImEntryView imEntryView;

  @NonNull
  public final ImageView ivExpand;

  @NonNull
  public final ImageView ivSubmit;

  @NonNull
  public final ImageView ivTips;

  @NonNull
  public final ImageView ivVideo;

  @NonNull
  public final ConstraintLayout kidsRoot;

  @NonNull
  public final LoadView2 loading;

  @NonNull
  public final Space space;

  @NonNull
  public final View vWhiteBg;

  @NonNull
  public final View viewBottom;

  @NonNull
  public final View viewTop;

  /**
   * Stores each reference as given with no lookup or check, so it is bind that ensures the views
   * come from one inflated tree.
   */
  public FragmentKidsBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clLeft,
      @NonNull FrameLayout contentFrame, @NonNull KidsImEntryView imEntryView,
      @NonNull ImageView ivExpand, @NonNull ImageView ivSubmit, @NonNull ImageView ivTips,
      @NonNull ImageView ivVideo, @NonNull ConstraintLayout kidsRoot, @NonNull LoadView2 loading,
      @NonNull Space space, @NonNull View vWhiteBg, @NonNull View viewBottom,
      @NonNull View viewTop) {
    this.rootView = rootView;
    this.clLeft = clLeft;
    this.contentFrame = contentFrame;
    this.imEntryView = imEntryView;
    this.ivExpand = ivExpand;
    this.ivSubmit = ivSubmit;
    this.ivTips = ivTips;
    this.ivVideo = ivVideo;
    this.kidsRoot = kidsRoot;
    this.loading = loading;
    this.space = space;
    this.vWhiteBg = vWhiteBg;
    this.viewBottom = viewBottom;
    this.viewTop = viewTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentKidsBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing one can be reported by name.
    int id;
    // Each failed lookup breaks out of this block, which skips the constructor call and falls
    // through to the throw with id still holding the failed id. For example, if iv_tips is absent,
    // the lookups for cl_left through iv_submit succeed, id becomes R.id.iv_tips, and the later
    // ids are never searched.
    missingId: {
      id = R.id.cl_left;
      // findChildViewById searches the root's descendants and returns null when nothing matches.
      // The result is cast on assignment, so a view of another class under this id fails with
      // ClassCastException rather than null.
      ConstraintLayout clLeft = ViewBindings.findChildViewById(rootView, id);
      if (clLeft == null) {
        break missingId;
      }

      id = R.id.content_frame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.im_entry_view;
      KidsImEntryView imEntryView = ViewBindings.findChildViewById(rootView, id);
      if (imEntryView == null) {
        break missingId;
      }

      id = R.id.iv_expand;
      ImageView ivExpand = ViewBindings.findChildViewById(rootView, id);
      if (ivExpand == null) {
        break missingId;
      }

      id = R.id.iv_submit;
      ImageView ivSubmit = ViewBindings.findChildViewById(rootView, id);
      if (ivSubmit == null) {
        break missingId;
      }

      id = R.id.iv_tips;
      ImageView ivTips = ViewBindings.findChildViewById(rootView, id);
      if (ivTips == null) {
        break missingId;
      }

      id = R.id.iv_video;
      ImageView ivVideo = ViewBindings.findChildViewById(rootView, id);
      if (ivVideo == null) {
        break missingId;
      }

      // The root is cast rather than searched for, so a root that is not a ConstraintLayout throws
      // ClassCastException instead of the missing-view error.
      ConstraintLayout kidsRoot = (ConstraintLayout) rootView;

      id = R.id.loading;
      LoadView2 loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.v_white_bg;
      View vWhiteBg = ViewBindings.findChildViewById(rootView, id);
      if (vWhiteBg == null) {
        break missingId;
      }

      id = R.id.view_bottom;
      View viewBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewBottom == null) {
        break missingId;
      }

      id = R.id.view_top;
      View viewTop = ViewBindings.findChildViewById(rootView, id);
      if (viewTop == null) {
        break missingId;
      }

      return new FragmentKidsBinding((ConstraintLayout) rootView, clLeft, contentFrame,
          imEntryView, ivExpand, ivSubmit, ivTips, ivVideo, kidsRoot, loading, space, vWhiteBg,
          viewBottom, viewTop);
    }
    // Reached only through a break; getResourceName turns the numeric id into its package:id/name
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
