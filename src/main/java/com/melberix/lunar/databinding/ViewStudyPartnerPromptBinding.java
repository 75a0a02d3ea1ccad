/*
 * Typed holder for a data-binding layout with twenty view fields, each set once in the constructor
 * and never reassigned. The three-argument inflate supplies the library's default binding
 * component and delegates to the four-argument form. That form passes the layout resource id to
 * ViewDataBinding.inflateInternal, which inflates the views, creates the concrete subclass and
 * fills these fields.
 */
package com.melberix.lunar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.melberix.lunar.assist.view.RoundImageView;
import com.melberix.lunar.view.FontTextView;
import com.melberix.lunar.view.RoundStrokeImageView;

public abstract class ViewStudyPartnerPromptBinding extends ViewDataBinding {
  @NonNull
  public final RoundStrokeImageView avatarIv;

  @NonNull
  public final ImageView blockCategory;

  @NonNull
  public final ImageView blockTypeView;

  @NonNull
  public final FontTextView finish;

  @NonNull
  public final ImageView ivFinish;

  @NonNull
  public final ImageView ivRecheck;

  @NonNull
  public final LinearLayout llBlockType;

  @NonNull
  public final LinearLayout llControl;

  @NonNull
  public final ImageView minimize;

  @NonNull
  public final FontTextView nameTx;

  @NonNull
  public final LottieAnimationView playAuido;

  @NonNull
  public final LinearLayout popBottom;

  @NonNull
  public final FrameLayout popBottomBg;

  @NonNull
  public final RoundImageView popBottomBgIv;

  @NonNull
  public final FontTextView recheck;

  @NonNull
  public final FontTextView roleTx;

  @NonNull
  public final TextView tips;

  @NonNull
  public final ImageView toNext;

  @NonNull
  public final ImageView toPrev;

  @NonNull
  public final View topBg;

  /**
   * Fields are assigned one to one in parameter order. Several parameters share a type, seven
   * ImageView and four FontTextView, so a subclass that swaps two of them still compiles but binds
   * the wrong view.
   */
  public ViewStudyPartnerPromptBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RoundStrokeImageView avatarIv, ImageView blockCategory,
      ImageView blockTypeView, FontTextView finish, ImageView ivFinish, ImageView ivRecheck,
      LinearLayout llBlockType, LinearLayout llControl, ImageView minimize, FontTextView nameTx,
      LottieAnimationView playAuido, LinearLayout popBottom, FrameLayout popBottomBg,
      RoundImageView popBottomBgIv, FontTextView recheck, FontTextView roleTx, TextView tips,
      ImageView toNext, ImageView toPrev, View topBg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarIv = avatarIv;
    this.blockCategory = blockCategory;
    this.blockTypeView = blockTypeView;
    this.finish = finish;
    this.ivFinish = ivFinish;
    this.ivRecheck = ivRecheck;
    this.llBlockType = llBlockType;
    this.llControl = llControl;
    this.minimize = minimize;
    this.nameTx = nameTx;
    this.playAuido = playAuido;
    this.popBottom = popBottom;
    this.popBottomBg = popBottomBg;
    this.popBottomBgIv = popBottomBgIv;
    this.recheck = recheck;
    this.roleTx = roleTx;
    this.tips = tips;
    this.toNext = toNext;
    this.toPrev = toPrev;
    this.topBg = topBg;
  }

  @NonNull
  public static ViewStudyPartnerPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true and root is non-null the views are added to root; otherwise root
    // only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewStudyPartnerPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component may be null and is forwarded unchanged; the cast result is the subclass
    // instance that inflateInternal creates.
    return ViewDataBinding.<ViewStudyPartnerPromptBinding>inflateInternal(inflater, 2131560047, root, attachToRoot, component);
  }
}
