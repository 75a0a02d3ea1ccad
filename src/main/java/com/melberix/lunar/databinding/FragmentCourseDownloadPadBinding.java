/*
 * Abstract binding for the Pad variant of the download layout. It has the same five view fields
 * and CourseDetailViewModel slot as FragmentCourseDownloadBinding. The subclass passes the views
 * in, and each is stored once in a final field.
 */
package com.melberix.lunar.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.melberix.lunar.view.FontTextView;
import com.melberix.lunar.view.LoadView2;
import com.melberix.lunar.viewmodel.course.CourseDetailViewModel;

public abstract class FragmentCourseDownloadPadBinding extends ViewDataBinding {
  public CourseDetailViewModel mVm;

  public final Group downloadGroup;

  public final LottieAnimationView downloadIv;

  public final FontTextView downloadTv;

  public final LoadView2 loadingView;

  public final ProgressBar progressBar;

  public FragmentCourseDownloadPadBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Group downloadGroup, LottieAnimationView downloadIv,
      FontTextView downloadTv, LoadView2 loadingView, ProgressBar progressBar) {
    // A count of 0 from the subclass means ViewDataBinding tracks no observable fields here. Each
    // view argument goes into its same-named field.
    super(_bindingComponent, _root, _localFieldCount);
    this.downloadGroup = downloadGroup;
    this.downloadIv = downloadIv;
    this.downloadTv = downloadTv;
    this.loadingView = loadingView;
    this.progressBar = progressBar;
  }
}
