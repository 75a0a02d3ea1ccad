/*
 * Declares typed view fields for a data-binding page built from two SmartRefreshLayout containers,
 * a coordinator layout with a collapsing app bar, a content RecyclerView, header and
 * teacher-message views, and a loading view. The class is abstract and leaves view resolution to
 * its Impl subclass, which passes each view in constructor order. The constructor hands the
 * binding component, root and observable field count to ViewDataBinding and then stores the views.
 * The refresh header and footer are exposed as their own fields next to the refresh containers.
 */
package com.melberix.lunar.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melberix.lunar.sourcespace.view.SsHeadView;
import com.melberix.lunar.sourcespace.view.SsTeacherMsgView;
import com.melberix.lunar.view.LoadView2;
import com.melberix.lunar.view.coordinaterecylerView.UiRefreshFooter;
import com.melberix.lunar.view.coordinaterecylerView.UiRefreshHeader;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public abstract class SsActivityBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout ssAppBar;

  @NonNull
  public final CollapsingToolbarLayout ssCollapsingToolbar;

  @NonNull
  public final RecyclerView ssContent;

  @NonNull
  public final CoordinatorLayout ssCoordinatorLayout;

  @NonNull
  public final ImageView ssHeadBg;

  @NonNull
  public final SsHeadView ssHeadView;

  @NonNull
  public final LoadView2 ssLoading;

  @NonNull
  public final UiRefreshFooter ssPageFooter;

  @NonNull
  public final UiRefreshHeader ssPageHeader;

  @NonNull
  public final FrameLayout ssPageWrap;

  @NonNull
  public final SmartRefreshLayout ssRefresh;

  @NonNull
  public final SmartRefreshLayout ssSecondRefresh;

  @NonNull
  public final ConstraintLayout ssWrap;

  @NonNull
  public final SsTeacherMsgView teacherMsgView;

  /**
   * Arguments are matched by position in the subclass call. Swapping parameters of the same type,
   * such as ssRefresh and ssSecondRefresh, would compile and silently exchange the fields.
   */
  public SsActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout ssAppBar, CollapsingToolbarLayout ssCollapsingToolbar, RecyclerView ssContent,
      CoordinatorLayout ssCoordinatorLayout, ImageView ssHeadBg, SsHeadView ssHeadView,
      LoadView2 ssLoading, UiRefreshFooter ssPageFooter, UiRefreshHeader ssPageHeader,
      FrameLayout ssPageWrap, SmartRefreshLayout ssRefresh, SmartRefreshLayout ssSecondRefresh,
      ConstraintLayout ssWrap, SsTeacherMsgView teacherMsgView) {
    super(_bindingComponent, _root, _localFieldCount);
    
    this.ssAppBar = ssAppBar;
    this.ssCollapsingToolbar = ssCollapsingToolbar;
    this.ssContent = ssContent;
    this.ssCoordinatorLayout = ssCoordinatorLayout;
    this.ssHeadBg = ssHeadBg;
    this.ssHeadView = ssHeadView;
    this.ssLoading = ssLoading;
    this.ssPageFooter = ssPageFooter;
    this.ssPageHeader = ssPageHeader;
    this.ssPageWrap = ssPageWrap;
    this.ssRefresh = ssRefresh;
    this.ssSecondRefresh = ssSecondRefresh;
    this.ssWrap = ssWrap;
    this.teacherMsgView = teacherMsgView;
  }
}
