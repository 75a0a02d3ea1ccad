/*
 * Declares the data-binding base type for the view_load_transition_page layout, holding its
 * loading animation view and a FontTextView. Both inflate overloads go through
 * ViewDataBinding.inflateInternal, which inflates the layout and returns the library-created
 * binding, cast to this type.
 */
package com.melberix.lunar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.melberix.lunar.R;
import com.melberix.lunar.view.FontTextView;

public abstract class ViewLoadTransitionPageBinding extends ViewDataBinding {
  @NonNull
  public final LottieAnimationView lvLoading;

  @NonNull
  public final FontTextView tvStepTips;

  /**
   * The base constructor receives the component, root and local field count, and the two views are
   * kept in final public fields.
   */
  public ViewLoadTransitionPageBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LottieAnimationView lvLoading, FontTextView tvStepTips) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lvLoading = lvLoading;
    this.tvStepTips = tvStepTips;
  }

  @NonNull
  public static ViewLoadTransitionPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, so callers can skip the deprecated overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewLoadTransitionPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast holds as long as the binding created for this layout extends this class.
    return (ViewLoadTransitionPageBinding) ViewDataBinding.inflateInternal(inflater, R.layout.view_load_transition_page, root, attachToRoot, component);
  }
}
