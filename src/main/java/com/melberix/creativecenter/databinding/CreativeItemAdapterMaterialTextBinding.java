/*
 * Holds the single name TextView plus the pad flag and name variables for a text-only material
 * item, which a subclass sets through the two abstract setters.
 */
package com.melberix.creativecenter.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class CreativeItemAdapterMaterialTextBinding extends ViewDataBinding {
  public final TextView tvName;

  public Boolean mIsPad;

  public String mName;

  public CreativeItemAdapterMaterialTextBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvName = tvName;
  }

  public abstract void setIsPad(Boolean isPad);

  public abstract void setName(String name);
}
