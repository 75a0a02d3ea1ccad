/*
 * Wraps the in-app web page layout with typed references to its web view, its two progress
 * indicators, its title bar and its two image buttons. inflate always inflates unattached, adds
 * the root to the parent only when asked, then passes it to bind. bind looks up each child by id
 * in order and either builds the binding or throws a NullPointerException naming the first id it
 * cannot find.
 */
package com.melberix.toolssdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melberix.toolssdk.R;
import com.melberix.toolssdk.view.progress.WebViewProgressBar;

public final class ToolsdkActivityWebBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivQuite;

  @NonNull
  public final ImageView ivRefresh;

  @NonNull
  public final WebViewProgressBar progressBar;

  @NonNull
  public final ProgressBar progressCircular;

  @NonNull
  public final ConstraintLayout titleBar;

  @NonNull
  public final WebView webView;

  public ToolsdkActivityWebBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivQuite,
      @NonNull ImageView ivRefresh, @NonNull WebViewProgressBar progressBar,
      @NonNull ProgressBar progressCircular, @NonNull ConstraintLayout titleBar,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.ivQuite = ivQuite;
    this.ivRefresh = ivRefresh;
    this.progressBar = progressBar;
    this.progressCircular = progressCircular;
    this.titleBar = titleBar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolsdkActivityWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolsdkActivityWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attachment so the returned view is the layout root, not parent; parent is
    // still used for layout params when non-null.
    View root = inflater.inflate(R.layout.toolsdk_activity_web, parent, false);
    // Requires a non-null parent when attachToParent is true; otherwise addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolsdkActivityWebBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      // Recording the id first lets the error path name the exact view that was not found.
      id = R.id.iv_quite;
      ImageView ivQuite = ViewBindings.findChildViewById(rootView, id);
      if (ivQuite == null) {
        break missingId;
      }

      id = R.id.iv_refresh;
      ImageView ivRefresh = ViewBindings.findChildViewById(rootView, id);
      if (ivRefresh == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      // WebViewProgressBar is a project class; a view with this id but another type fails here
      // with a ClassCastException.
      WebViewProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_circular;
      ProgressBar progressCircular = ViewBindings.findChildViewById(rootView, id);
      if (progressCircular == null) {
        break missingId;
      }

      id = R.id.title_bar;
      ConstraintLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout, so binding any other root type throws a
      // ClassCastException.
      return new ToolsdkActivityWebBinding((ConstraintLayout) rootView, ivQuite, ivRefresh,
          progressBar, progressCircular, titleBar, webView);
    }
    // Converts the failing numeric id into its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
