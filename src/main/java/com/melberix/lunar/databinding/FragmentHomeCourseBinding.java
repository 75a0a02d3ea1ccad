/*
 * View binding for the fragment_home_course layout, whose root is a SmartRefreshLayout. inflate
 * builds the view tree without attaching it, optionally adds it to the parent, and then calls
 * bind. bind looks up sixteen required children by id, one at a time. It either returns a binding
 * holding all of them or throws, naming the first id it could not find. The returned object only
 * holds these references and does no updating of its own.
 */
package com.melberix.lunar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.melberix.live.R;
import com.melberix.lunar.homecourse.ui.widget.HomeCourseLiveView;
import com.melberix.lunar.view.coordinaterecylerView.UiRefreshHeader;
import com.melberix.shapeableui.shape.CvShapeTextView;
import com.melberix.tablayout.SlidingTabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class FragmentHomeCourseBinding implements ViewBinding {
  /**
   * bind assigns this field and root below from the same SmartRefreshLayout argument, so both
   * references point to one view.
   */
  @NonNull public final SmartRefreshLayout rootView;

  @NonNull public final ConstraintLayout clContainer;

  @NonNull public final ComposeView composeLastStudy;

  @NonNull public final ComposeView composeStateView;

  @NonNull public final ComposeView containerPackagesAttribute;

  @NonNull public final ImageView ivHeadIc;

  @NonNull public final ImageView ivLastUnlock;

  @NonNull public final HomeCourseLiveView liveView;

  @NonNull public final SmartRefreshLayout root;

  @NonNull public final RecyclerView rvRibbon;

  @NonNull public final SlidingTabLayout stlCourseTab;

  @NonNull public final CvShapeTextView stvLeftShadow;

  @NonNull public final CvShapeTextView stvRightShadow;

  @NonNull public final CvShapeTextView stvTabBg;

  @NonNull public final TextView tvHomeCourseHead;

  @NonNull public final UiRefreshHeader uiHeader;

  /**
   * Typed as a plain View here, whereas the pad layout binds the same id as a CvShapeFrameLayout.
   */
  @NonNull public final View vCourseErrorBg;

  @NonNull public final ViewPager vpCourseContent;

  public FragmentHomeCourseBinding(@NonNull SmartRefreshLayout rootView,
      @NonNull ConstraintLayout clContainer, @NonNull ComposeView composeLastStudy,
      @NonNull ComposeView composeStateView, @NonNull ComposeView containerPackagesAttribute,
      @NonNull ImageView ivHeadIc, @NonNull ImageView ivLastUnlock,
      @NonNull HomeCourseLiveView liveView, @NonNull SmartRefreshLayout root,
      @NonNull RecyclerView rvRibbon, @NonNull SlidingTabLayout stlCourseTab,
      @NonNull CvShapeTextView stvLeftShadow, @NonNull CvShapeTextView stvRightShadow,
      @NonNull CvShapeTextView stvTabBg, @NonNull TextView tvHomeCourseHead,
      @NonNull UiRefreshHeader uiHeader, @NonNull View vCourseErrorBg,
      @NonNull ViewPager vpCourseContent) {
    this.rootView = rootView;
    this.clContainer = clContainer;
    this.composeLastStudy = composeLastStudy;
    this.composeStateView = composeStateView;
    this.containerPackagesAttribute = containerPackagesAttribute;
    this.ivHeadIc = ivHeadIc;
    this.ivLastUnlock = ivLastUnlock;
    this.liveView = liveView;
    this.root = root;
    this.rvRibbon = rvRibbon;
    this.stlCourseTab = stlCourseTab;
    this.stvLeftShadow = stvLeftShadow;
    this.stvRightShadow = stvRightShadow;
    this.stvTabBg = stvTabBg;
    this.tvHomeCourseHead = tvHomeCourseHead;
    this.uiHeader = uiHeader;
    this.vCourseErrorBg = vCourseErrorBg;
    this.vpCourseContent = vpCourseContent;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets parent supply layout params while attachToParent
    // alone decides attachment; if attachToParent is true, parent must not be null or addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_home_course, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeCourseBinding bind(@NonNull View rootView) {
    // id always holds the id currently being looked up, so after a break it names the missing
    // view.
    int id;
    // The labeled block sends every failed lookup to the single error path after it instead of
    // repeating the throw at each check.
    missingId: {
      id = R.id.cl_container;
      // findChildViewById searches the children of rootView and their descendants; rootView itself
      // is not matched.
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

      id = R.id.iv_head_ic;
      ImageView ivHeadIc = ViewBindings.findChildViewById(rootView, id);
      if (ivHeadIc == null) {
        break missingId;
      }

      id = R.id.iv_last_unlock;
      ImageView ivLastUnlock = ViewBindings.findChildViewById(rootView, id);
      if (ivLastUnlock == null) {
        break missingId;
      }

      id = R.id.liveView;
      HomeCourseLiveView liveView = ViewBindings.findChildViewById(rootView, id);
      if (liveView == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a SmartRefreshLayout throws
      // ClassCastException instead of the missing-view error; because the cast comes after the
      // liveView check, a missing earlier view is reported first.
      SmartRefreshLayout root = (SmartRefreshLayout) rootView;

      id = R.id.rv_ribbon;
      RecyclerView rvRibbon = ViewBindings.findChildViewById(rootView, id);
      if (rvRibbon == null) {
        break missingId;
      }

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

      id = R.id.tv_home_course_head;
      TextView tvHomeCourseHead = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeCourseHead == null) {
        break missingId;
      }

      id = R.id.ui_header;
      UiRefreshHeader uiHeader = ViewBindings.findChildViewById(rootView, id);
      if (uiHeader == null) {
        break missingId;
      }

      id = R.id.v_course_error_bg;
      View vCourseErrorBg = ViewBindings.findChildViewById(rootView, id);
      if (vCourseErrorBg == null) {
        break missingId;
      }

      id = R.id.vp_course_content;
      ViewPager vpCourseContent = ViewBindings.findChildViewById(rootView, id);
      if (vpCourseContent == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order; rootView is passed both as the
      // first argument and, through root, as the ninth.
      return new FragmentHomeCourseBinding((SmartRefreshLayout) rootView, clContainer,
          composeLastStudy, composeStateView, containerPackagesAttribute, ivHeadIc, ivLastUnlock,
          liveView, root, rvRibbon, stlCourseTab, stvLeftShadow, stvRightShadow, stvTabBg,
          tvHomeCourseHead, uiHeader, vCourseErrorBg, vpCourseContent);
    }
    // Example: if iv_head_ic is absent, the break leaves id as R.id.iv_head_ic and getResourceName
    // gives a name of the form package:id/iv_head_ic; the views after it are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout mismatch fails here at bind time with the view's name, instead of later as a null
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
