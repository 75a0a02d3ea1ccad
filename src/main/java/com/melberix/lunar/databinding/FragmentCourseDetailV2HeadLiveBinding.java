/*
 * Holds typed references to the five views of the live-lesson course header, plus a
 * CourseDetailViewModel slot that its subclass reads to fill the teacher icon and name views.
 */
package com.melberix.lunar.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.melberix.lunar.view.FontTextView;
import com.melberix.lunar.viewmodel.course.CourseDetailViewModel;

public abstract class FragmentCourseDetailV2HeadLiveBinding extends ViewDataBinding {
  @NonNull
  public final ImageView detailBarBack;

  @NonNull
  public final ImageView detailBarIcon;

  @NonNull
  public final FontTextView headName;

  @NonNull
  public final FontTextView headTitle;

  @NonNull
  public final ImageView liveCoverBg;

  /**
   * The bound view model; null is allowed and results in null values for the bound views on the
   * next pass.
   */
  public CourseDetailViewModel mVm;

  /**
   * Views are stored in the same-named fields in this order, so a subclass's arguments must follow
   * it.
   */
  public FragmentCourseDetailV2HeadLiveBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView detailBarBack, ImageView detailBarIcon, FontTextView headName,
      FontTextView headTitle, ImageView liveCoverBg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.detailBarBack = detailBarBack;
    this.detailBarIcon = detailBarIcon;
    this.headName = headName;
    this.headTitle = headTitle;
    this.liveCoverBg = liveCoverBg;
  }
}
