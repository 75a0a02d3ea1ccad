/*
 * Holds typed references to the views of the course detail screen, plus a CourseDetailViewModel
 * slot, so callers reach each view without looking it up by id. A subclass finds the views and
 * hands them to the constructor once. After that, every view field is final.
 */
package com.melberix.lunar.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melberix.lunar.viewmodel.course.CourseDetailViewModel;
import com.melberix.shapeableui.shape.CvShapeTextView;

public abstract class FragmentCourseDetailV2Binding extends ViewDataBinding {
  @NonNull
  public final FrameLayout catCoin;

  @NonNull
  public final CvShapeTextView catCoinText;

  @NonNull
  public final ImageView cdStudyReport;

  @NonNull
  public final FrameLayout courseDetailCoordinator;

  @NonNull
  public final LinearLayout courseDetailFl;

  @NonNull
  public final FrameLayout courseDetailTitle;

  @NonNull
  public final RecyclerView courseRecyclerView;

  @NonNull
  public final FrameLayout fragmentContainerView;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatTextView toolbarContent;

  /**
   * The view model the layout is bound to; null is allowed, and the subclass stores it through
   * setVm rather than this constructor.
   */
  public CourseDetailViewModel mVm;

  /**
   * Each view argument goes straight into the field of the same name with no checks, so a subclass
   * must pass them in exactly this order; _localFieldCount tells the base class how many
   * observables it may watch.
   */
  public FragmentCourseDetailV2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout catCoin, CvShapeTextView catCoinText, ImageView cdStudyReport,
      FrameLayout courseDetailCoordinator, LinearLayout courseDetailFl,
      FrameLayout courseDetailTitle, RecyclerView courseRecyclerView,
      FrameLayout fragmentContainerView, AppCompatImageView ivBack, AppCompatTextView toolbarContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.catCoin = catCoin;
    this.catCoinText = catCoinText;
    this.cdStudyReport = cdStudyReport;
    this.courseDetailCoordinator = courseDetailCoordinator;
    this.courseDetailFl = courseDetailFl;
    this.courseDetailTitle = courseDetailTitle;
    this.courseRecyclerView = courseRecyclerView;
    this.fragmentContainerView = fragmentContainerView;
    this.ivBack = ivBack;
    this.toolbarContent = toolbarContent;
  }
}
