/*
 * Declares the typed view holder for the Pad sidebar layout. It holds the same two variables and
 * views as CreativeLayoutSidebarForFragmentBinding, plus the back, blockBack, restore and
 * blockRestore image views. A subclass implements the setters, which store the variable and
 * schedule a rebind.
 */
package com.melberix.creativecenter.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.melberix.creativecenter.customview.CmSideBarForFragment;
import com.melberix.creativecenter.customview.CmSwitchView;
import com.melberix.creativecenter.vm.SidebarVM;

public abstract class CreativeLayoutSidebarForFragmentPadBinding extends ViewDataBinding {
  /**
   * May be null; it is replaced only through setVm.
   */
  public SidebarVM mVm;

  public CmSideBarForFragment mSidebar;

  public final ImageView back;

  public final ImageView blockBack;

  public final ImageView blockRestore;

  public final ConstraintLayout bottom;

  public final ImageView flCurrentActor;

  public final ImageView ivCurrentActor;

  public final ImageView ivScreen;

  public final ImageView restore;

  public final ImageView run;

  public final ConstraintLayout sideRoot;

  public final CmSwitchView sw;

  public final FrameLayout topview;

  /**
   * Each view arrives already cast, in the order of the parameter list. The local field count says
   * how many observable fields the subclass may watch.
   */
  public CreativeLayoutSidebarForFragmentPadBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView back, ImageView blockBack, ImageView blockRestore,
      ConstraintLayout bottom, ImageView flCurrentActor, ImageView ivCurrentActor,
      ImageView ivScreen, ImageView restore, ImageView run, ConstraintLayout sideRoot,
      CmSwitchView sw, FrameLayout topview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.blockBack = blockBack;
    this.blockRestore = blockRestore;
    this.bottom = bottom;
    this.flCurrentActor = flCurrentActor;
    this.ivCurrentActor = ivCurrentActor;
    this.ivScreen = ivScreen;
    this.restore = restore;
    this.run = run;
    this.sideRoot = sideRoot;
    this.sw = sw;
    this.topview = topview;
  }

  /**
   * The setters are abstract so that the implementation can mark its own dirty bits and request a
   * rebind.
   */
  public abstract void setVm(@Nullable SidebarVM vm);

  public abstract void setSidebar(@Nullable CmSideBarForFragment sidebar);
}
