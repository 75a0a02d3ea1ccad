/*
 * Declares typed, non-null view fields for a box screen layout built on ViewDataBinding. The
 * subclass resolves the views from the inflated tree and passes them to the constructor, which
 * stores each one. The static bind methods ask ViewDataBinding for the binding registered under
 * this layout id and cast it to this type. Several fields are layout helpers, such as a Guideline,
 * a Space and plain Views, so the layout's helper views can be reached as well.
 */
package com.melberix.lunar.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.legacy.widget.Space;

import com.melberix.boxtool.BoxMobileView;
import com.melberix.lunar.dialog.pop.CreationLoadErrorView;
import com.melberix.lunar.dialog.pop.CreationLoadingView;
import com.melberix.lunar.view.LoadView2;

public abstract class FragmentBoxBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout boxRoot;

  @NonNull
  public final BoxMobileView boxView;

  @NonNull
  public final ConstraintLayout clLeft;

  @NonNull
  public final CreationLoadingView fullscreenLoading;

  @NonNull
  public final ImageView ivExpand;

  @NonNull
  public final ImageView ivHelp;

  @NonNull
  public final ImageView ivSubmit;

  @NonNull
  public final ImageView ivVideo;

  /**
   * A Guideline only positions other views within its ConstraintLayout and draws nothing itself.
   */
  @NonNull
  public final Guideline line;

  @NonNull
  public final CreationLoadErrorView loadErrorView;

  @NonNull
  public final LoadView2 loading;

  @NonNull
  public final Space space;

  @NonNull
  public final View viewBottom;

  @NonNull
  public final View viewTop;

  /**
   * The views arrive ready, so the constructor only assigns them. The argument order must match
   * the subclass call exactly, because several arguments share a type, such as the four ImageViews
   * and the two plain Views.
   */
  public FragmentBoxBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout boxRoot, BoxMobileView boxView, ConstraintLayout clLeft,
      CreationLoadingView fullscreenLoading, ImageView ivExpand, ImageView ivHelp,
      ImageView ivSubmit, ImageView ivVideo, Guideline line, CreationLoadErrorView loadErrorView,
      LoadView2 loading, Space space, View viewBottom, View viewTop) {
    super(_bindingComponent, _root, _localFieldCount);
    this.boxRoot = boxRoot;
    this.boxView = boxView;
    this.clLeft = clLeft;
    this.fullscreenLoading = fullscreenLoading;
    this.ivExpand = ivExpand;
    this.ivHelp = ivHelp;
    this.ivSubmit = ivSubmit;
    this.ivVideo = ivVideo;
    this.line = line;
    this.loadErrorView = loadErrorView;
    this.loading = loading;
    this.space = space;
    this.viewBottom = viewBottom;
    this.viewTop = viewTop;
  }

  /**
   * Delegates with the default binding component, which stays null unless the app has set one.
   */
  public static FragmentBoxBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentBoxBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns null, or fails the cast, if the view did not come from the layout registered under
    // this id.
    return (FragmentBoxBinding)bind(component, view, 2131559128);
  }
}
