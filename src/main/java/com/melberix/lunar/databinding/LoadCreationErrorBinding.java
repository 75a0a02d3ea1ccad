/*
 * Exposes seven views of a layout that has a retry button and an error image, and lets callers
 * inflate that layout into an optional parent. Both inflate methods end in
 * ViewDataBinding.inflateInternal with a fixed layout id. The shorter one only supplies
 * DataBindingUtil's default component.
 */
package com.melberix.lunar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melberix.lunar.view.FontTextView;

public abstract class LoadCreationErrorBinding extends ViewDataBinding {
  @NonNull
  public final FontTextView btnRetry;

  @NonNull
  public final ImageView ivLoadingBack;

  @NonNull
  public final ImageView ivLoadingError;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final LinearLayout llLoadingError;

  /**
   * This field is separate from the constructor's _root parameter, which goes only to
   * ViewDataBinding.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final FontTextView tvLoadingError;

  /**
   * Seven views follow the three base arguments in declaration order. btnRetry and tvLoadingError
   * are both FontTextView, so swapping them still compiles.
   */
  public LoadCreationErrorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FontTextView btnRetry, ImageView ivLoadingBack, ImageView ivLoadingError,
      LinearLayout linearLayout2, LinearLayout llLoadingError, ConstraintLayout root,
      FontTextView tvLoadingError) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnRetry = btnRetry;
    this.ivLoadingBack = ivLoadingBack;
    this.ivLoadingError = ivLoadingError;
    this.linearLayout2 = linearLayout2;
    this.llLoadingError = llLoadingError;
    this.root = root;
    this.tvLoadingError = tvLoadingError;
  }

  /**
   * With attachToRoot true the inflated layout is added to root; with false, root only supplies
   * layout parameters, and a null root is allowed.
   */
  @NonNull
  public static LoadCreationErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * component passes through to inflateInternal unchanged; null is accepted.
   */
  @NonNull
  @Deprecated
  public static LoadCreationErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LoadCreationErrorBinding>inflateInternal(inflater, 2131559513, root, attachToRoot, component);
  }
}
