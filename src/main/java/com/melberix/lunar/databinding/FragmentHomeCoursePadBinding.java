/*
 * View binding for the fragment_home_course_pad layout, the pad counterpart of
 * FragmentHomeCourseBinding. It binds livePadView and viewFunArea, has no liveView, rvRibbon,
 * ivHeadIc or tvHomeCourseHead, and types vCourseErrorBg as CvShapeFrameLayout. inflate creates
 * the tree unattached, optionally adds it to the parent, and calls bind. bind resolves fourteen
 * required children in a fixed order and casts the root; it then builds the binding or throws,
 * naming the first missing id.
 */
package com.melberix.lunar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.melberix.live.R;
import com.melberix.lunar.homecourse.ui.widget.FunctionAreaPadView;
import com.melberix.lunar.homecourse.ui.widget.HomeCourseLivePadView;
import com.melberix.lunar.view.coordinaterecylerView.UiRefreshHeader;
import com.melberix.shapeableui.shape.CvShapeFrameLayout;
import com.melberix.shapeableui.shape.CvShapeTextView;
import com.melberix.tablayout.SlidingTabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class FragmentHomeCoursePadBinding implements ViewBinding {
  /**
   * bind assigns this field and root below from the same argument, so both point to one
   * SmartRefreshLayout.
   */
  @NonNull public final SmartRefreshLayout rootView;

  @NonNull public final ConstraintLayout clContainer;

  @NonNull public final ComposeView composeLastStudy;

  @NonNull public final ComposeView composeStateView;

  @NonNull public final ComposeView containerPackagesAttribute;

  @NonNull public final ImageView ivLastUnlock;

  @NonNull public final HomeCourseLivePadView livePadView;

  @NonNull public final SmartRefreshLayout root;

  @NonNull public final SlidingTabLayout stlCourseTab;

  @NonNull public final CvShapeTextView stvLeftShadow;

  @NonNull public final CvShapeTextView stvRightShadow;

  @NonNull public final CvShapeTextView stvTabBg;

  @NonNull public final UiRefreshHeader uiHeader;

  /**
   * The field type drives the lookup's inferred type, so a view of another class under
   * v_course_error_bg fails with ClassCastException inside bind.
   */
  @NonNull public final CvShapeFrameLayout vCourseErrorBg;

  @NonNull public final FunctionAreaPadView viewFunArea;

  @NonNull public final ViewPager vpCourseContent;

  public FragmentHomeCoursePadBinding(@NonNull SmartRefreshLayout rootView,
      @NonNull ConstraintLayout clContainer, @NonNull ComposeView composeLastStudy,
      @NonNull ComposeView composeStateView, @NonNull ComposeView containerPackagesAttribute,
      @NonNull ImageView ivLastUnlock, @NonNull HomeCourseLivePadView livePadView,
      @NonNull SmartRefreshLayout root, @NonNull SlidingTabLayout stlCourseTab,
      @NonNull CvShapeTextView stvLeftShadow, @NonNull CvShapeTextView stvRightShadow,
      @NonNull CvShapeTextView stvTabBg, @NonNull UiRefreshHeader uiHeader,
      @NonNull CvShapeFrameLayout vCourseErrorBg, @NonNull FunctionAreaPadView viewFunArea,
      @NonNull ViewPager vpCourseContent) {
    this.rootView = rootView;
    this.clContainer = clContainer;
    this.composeLastStudy = composeLastStudy;
    this.composeStateView = composeStateView;
    this.containerPackagesAttribute = containerPackagesAttribute;
    this.ivLastUnlock = ivLastUnlock;
    this.livePadView = livePadView;
    this.root = root;
    this.stlCourseTab = stlCourseTab;
    this.stvLeftShadow = stvLeftShadow;
    this.stvRightShadow = stvRightShadow;
    this.stvTabBg = stvTabBg;
    this.uiHeader = uiHeader;
    this.vCourseErrorBg = vCourseErrorBg;
    this.viewFunArea = viewFunArea;
    this.vpCourseContent = vpCourseContent;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeCoursePadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null only when attachToParent is false; otherwise addView on a null parent
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_home_course_pad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeCoursePadBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out here with id still set to that lookup's id, reaching the
    // shared throw after the block.
    missingId: {
      id = R.id.cl_container;
      ConstraintLayout clContainer = ViewBindings.findChildViewById(rootView, id);
      if (clContainer == null) {
        break missingId;
      }

      id = R.id.compose_last_study;
      ComposeView composeLastStudy = ViewBindings.findChildViewById(rootView, id);
      if (composeLastStudy == null) {
        break missingId;
      }

      id = R.id.compose_state_view;
      ComposeView composeStateView = ViewBindings.findChildViewById(rootView, id);
      if (composeStateView == null) {
        break missingId;
      }

      id = R.id.container_packages_attribute;
      ComposeView containerPackagesAttribute = ViewBindings.findChildViewById(rootView, id);
      if (containerPackagesAttribute == null) {
        break missingId;
      }

      id = R.id.iv_last_unlock;
      ImageView ivLastUnlock = ViewBindings.findChildViewById(rootView, id);
      if (ivLastUnlock == null) {
        break missingId;
      }

      // Ids are checked in a fixed order; when several are absent, only the first is reported, for
      // example livePadView before view_fun_area.
      id = R.id.livePadView;
      HomeCourseLivePadView livePadView = ViewBindings.findChildViewById(rootView, id);
      if (livePadView == null) {
        break missingId;
      }

      // Cast, not looked up: a root of the wrong type throws ClassCastException once the checks
      // above have passed.
      SmartRefreshLayout root = (SmartRefreshLayout) rootView;

      id = R.id.stl_course_tab;
      SlidingTabLayout stlCourseTab = ViewBindings.findChildViewById(rootView, id);
      if (stlCourseTab == null) {
        break missingId;
      }

      id = R.id.stv_left_shadow;
      CvShapeTextView stvLeftShadow = ViewBindings.findChildViewById(rootView, id);
      if (stvLeftShadow == null) {
        break missingId;
      }

      id = R.id.stv_right_shadow;
      CvShapeTextView stvRightShadow = ViewBindings.findChildViewById(rootView, id);
      if (stvRightShadow == null) {
        break missingId;
      }

      id = R.id.stv_tab_bg;
      CvShapeTextView stvTabBg = ViewBindings.findChildViewById(rootView, id);
      if (stvTabBg == null) {
        break missingId;
      }

      id = R.id.ui_header;
      UiRefreshHeader uiHeader = ViewBindings.findChildViewById(rootView, id);
      if (uiHeader == null) {
        break missingId;
      }

      id = R.id.v_course_error_bg;
      CvShapeFrameLayout vCourseErrorBg = ViewBindings.findChildViewById(rootView, id);
      if (vCourseErrorBg == null) {
        break missingId;
      }

      id = R.id.view_fun_area;
      FunctionAreaPadView viewFunArea = ViewBindings.findChildViewById(rootView, id);
      if (viewFunArea == null) {
        break missingId;
      }

      id = R.id.vp_course_content;
      ViewPager vpCourseContent = ViewBindings.findChildViewById(rootView, id);
      if (vpCourseContent == null) {
        break missingId;
      }

      // rootView fills the first parameter and, through root, the eighth; the remaining arguments
      // must stay in the constructor's order.
      return new FragmentHomeCoursePadBinding((SmartRefreshLayout) rootView, clContainer,
          composeLastStudy, composeStateView, containerPackagesAttribute, ivLastUnlock, livePadView,
          root, stlCourseTab, stvLeftShadow, stvRightShadow, stvTabBg, uiHeader, vCourseErrorBg,
          viewFunArea, vpCourseContent);
    }
    // getResourceName gives a name of the form package:id/entry, so a missing ui_header produces a
    // message ending in id/ui_header.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
