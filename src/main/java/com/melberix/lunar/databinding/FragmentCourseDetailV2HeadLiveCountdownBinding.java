/*
 * Holds typed references to the twelve views of the live-lesson countdown header, plus a
 * CourseDetailViewModel slot. The views run from the calendar background and tip images to the
 * day, hour, minute and second text views. Its subclass binds values only into the teacher icon
 * and name views; the other views are just held here.
 */
package com.melberix.lunar.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.melberix.lunar.view.FontTextView;
import com.melberix.lunar.viewmodel.course.CourseDetailViewModel;

public abstract class FragmentCourseDetailV2HeadLiveCountdownBinding extends ViewDataBinding {
  @NonNull
  public final ImageView bgCalendar;

  @NonNull
  public final ImageView classTip;

  @NonNull
  public final ImageView detailBarBack;

  @NonNull
  public final ImageView detailBarIcon;

  @NonNull
  public final FontTextView headName;

  @NonNull
  public final FontTextView headTitle;

  @NonNull
  public final FontTextView liveCountDownTip;

  @NonNull
  public final ImageView liveCoverBg;

  @NonNull
  public final FontTextView liveDay;

  @NonNull
  public final FontTextView liveHour;

  @NonNull
  public final FontTextView liveMinute;

  @NonNull
  public final FontTextView liveSecond;

  /**
   * The bound view model; null is allowed and yields null values for the two bound views on the
   * next pass.
   */
  public CourseDetailViewModel mVm;

  /**
   * The twelve view arguments map one to one onto the same-named fields, so a subclass's casts
   * must follow this exact order.
   */
  public FragmentCourseDetailV2HeadLiveCountdownBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView bgCalendar, ImageView classTip, ImageView detailBarBack,
      ImageView detailBarIcon, FontTextView headName, FontTextView headTitle,
      FontTextView liveCountDownTip, ImageView liveCoverBg, FontTextView liveDay,
      FontTextView liveHour, FontTextView liveMinute, FontTextView liveSecond) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bgCalendar = bgCalendar;
    this.classTip = classTip;
    this.detailBarBack = detailBarBack;
    this.detailBarIcon = detailBarIcon;
    this.headName = headName;
    this.headTitle = headTitle;
    this.liveCountDownTip = liveCountDownTip;
    this.liveCoverBg = liveCoverBg;
    this.liveDay = liveDay;
    this.liveHour = liveHour;
    this.liveMinute = liveMinute;
    this.liveSecond = liveSecond;
  }
}
