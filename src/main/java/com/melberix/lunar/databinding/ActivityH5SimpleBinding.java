/*
 * Typed view holder for a layout with a toolbar ConstraintLayout, a back image, a FontTextView
 * title and a DWebView. inflate builds the layout without attaching it, may then add it to the
 * parent, and hands it to bind. bind resolves the four children by id in order and fails with a
 * NullPointerException that names the first id it did not find.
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

import com.melberix.creativestore.dsbridge.DWebView;
import com.melberix.lunar.view.FontTextView;

public final class ActivityH5SimpleBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ImageView ivBack;

  /**
   * This is a child looked up by id, so it is a different object from rootView.
   */
  public final ConstraintLayout toolbar;

  public final FontTextView tvTitle;

  public final DWebView webview;

  public ActivityH5SimpleBinding(ConstraintLayout rootView, ImageView ivBack,
      ConstraintLayout toolbar, FontTextView tvTitle, DWebView webview) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
    this.webview = webview;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityH5SimpleBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityH5SimpleBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the view explicitly keeps root as the inflated layout
    // rather than the parent, and bind needs that view as its search root.
    View root = inflater.inflate(2131558502, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findChildViewById searches the subtree below rootView, so nested views are found at any depth.
   */
  public static ActivityH5SimpleBinding bind(View rootView) {
    int id;
    missingId: {
      id = 2131363639;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = 2131365770;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The order only matters for the error. A layout missing both the title and the web view
      // reports the title's id, because the search stops there.
      id = R.id.tvTitle;
      FontTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.webview;
      DWebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      return new ActivityH5SimpleBinding((ConstraintLayout) rootView, ivBack, toolbar, tvTitle,
          webview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
