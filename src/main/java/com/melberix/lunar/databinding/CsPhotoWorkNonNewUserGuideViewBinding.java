/*
 * Declares the data-binding type for a photo-work guide layout that exposes no views of its own,
 * so callers get only what ViewDataBinding offers, such as getRoot. Both inflate methods go
 * through ViewDataBinding.inflateInternal with this layout's id, and the shorter one supplies
 * DataBindingUtil's default component.
 */
package com.melberix.lunar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class CsPhotoWorkNonNewUserGuideViewBinding extends ViewDataBinding {
  public CsPhotoWorkNonNewUserGuideViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static CsPhotoWorkNonNewUserGuideViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CsPhotoWorkNonNewUserGuideViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CsPhotoWorkNonNewUserGuideViewBinding>inflateInternal(inflater, 2131558875, root, attachToRoot, component);
  }
}
