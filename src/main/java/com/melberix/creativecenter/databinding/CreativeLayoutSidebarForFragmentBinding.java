/*
 * Declares the typed view holder for the sidebar layout. It keeps final references to the layout's
 * views and two variables, a SidebarVM and a CmSideBarForFragment, whose setters a subclass
 * implements.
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

public abstract class CreativeLayoutSidebarForFragmentBinding extends ViewDataBinding {
  /**
   * Both variables may be null; the implementation checks for null before reading either one, both
   * when binding and on clicks.
   */
  public SidebarVM mVm;

  public CmSideBarForFragment mSidebar;

  public final ConstraintLayout bottom;

  public final ImageView flCurrentActor;

  public final ImageView ivCurrentActor;

  public final ImageView ivScreen;

  public final ImageView run;

  public final ConstraintLayout sideRoot;

  public final CmSwitchView sw;

  public final FrameLayout topview;

  /**
   * The local field count tells the base class how many observable fields the subclass watches.
   */
  public CreativeLayoutSidebarForFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout bottom, ImageView flCurrentActor,
      ImageView ivCurrentActor, ImageView ivScreen, ImageView run, ConstraintLayout sideRoot,
      CmSwitchView sw, FrameLayout topview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottom = bottom;
    this.flCurrentActor = flCurrentActor;
    this.ivCurrentActor = ivCurrentActor;
    this.ivScreen = ivScreen;
    this.run = run;
    this.sideRoot = sideRoot;
    this.sw = sw;
    this.topview = topview;
  }

  /**
   * Implementations store the model and mark it dirty so the next binding pass recomputes the
   * button visibilities.
   */
  public abstract void setVm(@Nullable SidebarVM vm);

  public abstract void setSidebar(@Nullable CmSideBarForFragment sidebar);
}
