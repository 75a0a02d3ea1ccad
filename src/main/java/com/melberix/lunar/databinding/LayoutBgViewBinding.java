/*
 * Abstract data binding that holds one shaped image view from its layout and offers static inflate
 * methods. The three-argument inflate passes DataBindingUtil's default component to the
 * four-argument form, which inflates the layout through inflateInternal and returns the binding
 * created for it.
 */
package com.melberix.lunar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melberix.shapeableui.shape.CvShapeImageView;

public abstract class LayoutBgViewBinding extends ViewDataBinding {
  @NonNull
  public final CvShapeImageView ivBg;

  public LayoutBgViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CvShapeImageView ivBg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBg = ivBg;
  }

  @NonNull
  public static LayoutBgViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component set globally on DataBindingUtil, which is null when none has been
    // set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutBgViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot have the same meaning as in LayoutInflater.inflate; the result is cast
    // to this binding type.
    return ViewDataBinding.<LayoutBgViewBinding>inflateInternal(inflater, 2131559412, root, attachToRoot, component);
  }
}
