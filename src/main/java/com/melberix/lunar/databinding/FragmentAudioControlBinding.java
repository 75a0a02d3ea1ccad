/*
 * Declares typed, non-null view fields for an audio control layout built on ViewDataBinding. The
 * constructor takes the views, already resolved from the inflated tree, and stores them, while the
 * superclass keeps the binding component, the root and the observed-field count. The static bind
 * methods let ViewDataBinding find the binding for this layout id, then cast the result to this
 * type.
 */
package com.melberix.lunar.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.melberix.shapeableui.shape.CvShapeConstraintLayout;
import com.melberix.shapeableui.shape.CvShapeImageView;
import com.melberix.shapeableui.shape.CvShapeTextView;

public abstract class FragmentAudioControlBinding extends ViewDataBinding {
  @NonNull
  public final CvShapeConstraintLayout clBottomBg;

  @NonNull
  public final CvShapeConstraintLayout clBottomBgLeft;

  @NonNull
  public final CvShapeConstraintLayout clBottomBgRight;

  @NonNull
  public final CvShapeImageView ivBack;

  @NonNull
  public final CvShapeImageView ivBg;

  /**
   * Typed as a LottieAnimationView, not as an image view, so callers can drive it as an animation.
   */
  @NonNull
  public final LottieAnimationView ivRecord;

  @NonNull
  public final CvShapeImageView ivRecordLoading;

  @NonNull
  public final CvShapeImageView ivRecording;

  @NonNull
  public final LottieAnimationView laLeft;

  @NonNull
  public final LottieAnimationView laRight;

  @NonNull
  public final ProgressBar prRecordLoading;

  @NonNull
  public final CvShapeTextView tvTime;

  /**
   * _localFieldCount tells the superclass how many observable fields to track. The list of views
   * after it must line up, argument by argument, with what the subclass passes in.
   */
  public FragmentAudioControlBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CvShapeConstraintLayout clBottomBg, CvShapeConstraintLayout clBottomBgLeft,
      CvShapeConstraintLayout clBottomBgRight, CvShapeImageView ivBack, CvShapeImageView ivBg,
      LottieAnimationView ivRecord, CvShapeImageView ivRecordLoading, CvShapeImageView ivRecording,
      LottieAnimationView laLeft, LottieAnimationView laRight, ProgressBar prRecordLoading,
      CvShapeTextView tvTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clBottomBg = clBottomBg;
    this.clBottomBgLeft = clBottomBgLeft;
    this.clBottomBgRight = clBottomBgRight;
    this.ivBack = ivBack;
    this.ivBg = ivBg;
    this.ivRecord = ivRecord;
    this.ivRecordLoading = ivRecordLoading;
    this.ivRecording = ivRecording;
    this.laLeft = laLeft;
    this.laRight = laRight;
    this.prRecordLoading = prRecordLoading;
    this.tvTime = tvTime;
  }

  /**
   * Uses the app-wide default binding component, which may be null when none has been set.
   */
  public static FragmentAudioControlBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAudioControlBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id picks which binding class the library creates. If the view was not inflated
    // from that layout, the returned binding is null or of another type.
    return (FragmentAudioControlBinding)bind(component, view, 2131559122);
  }
}
