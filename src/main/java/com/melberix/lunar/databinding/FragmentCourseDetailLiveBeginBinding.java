/*
 * Abstract binding holding typed, non-null views for the course detail layout shown while a live
 * session is running. It keeps a cover image, a container, a scrollable list of heads and two
 * FontTextViews. The constructor takes views already resolved by the subclass. No static bind
 * methods are declared here.
 */
package com.melberix.lunar.databinding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.melberix.lunar.view.FontTextView;

public abstract class FragmentCourseDetailLiveBeginBinding extends ViewDataBinding {
  @NonNull
  public final ImageView coverIv;

  @NonNull
  public final ConstraintLayout detailContainer;

  @NonNull
  public final LinearLayout headList;

  @NonNull
  public final HorizontalScrollView headListSv;

  @NonNull
  public final FontTextView tvGoClass;

  @NonNull
  public final FontTextView tvStatus;

  /**
   * Stores each view after the superclass records the component, the root and the observed-field
   * count.
   */
  public FragmentCourseDetailLiveBeginBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView coverIv, ConstraintLayout detailContainer,
      LinearLayout headList, HorizontalScrollView headListSv, FontTextView tvGoClass,
      FontTextView tvStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coverIv = coverIv;
    this.detailContainer = detailContainer;
    this.headList = headList;
    this.headListSv = headListSv;
    this.tvGoClass = tvGoClass;
    this.tvStatus = tvStatus;
  }
}
