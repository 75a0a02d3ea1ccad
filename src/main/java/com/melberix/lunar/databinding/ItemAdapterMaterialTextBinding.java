/*
 * Declares the data binding type for a material text item whose only view is a FontTextView and
 * whose bindable name string is pushed into it.
 */
package com.melberix.lunar.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.melberix.lunar.view.FontTextView;

@SuppressWarnings("all")
public abstract class ItemAdapterMaterialTextBinding extends ViewDataBinding {
  @NonNull
  public final FontTextView tvName;

  /**
   * Holds the last value passed to setName; the subclass copies it into tvName on rebind.
   */
  @Bindable
  public String mName;

  public ItemAdapterMaterialTextBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FontTextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvName = tvName;
  }
}
