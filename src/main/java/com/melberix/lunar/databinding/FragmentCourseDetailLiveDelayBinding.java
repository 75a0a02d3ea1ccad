/*
 * Abstract binding with typed, non-null views for the course detail layout shown when a live
 * session is delayed: a cover image, a container and three FontTextViews. The subclass resolves
 * the views and passes them to the constructor, which only stores them.
 */
package com.melberix.lunar.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.melberix.lunar.view.FontTextView;

public abstract class FragmentCourseDetailLiveDelayBinding extends ViewDataBinding {
  @NonNull
  public final ImageView coverIv;

  @NonNull
  public final ConstraintLayout detailContainer;

  @NonNull
  public final FontTextView tvContent;

  @NonNull
  public final FontTextView tvStatus;

  @NonNull
  public final FontTextView tvTip;

  /**
   * The three FontTextView arguments share a type, so the compiler cannot catch them being passed
   * in the wrong order. The subclass must pass each one from the right slot.
   */
  public FragmentCourseDetailLiveDelayBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView coverIv, ConstraintLayout detailContainer,
      FontTextView tvContent, FontTextView tvStatus, FontTextView tvTip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coverIv = coverIv;
    this.detailContainer = detailContainer;
    this.tvContent = tvContent;
    this.tvStatus = tvStatus;
    this.tvTip = tvTip;
  }
}
