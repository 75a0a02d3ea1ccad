/*
 * Gives typed access to the order list layout's views: a ConstraintLayout root and six child views
 * found under it by id. The static bind method looks up each child in a fixed order and passes all
 * six, with the root, to the constructor. The constructor stores them in final fields. After that
 * the binding stays tied to the one view tree it was built from, and getRoot hands back its root.
 */
package com.melberix.lunar.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.melberix.cv.imview.R;
import com.melberix.lunar.view.LoadView2;
import com.melberix.lunar.view.SmTitleBar;
import com.melberix.lunar.view.coordinaterecylerView.UiRefreshHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Instances come from bind or from direct constructor calls; only bind checks that every view is
 * present.
 */
public final class FragmentOrderListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final SmTitleBar smTitle;

  @NonNull
  public final RecyclerView uiContent;

  @NonNull
  public final FrameLayout uiContentWrap;

  @NonNull
  public final UiRefreshHeader uiHeader;

  @NonNull
  public final LoadView2 uiLoadView;

  @NonNull
  public final SmartRefreshLayout uiRefresh;

  public FragmentOrderListBinding(@NonNull ConstraintLayout rootView, @NonNull SmTitleBar smTitle,
      @NonNull RecyclerView uiContent, @NonNull FrameLayout uiContentWrap,
      @NonNull UiRefreshHeader uiHeader, @NonNull LoadView2 uiLoadView,
      @NonNull SmartRefreshLayout uiRefresh) {
    this.rootView = rootView;
    this.smTitle = smTitle;
    this.uiContent = uiContent;
    this.uiContentWrap = uiContentWrap;
    this.uiHeader = uiHeader;
    this.uiLoadView = uiLoadView;
    this.uiRefresh = uiRefresh;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrderListBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.sm_title;
      SmTitleBar smTitle = ViewBindings.findChildViewById(rootView, id);
      if (smTitle == null) {
        break missingId;
      }

      id = R.id.ui_content;
      RecyclerView uiContent = ViewBindings.findChildViewById(rootView, id);
      if (uiContent == null) {
        break missingId;
      }

      id = R.id.ui_content_wrap;
      FrameLayout uiContentWrap = ViewBindings.findChildViewById(rootView, id);
      if (uiContentWrap == null) {
        break missingId;
      }

      id = R.id.ui_header;
      UiRefreshHeader uiHeader = ViewBindings.findChildViewById(rootView, id);
      if (uiHeader == null) {
        break missingId;
      }

      id = R.id.ui_load_view;
      LoadView2 uiLoadView = ViewBindings.findChildViewById(rootView, id);
      if (uiLoadView == null) {
        break missingId;
      }

      id = R.id.ui_refresh;
      SmartRefreshLayout uiRefresh = ViewBindings.findChildViewById(rootView, id);
      if (uiRefresh == null) {
        break missingId;
      }

      // The root is cast, not looked up; a root that is not a ConstraintLayout throws
      // ClassCastException here, only after all six lookups have succeeded.
      return new FragmentOrderListBinding((ConstraintLayout) rootView, smTitle, uiContent,
          uiContentWrap, uiHeader, uiLoadView, uiRefresh);
    }
    // Reached only through a break, so id holds the id whose lookup failed; getResourceName turns
    // that number into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
