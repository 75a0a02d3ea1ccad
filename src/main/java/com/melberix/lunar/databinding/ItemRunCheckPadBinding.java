/*
 * Abstract binding for a row that shows the key and value strings of a RunCheckBean in two text
 * views; subclasses implement setData, and getData returns whatever bean was last stored in mData.
 */
package com.melberix.lunar.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melberix.lunar.bean.mine.RunCheckBean;
import com.melberix.lunar.view.FontTextView;

public abstract class ItemRunCheckPadBinding extends ViewDataBinding {
  @NonNull
  public final FontTextView key;

  @NonNull
  public final FontTextView value;

  public ItemRunCheckPadBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FontTextView key, FontTextView value) {
    super(_bindingComponent, _root, _localFieldCount);
    this.key = key;
    this.value = value;
  }

  /**
   * Implementations store the bean in mData and schedule a rebind; a null bean is allowed and
   * makes the next pass clear both texts.
   */
  public abstract void setData(@Nullable RunCheckBean data);

  @Nullable
  public RunCheckBean getData() {
    return mData;
  }

  @Nullable
  public RunCheckBean mData;
}
