/*
 * Declares the data binding type for the change-sound footer item: two views fixed at
 * construction, plus a bindable, nullable Boolean selection flag that the subclass sets.
 */
package com.melberix.lunar.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

@SuppressWarnings("all")
public abstract class ItemAdapterChangeSoundFooterBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clBg;

  @NonNull
  public final ImageView ivAdd;

  /**
   * This is a boxed Boolean, so it can hold null, and it stays null until setIsSelect runs.
   */
  @Bindable
  public Boolean mIsSelect;

  public ItemAdapterChangeSoundFooterBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clBg, ImageView ivAdd) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clBg = clBg;
    this.ivAdd = ivAdd;
  }
}
