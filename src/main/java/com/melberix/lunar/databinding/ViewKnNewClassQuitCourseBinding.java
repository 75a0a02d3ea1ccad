/*
 * Binds a popup-style layout that is merged into a parent supplied by the caller, covering a top
 * ConstraintLayout, seven shape text views and a background view. inflate adds the layout's
 * content to the given parent and binds that parent, so getRoot returns the parent and not a view
 * created here. bind fetches the nine children by id in the order of the fields and builds the
 * holder only when all are present. Otherwise it throws a NullPointerException carrying the
 * resource name of the first id not found.
 */
package com.melberix.lunar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melberix.lunar.R;
import com.melberix.shapeableui.shape.CvShapeTextView;

public final class ViewKnNewClassQuitCourseBinding implements ViewBinding {
  /**
   * When the binding is built through inflate, this is the parent passed in, so its concrete class
   * depends on the caller.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final ConstraintLayout clTopPopupView;

  @NonNull
  public final CvShapeTextView stvFeedback;

  @NonNull
  public final CvShapeTextView stvNext;

  @NonNull
  public final CvShapeTextView stvPrevious;

  @NonNull
  public final CvShapeTextView stvQuit;

  @NonNull
  public final CvShapeTextView stvQuitRedo;

  @NonNull
  public final CvShapeTextView stvQuitShare;

  @NonNull
  public final CvShapeTextView stvQuitSubmit;

  @NonNull
  public final View vQuitBg;

  /**
   * Assigns the given views without checks; bind is what guarantees that none of them is null.
   */
  public ViewKnNewClassQuitCourseBinding(@NonNull View rootView,
      @NonNull ConstraintLayout clTopPopupView, @NonNull CvShapeTextView stvFeedback,
      @NonNull CvShapeTextView stvNext, @NonNull CvShapeTextView stvPrevious,
      @NonNull CvShapeTextView stvQuit, @NonNull CvShapeTextView stvQuitRedo,
      @NonNull CvShapeTextView stvQuitShare, @NonNull CvShapeTextView stvQuitSubmit,
      @NonNull View vQuitBg) {
    this.rootView = rootView;
    this.clTopPopupView = clTopPopupView;
    this.stvFeedback = stvFeedback;
    this.stvNext = stvNext;
    this.stvPrevious = stvPrevious;
    this.stvQuit = stvQuit;
    this.stvQuitRedo = stvQuitRedo;
    this.stvQuitShare = stvQuitShare;
    this.stvQuitSubmit = stvQuitSubmit;
    this.vQuitBg = vQuitBg;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewKnNewClassQuitCourseBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected here with the parameter name as the message, before any inflation
    // is attempted.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaching is required here: bind then runs on parent, and without attaching, the parent's
    // subtree would hold none of these children and the first lookup would fail.
    inflater.inflate(R.layout.view_kn_new_class_quit_course, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewKnNewClassQuitCourseBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first null, so only one missing id is reported even if several are
    // absent.
    missingId: {
      id = R.id.clTopPopupView;
      ConstraintLayout clTopPopupView = ViewBindings.findChildViewById(rootView, id);
      if (clTopPopupView == null) {
        break missingId;
      }

      id = R.id.stvFeedback;
      CvShapeTextView stvFeedback = ViewBindings.findChildViewById(rootView, id);
      if (stvFeedback == null) {
        break missingId;
      }

      id = R.id.stvNext;
      CvShapeTextView stvNext = ViewBindings.findChildViewById(rootView, id);
      if (stvNext == null) {
        break missingId;
      }

      id = R.id.stvPrevious;
      CvShapeTextView stvPrevious = ViewBindings.findChildViewById(rootView, id);
      if (stvPrevious == null) {
        break missingId;
      }

      id = R.id.stvQuit;
      CvShapeTextView stvQuit = ViewBindings.findChildViewById(rootView, id);
      if (stvQuit == null) {
        break missingId;
      }

      id = R.id.stvQuitRedo;
      CvShapeTextView stvQuitRedo = ViewBindings.findChildViewById(rootView, id);
      if (stvQuitRedo == null) {
        break missingId;
      }

      id = R.id.stvQuitShare;
      CvShapeTextView stvQuitShare = ViewBindings.findChildViewById(rootView, id);
      if (stvQuitShare == null) {
        break missingId;
      }

      id = R.id.stvQuitSubmit;
      CvShapeTextView stvQuitSubmit = ViewBindings.findChildViewById(rootView, id);
      if (stvQuitSubmit == null) {
        break missingId;
      }

      id = R.id.vQuitBg;
      View vQuitBg = ViewBindings.findChildViewById(rootView, id);
      if (vQuitBg == null) {
        break missingId;
      }

      // rootView is passed on without a cast, so any View is accepted as long as all nine children
      // are inside it.
      return new ViewKnNewClassQuitCourseBinding(rootView, clTopPopupView, stvFeedback, stvNext,
          stvPrevious, stvQuit, stvQuitRedo, stvQuitShare, stvQuitSubmit, vQuitBg);
    }
    // id still holds the id whose lookup returned null, and its resource name forms the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
