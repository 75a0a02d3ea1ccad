/*
 * Declares the data-binding type for a question-and-answer fragment layout, exposing its content
 * frame, menu image and loading view. The two inflate methods differ only in the component they
 * pass to ViewDataBinding.inflateInternal along with this layout's id. The fields are filled
 * through a subclass constructor such as CsFragmentQuestionanswerBindingImpl.
 */
package com.melberix.lunar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melberix.lunar.view.LoadView2;

public abstract class CsFragmentQuestionanswerBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final ImageView ivShowMenu;

  @NonNull
  public final LoadView2 loading;

  /**
   * Stores the three views exactly as the subclass passes them; that subclass takes them from the
   * array that mapBindings filled.
   */
  public CsFragmentQuestionanswerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout flContent, ImageView ivShowMenu, LoadView2 loading) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flContent = flContent;
    this.ivShowMenu = ivShowMenu;
    this.loading = loading;
  }

  @NonNull
  public static CsFragmentQuestionanswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CsFragmentQuestionanswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CsFragmentQuestionanswerBinding>inflateInternal(inflater, 2131558871, root, attachToRoot, component);
  }
}
