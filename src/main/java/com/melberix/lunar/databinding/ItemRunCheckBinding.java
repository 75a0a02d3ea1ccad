/*
 * Binds a RunCheckBean to a key/value row. mData holds the bean, and setData, left to the
 * subclass, stores it and schedules the rebind that copies the bean's key and value into the two
 * views.
 */
package com.melberix.lunar.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.melberix.lunar.bean.mine.RunCheckBean;
import com.melberix.lunar.view.FontTextView;

public abstract class ItemRunCheckBinding extends ViewDataBinding {
  /**
   * Null until setData is called, and while null both views are bound to null text.
   */
  @Bindable
  public RunCheckBean mData;

  @NonNull
  public final FontTextView key;

  @NonNull
  public final FontTextView value;

  public ItemRunCheckBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FontTextView key, FontTextView value) {
    super(_bindingComponent, _root, _localFieldCount);
    this.key = key;
    this.value = value;
  }

  public abstract void setData(@Nullable RunCheckBean Data);

  @Nullable
  public RunCheckBean getData() {
    return mData;
  }
}
