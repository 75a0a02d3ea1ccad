/*
 * Holds typed references to a variant of the course detail layout, plus a CourseDetailViewModel
 * slot. Besides the coin, toolbar, back button and course list, it has a shaped container, a
 * detail icon and a header title. A subclass collects the views and passes them to the constructor
 * once. Each field is final after that.
 */
package com.melberix.lunar.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melberix.lunar.viewmodel.course.CourseDetailViewModel;
import com.melberix.shapeableui.shape.CvShapeConstraintLayout;
import com.melberix.shapeableui.shape.CvShapeImageView;
import com.melberix.shapeableui.shape.CvShapeTextView;

public abstract class FragmentCourseDetailV2PadBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout catCoin;

  @NonNull
  public final CvShapeTextView catCoinText;

  @NonNull
  public final CvShapeConstraintLayout courseDetailContainer;

  @NonNull
  public final ConstraintLayout courseDetailFl;

  @NonNull
  public final FrameLayout courseDetailTitle;

  @NonNull
  public final RecyclerView courseRecyclerView;

  @NonNull
  public final CvShapeImageView detailIcon;

  @NonNull
  public final FrameLayout fragmentContainerView;

  @NonNull
  public final AppCompatTextView headTitle;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatTextView toolbarContent;

  /**
   * The bound view model; null is allowed, and a subclass sets it rather than this constructor.
   */
  public CourseDetailViewModel mVm;

  /**
   * Eleven views come in a fixed order, each stored in the same-named field with no checks, so a
   * subclass must keep its casts in this order; _localFieldCount passes through to size the base
   * class's observable tracking.
   */
  public FragmentCourseDetailV2PadBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout catCoin, CvShapeTextView catCoinText,
      CvShapeConstraintLayout courseDetailContainer, ConstraintLayout courseDetailFl,
      FrameLayout courseDetailTitle, RecyclerView courseRecyclerView,
      CvShapeImageView detailIcon, FrameLayout fragmentContainerView,
      AppCompatTextView headTitle, AppCompatImageView ivBack, AppCompatTextView toolbarContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.catCoin = catCoin;
    this.catCoinText = catCoinText;
    this.courseDetailContainer = courseDetailContainer;
    this.courseDetailFl = courseDetailFl;
    this.courseDetailTitle = courseDetailTitle;
    this.courseRecyclerView = courseRecyclerView;
    this.detailIcon = detailIcon;
    this.fragmentContainerView = fragmentContainerView;
    this.headTitle = headTitle;
    this.ivBack = ivBack;
    this.toolbarContent = toolbarContent;
  }
}
