/*
 * Abstract holder for a screen built from a CoordinatorLayout with an AppBarLayout and a
 * CollapsingToolbarLayout, a header image, a SmartRefreshLayout with a UiRefreshHeader and a
 * LoadMoreRecyclerView, two back images, a title and a LoadView2. It only keeps the views its
 * subclass constructor passes in, along with the binding component, root and observed-field count
 * that ViewDataBinding stores.
 */
package com.melberix.lunar.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.melberix.lunar.view.FontTextView;
import com.melberix.lunar.view.LoadView2;
import com.melberix.lunar.view.coordinaterecylerView.LoadMoreRecyclerView;
import com.melberix.lunar.view.coordinaterecylerView.UiRefreshHeader;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public abstract class ActivityHomeWorkBinding extends ViewDataBinding {
  public final ImageView back;

  public final ImageView backFloating;

  public final AppBarLayout ssAppBar;

  public final CollapsingToolbarLayout ssCollapsingToolbar;

  public final CoordinatorLayout ssCoordinatorLayout;

  public final ImageView ssHeadBg;

  /**
   * The subclass fills this field with the layout root.
   */
  public final FrameLayout ssPageWrap;

  public final ConstraintLayout ssWrap;

  public final LoadMoreRecyclerView uiContent;

  public final UiRefreshHeader uiHeader;

  public final LoadView2 uiLoadView;

  public final SmartRefreshLayout uiRefresh;

  public final FontTextView uiTitle;

  /**
   * Thirteen view arguments follow the three base ones and are stored in declaration order without
   * checks. Three of them share the ImageView type, so passing them in the wrong order still
   * compiles.
   */
  public ActivityHomeWorkBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView back, ImageView backFloating, AppBarLayout ssAppBar,
      CollapsingToolbarLayout ssCollapsingToolbar, CoordinatorLayout ssCoordinatorLayout,
      ImageView ssHeadBg, FrameLayout ssPageWrap, ConstraintLayout ssWrap,
      LoadMoreRecyclerView uiContent, UiRefreshHeader uiHeader, LoadView2 uiLoadView,
      SmartRefreshLayout uiRefresh, FontTextView uiTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.backFloating = backFloating;
    this.ssAppBar = ssAppBar;
    this.ssCollapsingToolbar = ssCollapsingToolbar;
    this.ssCoordinatorLayout = ssCoordinatorLayout;
    this.ssHeadBg = ssHeadBg;
    this.ssPageWrap = ssPageWrap;
    this.ssWrap = ssWrap;
    this.uiContent = uiContent;
    this.uiHeader = uiHeader;
    this.uiLoadView = uiLoadView;
    this.uiRefresh = uiRefresh;
    this.uiTitle = uiTitle;
  }
}
