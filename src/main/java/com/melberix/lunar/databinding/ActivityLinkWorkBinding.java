/*
 * Abstract data-binding base that keeps three layout views as final fields. A subclass supplies
 * them, along with the binding component, the root and its count of observed fields, which go to
 * ViewDataBinding.
 */
package com.melberix.lunar.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.melberix.lunar.view.LoadView2;

public abstract class ActivityLinkWorkBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final ImageView liBack;

  @NonNull
  public final LoadView2 loading;

  public ActivityLinkWorkBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flContainer, ImageView liBack, LoadView2 loading) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flContainer = flContainer;
    this.liBack = liBack;
    this.loading = loading;
  }
}
