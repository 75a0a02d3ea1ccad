/*
 * Declares the view references and the ScreenSelectVM variable for the screen-selection layout; a
 * subclass supplies setVm and the binding logic. The constructor only stores the views it is
 * handed, which must already be resolved from the inflated tree. It passes the local field count
 * up to ViewDataBinding.
 */
package com.melberix.creativecenter.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melberix.creativecenter.vm.ScreenSelectVM;

public abstract class CreativeLayoutScreenselectBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clFunc;

  @NonNull
  public final ConstraintLayout flScreenLayout;

  @NonNull
  public final ImageView ivAddScreen;

  @NonNull
  public final ImageView ivDelScreen;

  @NonNull
  public final ImageView ivScreen;

  @NonNull
  public final RecyclerView rvScreens;

  /**
   * Holds the last model given to setVm; the implementation reads it both when binding sizes and
   * when a click arrives.
   */
  @Bindable
  public ScreenSelectVM mVm;

  public CreativeLayoutScreenselectBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clFunc, ConstraintLayout flScreenLayout,
      ImageView ivAddScreen, ImageView ivDelScreen, ImageView ivScreen, RecyclerView rvScreens) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clFunc = clFunc;
    this.flScreenLayout = flScreenLayout;
    this.ivAddScreen = ivAddScreen;
    this.ivDelScreen = ivDelScreen;
    this.ivScreen = ivScreen;
    this.rvScreens = rvScreens;
  }

  public abstract void setVm(@Nullable ScreenSelectVM vm);
}
