/*
 * Base binding for the ItemRunCheckLine row; it exposes no views or variables, only the root held
 * by ViewDataBinding.
 */
package com.melberix.lunar.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ItemRunCheckLineBinding extends ViewDataBinding {
  public ItemRunCheckLineBinding(Object _bindingComponent, View _root, int _localFieldCount
      ) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
