/*
 * Gives typed access to the views of one inflated layout whose root is a ConstraintLayout, so
 * callers reach each child without their own lookups. inflate builds the view tree from a layout
 * resource and passes its root to bind. bind looks up each required child by id and throws if any
 * is absent. The constructor only stores what bind found. getRoot returns the root, which is also
 * exposed as kidsRoot.
 */
package com.melberix.lunar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.legacy.widget.Space;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melberix.live.R;
import com.melberix.lunar.view.EditorCommonLoading;
import com.melberix.lunar.view.LoadView2;

public final class ActivityKidsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final EditorCommonLoading checkInLoading;

  @NonNull
  public final ConstraintLayout clLeft;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final ImageView ivExpand;

  @NonNull
  public final ImageView ivHelp;

  @NonNull
  public final ImageView ivSubmit;

  @NonNull
  public final ImageView ivVideo;

  /**
   * Not found by id: bind assigns the root view itself here, so this field and rootView refer to
   * one view.
   */
  @NonNull
  public final ConstraintLayout kidsRoot;

  @NonNull
  public final Guideline line;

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
   * Stores references only and checks nothing; the non-null guarantee comes from bind, which never
   * reaches this constructor when a lookup fails.
   */
  public ActivityKidsBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditorCommonLoading checkInLoading, @NonNull ConstraintLayout clLeft,
      @NonNull FrameLayout contentFrame, @NonNull ImageView ivExpand, @NonNull ImageView ivHelp,
      @NonNull ImageView ivSubmit, @NonNull ImageView ivVideo, @NonNull ConstraintLayout kidsRoot,
      @NonNull Guideline line, @NonNull LoadView2 loading, @NonNull Space space,
      @NonNull View vWhiteBg, @NonNull View viewBottom, @NonNull View viewTop) {
    this.rootView = rootView;
    this.checkInLoading = checkInLoading;
    this.clLeft = clLeft;
    this.contentFrame = contentFrame;
    this.ivExpand = ivExpand;
    this.ivHelp = ivHelp;
    this.ivSubmit = ivSubmit;
    this.ivVideo = ivVideo;
    this.kidsRoot = kidsRoot;
    this.line = line;
    this.loading = loading;
    this.space = space;
    this.vWhiteBg = vWhiteBg;
    this.viewBottom = viewBottom;
    this.viewTop = viewTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same instance held in kidsRoot.
    return rootView;
  }

  @NonNull
  public static ActivityKidsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityKidsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so the returned view is the layout's own root rather than the
    // parent, and bind runs on it; parent is still used for layout params, and attaching happens
    // by hand below.
    View root = inflater.inflate(2131558514, parent, false);
    // A true attachToParent with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityKidsBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each failed lookup breaks out of this block to the error code after it, while id still names
    // the view that failed; the success path returns from inside the block.
    missingId: {
      id = R.id.check_in_loading;
      // findChildViewById searches the root's children by id, and a null result means the layout
      // lacks that view.
      EditorCommonLoading checkInLoading = ViewBindings.findChildViewById(rootView, id);
      if (checkInLoading == null) {
        break missingId;
      }

      id = R.id.cl_left;
      ConstraintLayout clLeft = ViewBindings.findChildViewById(rootView, id);
      if (clLeft == null) {
        break missingId;
      }

      id = R.id.content_frame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.iv_expand;
      ImageView ivExpand = ViewBindings.findChildViewById(rootView, id);
      if (ivExpand == null) {
        break missingId;
      }

      id = R.id.iv_help;
      ImageView ivHelp = ViewBindings.findChildViewById(rootView, id);
      if (ivHelp == null) {
        break missingId;
      }

      id = R.id.iv_submit;
      ImageView ivSubmit = ViewBindings.findChildViewById(rootView, id);
      if (ivSubmit == null) {
        break missingId;
      }

      id = R.id.iv_video;
      ImageView ivVideo = ViewBindings.findChildViewById(rootView, id);
      if (ivVideo == null) {
        break missingId;
      }

      // The root is cast rather than looked up; a root that is not a ConstraintLayout throws
      // ClassCastException here.
      ConstraintLayout kidsRoot = (ConstraintLayout) rootView;

      id = R.id.line;
      Guideline line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      // This id comes from cn.melberix.cv.imview.R, while the others here use com.melberix.live.R.
      id = cn.melberix.cv.imview.R.id.loading;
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

      // Reached only when all thirteen lookups succeed.
      return new ActivityKidsBinding((ConstraintLayout) rootView, checkInLoading, clLeft,
          contentFrame, ivExpand, ivHelp, ivSubmit, ivVideo, kidsRoot, line, loading, space,
          vWhiteBg, viewBottom, viewTop);
    }
    // getResourceName turns the id of the first missing view into its full resource name for the
    // message; for example, if cl_left is absent, id still holds R.id.cl_left and the exception
    // names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
