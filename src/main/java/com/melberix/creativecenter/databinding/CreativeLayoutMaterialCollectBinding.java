/*
 * Holds the four text views of the material collect header, namely title, manager, delete and
 * cancel, plus the header bean last stored by setData. A subclass supplies the views.
 */
package com.melberix.creativecenter.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.melberix.creativecenter.bean.MaterialCollectHeaderBean;

public abstract class CreativeLayoutMaterialCollectBinding extends ViewDataBinding {
  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView delete;

  @NonNull
  public final TextView manager;

  @NonNull
  public final TextView title;

  public MaterialCollectHeaderBean mData;

  public CreativeLayoutMaterialCollectBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView cancel, TextView delete, TextView manager, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    // The views are passed in the order cancel, delete, manager, title, which is the reverse of
    // their slot numbers 4 to 1 in the subclass.
    this.cancel = cancel;
    this.delete = delete;
    this.manager = manager;
    this.title = title;
  }
}
