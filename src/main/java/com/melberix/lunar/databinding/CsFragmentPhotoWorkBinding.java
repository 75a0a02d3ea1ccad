/*
 * Declares the data-binding type for a photo-work fragment layout whose only named view is its
 * ConstraintLayout root. Both inflate forms end in ViewDataBinding.inflateInternal with this
 * layout's id. The concrete object comes from the data binding library, and
 * CsFragmentPhotoWorkBindingImpl in this package extends this type.
 */
package com.melberix.lunar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class CsFragmentPhotoWorkBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clPhotoWorkRoot;

  public CsFragmentPhotoWorkBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clPhotoWorkRoot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clPhotoWorkRoot = clPhotoWorkRoot;
  }

  /**
   * Passes whatever DataBindingUtil holds as the default component, which is null when none has
   * been set, so callers need not supply one.
   */
  @NonNull
  public static CsFragmentPhotoWorkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CsFragmentPhotoWorkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CsFragmentPhotoWorkBinding>inflateInternal(inflater, 2131558868, root, attachToRoot, component);
  }
}
