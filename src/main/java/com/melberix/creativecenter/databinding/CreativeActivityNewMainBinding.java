/*
 * Abstract binding for a main editing screen. It exposes final references to custom keyboard,
 * sidebar, function bar, role display and debug views, a text input, a progress bar, four
 * guidelines, cover and shadow views, two view stubs and one nested loading binding. The
 * constructor receives every reference already resolved and only stores it. There are no bound
 * variables or setters, so the views change only through code that uses these fields.
 */
package com.melberix.creativecenter.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.melberix.creativecenter.customview.CmDisplayRoleView;
import com.melberix.creativecenter.customview.CmHanshuBar;
import com.melberix.creativecenter.customview.CmKeyboardDiscView;
import com.melberix.creativecenter.customview.CmSideBar;
import com.melberix.creativecenter.customview.CreateDebugView;
import com.melberix.creativecenter.pop.CreateBlockAcotorPop;

public abstract class CreativeActivityNewMainBinding extends ViewDataBinding {

  /**
   * A ViewStubProxy wraps a stub that is inflated on demand; its getRoot and getBinding give null
   * until then.
   */
  public final ViewStubProxy bcmWeb;

  public final Guideline bottomLine;

  public final CmKeyboardDiscView cav;

  /**
   * Also a stub proxy, so its content exists only after inflation.
   */
  public final ViewStubProxy cfbv;

  public final CmHanshuBar chb;

  public final ConstraintLayout clKeyboard;

  /**
   * This is the binding object of an included layout, not a view; its own views are reached
   * through its fields.
   */
  public final CreativeRnWaitingBinding creativeLoading;

  public final EditText edit;

  public final CreateBlockAcotorPop flBlockActor;

  public final FrameLayout flCover;

  public final CreateDebugView flDebug;

  public final FrameLayout flProgress;

  public final ImageView ivActorListCover;

  public final ImageView ivArrowDown;

  public final ImageView ivCutActorHeader;

  public final CmSideBar left;

  public final Guideline line2;

  public final Guideline lineDebug;

  public final LinearLayout llCurrentActor;

  public final CmDisplayRoleView middle;

  public final ProgressBar progress;

  public final ConstraintLayout rootview;

  public final View sidebarCover;

  public final Guideline topLine;

  public final TextView tvCutActorName;

  public final View vCover;

  public final View viewShadow;

  public final FrameLayout vsVideo;

  /**
   * Arguments follow the alphabetical order of the field names, not the layout order. A subclass
   * must pass each view in exactly this position, because swapping two arguments of the same type,
   * such as two of the four Guidelines, would still compile and bind the wrong view.
   */
  public CreativeActivityNewMainBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ViewStubProxy bcmWeb,
      Guideline bottomLine, CmKeyboardDiscView cav, ViewStubProxy cfbv, CmHanshuBar chb,
      ConstraintLayout clKeyboard, CreativeRnWaitingBinding creativeLoading, EditText edit,
      CreateBlockAcotorPop flBlockActor, FrameLayout flCover,
      CreateDebugView flDebug, FrameLayout flProgress,
      ImageView ivActorListCover, ImageView ivArrowDown,
      ImageView ivCutActorHeader, CmSideBar left, Guideline line2, Guideline lineDebug,
      LinearLayout llCurrentActor, CmDisplayRoleView middle, ProgressBar progress,
      ConstraintLayout rootview, View sidebarCover, Guideline topLine,
      TextView tvCutActorName, View vCover, View viewShadow,
      FrameLayout vsVideo) {
    // The observable-field count goes to ViewDataBinding before any view is stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.bcmWeb = bcmWeb;
    this.bottomLine = bottomLine;
    this.cav = cav;
    this.cfbv = cfbv;
    this.chb = chb;
    this.clKeyboard = clKeyboard;
    // Stored like the views, though it is a binding with its own root and lifecycle.
    this.creativeLoading = creativeLoading;
    this.edit = edit;
    this.flBlockActor = flBlockActor;
    this.flCover = flCover;
    this.flDebug = flDebug;
    this.flProgress = flProgress;
    this.ivActorListCover = ivActorListCover;
    this.ivArrowDown = ivArrowDown;
    this.ivCutActorHeader = ivCutActorHeader;
    this.left = left;
    this.line2 = line2;
    this.lineDebug = lineDebug;
    this.llCurrentActor = llCurrentActor;
    this.middle = middle;
    this.progress = progress;
    this.rootview = rootview;
    this.sidebarCover = sidebarCover;
    this.topLine = topLine;
    this.tvCutActorName = tvCutActorName;
    this.vCover = vCover;
    this.viewShadow = viewShadow;
    // Held as a plain FrameLayout rather than a stub proxy, so it is present as soon as the layout
    // is inflated.
    this.vsVideo = vsVideo;
  }
}
