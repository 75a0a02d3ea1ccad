/*
 * Declares typed references to twenty-nine views of a screen layout, plus two ways to inflate that
 * layout with no parent. Both inflate calls reach ViewDataBinding.inflateInternal with a null
 * parent and attachToRoot false, so the caller gets a detached root to place itself. The
 * constructor passes the component, root and observed-field count to ViewDataBinding, then stores
 * each view. Every field is therefore final and set before any caller sees the object.
 */
package com.melberix.lunar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melberix.lunar.view.FontTextView;
import com.melberix.lunar.view.PhotoWorkView;
import com.melberix.shapeableui.shape.CvShapeLinearLayout;
import com.melberix.shapeableui.shape.CvShapeTextView;

/**
 * Only declares the view fields and inflate entry points; a subclass must resolve the views and
 * pass them in.
 */
public abstract class LrActivityBinding extends ViewDataBinding {
  @NonNull
  public final CvShapeLinearLayout bgContent;

  /**
   * A ConstraintLayout Group: a visibility set on it applies to every view it references, not only
   * to itself.
   */
  @NonNull
  public final Group groupProgramWork;

  /**
   * Typed only as View, like line, lrIconLine and lrTitleBg, so callers needing a narrower type
   * must cast.
   */
  @NonNull
  public final View icRetry;

  @NonNull
  public final View line;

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
  public final ImageView lrIconContent;

  @NonNull
  public final CvShapeTextView lrIconHead;

  @NonNull
  public final View lrIconLine;

  @NonNull
  public final ImageView lrIconPlay;

  @NonNull
  public final CvShapeTextView lrName;

  /**
   * Held as NestedScrollView so scroll position and listeners are available without a cast.
   */
  @NonNull
  public final NestedScrollView lrScrollView;

  @NonNull
  public final FontTextView lrTitle;

  @NonNull
  public final ImageView lrTitleBack;

  @NonNull
  public final View lrTitleBg;

  @NonNull
  public final FontTextView lrTitleContent;

  @NonNull
  public final ConstraintLayout lrWrap;

  @NonNull
  public final CvShapeTextView stvContinue;

  @NonNull
  public final CvShapeTextView stvExplainWork;

  @NonNull
  public final CvShapeTextView stvHomeworkList;

  @NonNull
  public final CvShapeTextView stvHomeworkListContent;

  @NonNull
  public final CvShapeTextView stvSubmitProgramWork;

  @NonNull
  public final FontTextView tvFullComments;

  /**
   * A plain TextView, unlike the FontTextView fields around it, so FontTextView-specific calls are
   * not available on it.
   */
  @NonNull
  public final TextView tvProgramWorkTitle;

  /**
   * Typed as PhotoWorkView; LrActivityPadBinding declares its own viewPhotoWork with a different
   * type, so code shared between the two cannot assume one class.
   */
  @NonNull
  public final PhotoWorkView viewPhotoWork;

  @NonNull
  public final CvShapeTextView viewReport;

  /**
   * Twenty-nine views follow the three base arguments in declaration order. Ten of them are
   * CvShapeTextView, so a misordered call still compiles but wires the wrong views.
   */
  public LrActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CvShapeLinearLayout bgContent, Group groupProgramWork, View icRetry, View line,
      ImageView lrAvatar, ImageView lrBack, CvShapeTextView lrBottomEdit,
      CvShapeTextView lrBottomShareSmall, FontTextView lrContent, ImageView lrIconContent,
      CvShapeTextView lrIconHead, View lrIconLine, ImageView lrIconPlay, CvShapeTextView lrName,
      NestedScrollView lrScrollView, FontTextView lrTitle, ImageView lrTitleBack, View lrTitleBg,
      FontTextView lrTitleContent, ConstraintLayout lrWrap, CvShapeTextView stvContinue,
      CvShapeTextView stvExplainWork, CvShapeTextView stvHomeworkList,
      CvShapeTextView stvHomeworkListContent, CvShapeTextView stvSubmitProgramWork,
      FontTextView tvFullComments, TextView tvProgramWorkTitle, PhotoWorkView viewPhotoWork,
      CvShapeTextView viewReport) {
    // Must come first; the view fields are stored only after ViewDataBinding has taken the
    // component and root.
    super(_bindingComponent, _root, _localFieldCount);
    this.bgContent = bgContent;
    this.groupProgramWork = groupProgramWork;
    this.icRetry = icRetry;
    this.line = line;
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
    this.lrScrollView = lrScrollView;
    this.lrTitle = lrTitle;
    this.lrTitleBack = lrTitleBack;
    this.lrTitleBg = lrTitleBg;
    this.lrTitleContent = lrTitleContent;
    this.lrWrap = lrWrap;
    this.stvContinue = stvContinue;
    this.stvExplainWork = stvExplainWork;
    this.stvHomeworkList = stvHomeworkList;
    this.stvHomeworkListContent = stvHomeworkListContent;
    this.stvSubmitProgramWork = stvSubmitProgramWork;
    this.tvFullComments = tvFullComments;
    this.tvProgramWorkTitle = tvProgramWorkTitle;
    this.viewPhotoWork = viewPhotoWork;
    this.viewReport = viewReport;
  }

  /**
   * Uses DataBindingUtil's default component and takes no parent, so the result is not attached to
   * any view hierarchy.
   */
  @NonNull
  public static LrActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes the layout id with a null parent and attachToRoot false to inflateInternal; component
   * may be null.
   */
  @NonNull
  @Deprecated
  public static LrActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LrActivityBinding>inflateInternal(inflater, 2131559544, null, false, component);
  }
}
