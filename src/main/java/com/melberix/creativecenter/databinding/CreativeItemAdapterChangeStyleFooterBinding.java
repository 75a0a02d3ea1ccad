/*
 * Holds the two view references of the style footer layout and an isSelect value. Unlike the style
 * item binding, it declares no abstract setter.
 */
package com.melberix.creativecenter.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class CreativeItemAdapterChangeStyleFooterBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clBg;

  @NonNull
  public final ImageView ivAdd;

  /**
   * Written by the subclass's setIsSelect, which does not read it back.
   */
  public Boolean mIsSelect;

  public CreativeItemAdapterChangeStyleFooterBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clBg, ImageView ivAdd) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clBg = clBg;
    this.ivAdd = ivAdd;
  }
}
