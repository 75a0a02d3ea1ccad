/*
 * Holds the views of a role-creation panel, including a DragRecyclerView, a RecyclerView, three
 * ConstraintLayouts and two ImageViews, plus one bindable ObserverAction variable. A subclass
 * passes the located views into the constructor and implements setObserver.
 */
package com.melberix.creativecenter.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.recyclerview.widget.RecyclerView;

import com.melberix.creativecenter.callback.ObserverAction;
import com.melberix.creativecenter.customview.DragRecyclerView;

public abstract class CreativeViewCreateRoleBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final ConstraintLayout clBg;

  @NonNull
  public final ConstraintLayout clFunc;

  @NonNull
  public final FrameLayout flBottom;

  @NonNull
  public final ConstraintLayout flScreenLayout;

  @NonNull
  public final ImageView ivAddScreen;

  @NonNull
  public final ImageView ivDelScreen;

  @NonNull
  public final DragRecyclerView rvRoles;

  @NonNull
  public final RecyclerView rvScreens;

  @NonNull
  public final TextView tvAddRole;

  @Bindable
  public ObserverAction mObserver;

  /**
   * The nine views are final and set once here; _localFieldCount tells the base class how many
   * observable fields the subclass tracks.
   */
  public CreativeViewCreateRoleBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clBg, ConstraintLayout clFunc, FrameLayout flBottom,
      ConstraintLayout flScreenLayout, ImageView ivAddScreen, ImageView ivDelScreen,
      DragRecyclerView rvRoles, RecyclerView rvScreens, TextView tvAddRole) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clBg = clBg;
    this.clFunc = clFunc;
    this.flBottom = flBottom;
    this.flScreenLayout = flScreenLayout;
    this.ivAddScreen = ivAddScreen;
    this.ivDelScreen = ivDelScreen;
    this.rvRoles = rvRoles;
    this.rvScreens = rvScreens;
    this.tvAddRole = tvAddRole;
  }

  /**
   * Abstract, so the concrete binding decides how a new observer is stored and rebound.
   */
  public abstract void setObserver(@Nullable ObserverAction observer);
}
