/*
 * Declares the views of the sidebar layout and two bindable variables, a SidebarVM and a
 * CmSideBar, and leaves setVm, setSidebar and the binding logic to a subclass. The constructor
 * receives every view already resolved from the inflated tree and stores each in a final field, so
 * the fields cannot be reassigned for the life of the binding.
 */
package com.melberix.creativecenter.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.melberix.creativecenter.customview.CmSideBar;
import com.melberix.creativecenter.customview.CmSwitchView;
import com.melberix.creativecenter.vm.SidebarVM;

public abstract class CreativeLayoutSidebarBinding extends ViewDataBinding {
  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView blockBack;

  @NonNull
  public final ImageView blockRestore;

  @NonNull
  public final ImageView flCurrentActor;

  @NonNull
  public final ImageView ivCurrentActor;

  @NonNull
  public final ImageView ivScreen;

  @NonNull
  public final View line;

  @NonNull
  public final ImageView menu;

  @NonNull
  public final ImageView restore;

  @NonNull
  public final ImageView run;

  @NonNull
  public final ConstraintLayout sideBackground;

  @NonNull
  public final CmSwitchView sw;

  @NonNull
  public final ImageView upload;

  @Bindable
  public SidebarVM mVm;

  @Bindable
  public CmSideBar mSidebar;

  /**
   * Arguments must arrive in the declared order, since each one is stored in the field of the same
   * name without any checks.
   */
  public CreativeLayoutSidebarBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView back, ImageView blockBack, ImageView blockRestore,
      ImageView flCurrentActor, ImageView ivCurrentActor, ImageView ivScreen, View line,
      ImageView menu, ImageView restore, ImageView run, ConstraintLayout sideBackground,
      CmSwitchView sw, ImageView upload) {
    // The local field count tells ViewDataBinding how many observable slots the subclass watches.
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.blockBack = blockBack;
    this.blockRestore = blockRestore;
    this.flCurrentActor = flCurrentActor;
    this.ivCurrentActor = ivCurrentActor;
    this.ivScreen = ivScreen;
    this.line = line;
    this.menu = menu;
    this.restore = restore;
    this.run = run;
    this.sideBackground = sideBackground;
    this.sw = sw;
    this.upload = upload;
  }

  public abstract void setVm(@Nullable SidebarVM vm);

  public abstract void setSidebar(@Nullable CmSideBar sidebar);
}
