/*
 * Declares the data-binding base type for the view_link_complete layout, holding its Lottie
 * animation view and its text view. Both inflate overloads go through
 * ViewDataBinding.inflateInternal, which inflates the layout and returns the binding instance the
 * library creates for it, cast to this type.
 */
package com.melberix.lunar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.melberix.lunar.R;

public abstract class ViewLinkCompleteBinding extends ViewDataBinding {
  @NonNull
  public final LottieAnimationView lavViewLinkComplete;

  @NonNull
  public final TextView tvGoingNextLink;

  /**
   * The base constructor receives the component, root and local field count; the subclasses in
   * this document pass a count of 0.
   */
  public ViewLinkCompleteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LottieAnimationView lavViewLinkComplete, TextView tvGoingNextLink) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lavViewLinkComplete = lavViewLinkComplete;
    this.tvGoingNextLink = tvGoingNextLink;
  }

  @NonNull
  public static ViewLinkCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's default component, so callers do not need to pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewLinkCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast holds as long as the binding created for this layout extends this class.
    return (ViewLinkCompleteBinding) ViewDataBinding.inflateInternal(inflater, R.layout.view_link_complete, root, attachToRoot, component);
  }
}
