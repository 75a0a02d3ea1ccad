/*
 * Typed holder for a data-binding layout with five view fields, each set once in the constructor.
 * The three-argument inflate supplies the default binding component and delegates to the
 * four-argument form, which passes the layout resource id to ViewDataBinding.inflateInternal and
 * returns the concrete subclass filled with the views.
 */
package com.melberix.lunar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.melberix.lunar.view.FontTextView;

public abstract class ViewStudyPartnerCheckPassBinding extends ViewDataBinding {
  @NonNull
  public final FontTextView dismiss;

  @NonNull
  public final LottieAnimationView playAuido;

  @NonNull
  public final FontTextView runWork;

  @NonNull
  public final FontTextView text;

  @NonNull
  public final ImageView topBg;

  /**
   * _localFieldCount is forwarded to ViewDataBinding; the Impl subclass passes 0, since nothing is
   * observed.
   */
  public ViewStudyPartnerCheckPassBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FontTextView dismiss, LottieAnimationView playAuido,
      FontTextView runWork, FontTextView text, ImageView topBg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dismiss = dismiss;
    this.playAuido = playAuido;
    this.runWork = runWork;
    this.text = text;
    this.topBg = topBg;
  }

  @NonNull
  public static ViewStudyPartnerCheckPassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true and root is non-null the views are added to root; otherwise root
    // only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Kept callable for callers that pass their own component, which may be null.
   */
  @Deprecated
  @NonNull
  public static ViewStudyPartnerCheckPassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewStudyPartnerCheckPassBinding>inflateInternal(inflater, 2131560044, root, attachToRoot, component);
  }
}
