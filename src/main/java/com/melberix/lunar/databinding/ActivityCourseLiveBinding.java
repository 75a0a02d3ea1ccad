/*
 * Typed view holder for a layout whose root ConstraintLayout holds a shaped frame layout, a back
 * image, a LoadView2 and a MelberixWeb view. inflate creates the layout without attaching it, may
 * then add it to the parent, and delegates to bind. bind looks up the children in a fixed order
 * and throws on the first missing one, so every field of a binding returned by bind is non-null.
 */
package com.melberix.lunar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.melberix.cv.imview.R;
import cn.melberix.ui.web.MelberixWeb;

import com.melberix.lunar.view.LoadView2;
import com.melberix.shapeableui.shape.CvShapeFrameLayout;

public final class ActivityCourseLiveBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final CvShapeFrameLayout cflBack;

  /**
   * This is the root itself, the same object as rootView.
   */
  public final ConstraintLayout clParent;

  public final ImageView ivBack;

  public final LoadView2 loading;

  public final MelberixWeb webView;

  public ActivityCourseLiveBinding(ConstraintLayout rootView,
      CvShapeFrameLayout cflBack, ConstraintLayout clParent,
      ImageView ivBack, LoadView2 loading, MelberixWeb webView) {
    this.rootView = rootView;
    this.cflBack = cflBack;
    this.clParent = clParent;
    this.ivBack = ivBack;
    this.loading = loading;
    this.webView = webView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityCourseLiveBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityCourseLiveBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent must be non-null when attachToParent is true, because addView is called on it.
    View root = inflater.inflate(2131558486, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityCourseLiveBinding bind(View rootView) {
    int id;
    // The lookups stop at the first missing view, and id keeps that view's id for the message. For
    // example, if cflBack is found but ivBack is missing, the loading and web view lookups never
    // run.
    missingId: {
      id = 2131362479;
      CvShapeFrameLayout cflBack = ViewBindings.findChildViewById(rootView, id);
      if (cflBack == null) {
        break missingId;
      }

      // This is a cast of the root, not a lookup. It runs after cflBack is found and throws
      // ClassCastException if the root is another type.
      ConstraintLayout clParent = (ConstraintLayout) rootView;

      id = 2131363639;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.loading;
      LoadView2 loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = 2131366683;
      MelberixWeb webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new ActivityCourseLiveBinding((ConstraintLayout) rootView, cflBack, clParent, ivBack,
          loading, webView);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
