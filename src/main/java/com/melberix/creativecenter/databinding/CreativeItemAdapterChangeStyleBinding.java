/*
 * Declares the view references and the isSelect variable of the style item layout. The generated
 * subclass fills the fields from the inflated view tree and implements setIsSelect so that a
 * change triggers a rebind.
 */
package com.melberix.creativecenter.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class CreativeItemAdapterChangeStyleBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clBg;

  @NonNull
  public final ImageView ivCopy;

  @NonNull
  public final ImageView ivDel;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final ImageView ivShow;

  @NonNull
  public final TextView tvPosition;

  @NonNull
  public final ConstraintLayout viewBg;

  /**
   * Last value passed to setIsSelect; the subclass treats null as false when it binds.
   */
  public Boolean mIsSelect;

  /**
   * Each view argument is assigned once to a final field; _localFieldCount tells the base class
   * how many observable fields it may register.
   */
  public CreativeItemAdapterChangeStyleBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clBg, ImageView ivCopy, ImageView ivDel,
      ImageView ivEdit, ImageView ivShow, TextView tvPosition, ConstraintLayout viewBg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clBg = clBg;
    this.ivCopy = ivCopy;
    this.ivDel = ivDel;
    this.ivEdit = ivEdit;
    this.ivShow = ivShow;
    this.tvPosition = tvPosition;
    this.viewBg = viewBg;
  }

  public abstract void setIsSelect(@Nullable Boolean isSelect);
}
