/*
 * Declares the views and bindable inputs for a material sound row: the root ConstraintLayout, a
 * CmPlayMusic view and a choose ImageView, plus a MaterialActorBean and an isPad flag. The
 * constructor stores the views a subclass passes in, and the two abstract setters leave storing
 * the inputs to that subclass.
 */
package com.melberix.creativecenter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

public abstract class CreativeLayoutMaterialSoundBinding extends androidx.databinding.ViewDataBinding {

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clRoot;
  @NonNull
  public final com.melberix.creativecenter.customview.CmPlayMusic cpm;
  @NonNull
  public final android.widget.ImageView ivChoose;
  @Bindable
  public com.melberix.creativestore.bean.MaterialActorBean mData;
  @Bindable
  public java.lang.Boolean mIsPad;

  public CreativeLayoutMaterialSoundBinding(@NonNull Object _bindingComponent, @NonNull View _root, int _localFieldCount
    , @NonNull androidx.constraintlayout.widget.ConstraintLayout clRoot
    , @NonNull com.melberix.creativecenter.customview.CmPlayMusic cpm
    , @NonNull android.widget.ImageView ivChoose
  ) {
    // _localFieldCount tells the base class how many observable inputs the subclass will register.
    super(_bindingComponent, _root, _localFieldCount);
    this.clRoot = clRoot;
    this.cpm = cpm;
    this.ivChoose = ivChoose;
  }
  public abstract void setData(@Nullable com.melberix.creativestore.bean.MaterialActorBean Data);
  public abstract void setIsPad(@Nullable java.lang.Boolean IsPad);
}
