/*
 * Declares typed references to twenty-eight views of one layout, including a CommonTabLayout and a
 * PadPhotoWorkView, all set once through the constructor. The constructor passes the binding
 * component, root view and observed-field count to ViewDataBinding first. It then stores each view
 * in declaration order. No inflate helpers appear here, so instances come only through a subclass
 * constructor.
 */
package com.melberix.lunar.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

import com.melberix.lunar.view.FontTextView;
import com.melberix.lunar.view.PadPhotoWorkView;
import com.melberix.shapeableui.shape.CvShapeImageView;
import com.melberix.shapeableui.shape.CvShapeTextView;
import com.melberix.tablayout.CommonTabLayout;

/**
 * Shares many field names with LrActivityBinding, but several types differ. bgContent is a plain
 * LinearLayout, lrIconContent and lrIconHead are CvShapeImageView, and viewPhotoWork is
 * PadPhotoWorkView, so code handling both bindings must not assume one set of types.
 */
public abstract class LrActivityPadBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout bgContent;

  @NonNull
  public final ConstraintLayout clBottom;

  @NonNull
  public final LinearLayout clBtn;

  @NonNull
  public final ConstraintLayout clProgramWork;

  @NonNull
  public final ConstraintLayout clTop;

  @NonNull
  public final FrameLayout flWorks;

  /**
   * A ConstraintLayout Group: a visibility set on it applies to every view it references.
   */
  @NonNull
  public final Group groupProgramWork;

  @NonNull
  public final CvShapeTextView homeworkList;

  @NonNull
  public final LinearLayout llProgramEmpty;

  /**
   * Held as its concrete CommonTabLayout type so its tab methods are reachable without a cast.
   */
  @NonNull
  public final CommonTabLayout llTab;

  @NonNull
  public final ImageView lrAvatar;

  @NonNull
  public final ImageView lrBack;

  @NonNull
  public final CvShapeTextView lrBottomEdit;

  @NonNull
  public final CvShapeTextView lrBottomShareSmall;

  @NonNull
  public final FontTextView lrContent;

  @NonNull
  public final CvShapeImageView lrIconContent;

  @NonNull
  public final CvShapeImageView lrIconHead;

  /**
   * Typed only as View; callers needing a narrower type must cast.
   */
  @NonNull
  public final View lrIconLine;

  @NonNull
  public final ImageView lrIconPlay;

  @NonNull
  public final CvShapeTextView lrName;

  @NonNull
  public final FontTextView lrTitle;

  @NonNull
  public final ConstraintLayout lrWrap;

  @NonNull
  public final CvShapeTextView stvContinue;

  @NonNull
  public final CvShapeTextView stvExplainWork;

  @NonNull
  public final CvShapeTextView stvSubmitPhotoWork;

  @NonNull
  public final CvShapeTextView stvSubmitProgramWork;

  /**
   * PadPhotoWorkView rather than the PhotoWorkView used in LrActivityBinding, so each binding
   * exposes its own photo-work view API.
   */
  @NonNull
  public final PadPhotoWorkView viewPhotoWork;

  @NonNull
  public final CvShapeTextView viewReport;

  /**
   * Twenty-eight views follow the three base arguments in declaration order. Nine of them are
   * CvShapeTextView, so a subclass that swaps two still compiles but wires the wrong views.
   */
  public LrActivityPadBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout bgContent, ConstraintLayout clBottom, LinearLayout clBtn,
      ConstraintLayout clProgramWork, ConstraintLayout clTop, FrameLayout flWorks,
      Group groupProgramWork, CvShapeTextView homeworkList, LinearLayout llProgramEmpty,
      CommonTabLayout llTab, ImageView lrAvatar, ImageView lrBack, CvShapeTextView lrBottomEdit,
      CvShapeTextView lrBottomShareSmall, FontTextView lrContent, CvShapeImageView lrIconContent,
      CvShapeImageView lrIconHead, View lrIconLine, ImageView lrIconPlay, CvShapeTextView lrName,
      FontTextView lrTitle, ConstraintLayout lrWrap, CvShapeTextView stvContinue,
      CvShapeTextView stvExplainWork, CvShapeTextView stvSubmitPhotoWork,
      CvShapeTextView stvSubmitProgramWork, PadPhotoWorkView viewPhotoWork,
      CvShapeTextView viewReport) {
    // ViewDataBinding receives the component, root and observed-field count; the view fields below
    // are stored only after it returns.
    super(_bindingComponent, _root, _localFieldCount);
    this.bgContent = bgContent;
    this.clBottom = clBottom;
    this.clBtn = clBtn;
    this.clProgramWork = clProgramWork;
    this.clTop = clTop;
    this.flWorks = flWorks;
    this.groupProgramWork = groupProgramWork;
    this.homeworkList = homeworkList;
    this.llProgramEmpty = llProgramEmpty;
    this.llTab = llTab;
    this.lrAvatar = lrAvatar;
    this.lrBack = lrBack;
    this.lrBottomEdit = lrBottomEdit;
    this.lrBottomShareSmall = lrBottomShareSmall;
    this.lrContent = lrContent;
    this.lrIconContent = lrIconContent;
    this.lrIconHead = lrIconHead;
    this.lrIconLine = lrIconLine;
    this.lrIconPlay = lrIconPlay;
    this.lrName = lrName;
    this.lrTitle = lrTitle;
    this.lrWrap = lrWrap;
    this.stvContinue = stvContinue;
    this.stvExplainWork = stvExplainWork;
    this.stvSubmitPhotoWork = stvSubmitPhotoWork;
    this.stvSubmitProgramWork = stvSubmitProgramWork;
    this.viewPhotoWork = viewPhotoWork;
    this.viewReport = viewReport;
  }
}
