/*
 * Holds typed references to the views of a loading-and-error status layout, so callers reach them
 * without repeated lookups. Instances come from inflate, which inflates the layout and hands its
 * root to bind, or from bind directly on an already inflated view. bind looks up seven child views
 * by ID in a fixed order and builds the holder only when all are found. Otherwise it throws,
 * naming the first ID that was absent. getRoot returns the outer ConstraintLayout.
 */
package com.melberix.toolssdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melberix.toolssdk.R;

public final class ToolsdkViewstubMusicLoadingStatusBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Group groupLoading;

  @NonNull
  public final Group groupShowError;

  @NonNull
  public final ImageView ivImageError;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView tvErrorText;

  @NonNull
  public final TextView tvLoadingText;

  @NonNull
  public final TextView tvRetry;

  public ToolsdkViewstubMusicLoadingStatusBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group groupLoading, @NonNull Group groupShowError,
      @NonNull ImageView ivImageError, @NonNull ProgressBar progress,
      @NonNull TextView tvErrorText, @NonNull TextView tvLoadingText, @NonNull TextView tvRetry) {
    this.rootView = rootView;
    this.groupLoading = groupLoading;
    this.groupShowError = groupShowError;
    this.ivImageError = ivImageError;
    this.progress = progress;
    this.tvErrorText = tvErrorText;
    this.tvLoadingText = tvLoadingText;
    this.tvRetry = tvRetry;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolsdkViewstubMusicLoadingStatusBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolsdkViewstubMusicLoadingStatusBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach always false and attaches separately below, so the returned view is the
    // layout's own root rather than the parent, which bind needs to cast to ConstraintLayout.
    View root = inflater.inflate(R.layout.toolsdk_viewstub_music_loading_status, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolsdkViewstubMusicLoadingStatusBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup break out while id still holds the ID that was
    // being searched for, so the error after the block can name it.
    missingId: {
      id = R.id.group_loading;
      Group groupLoading = ViewBindings.findChildViewById(rootView, id);
      if (groupLoading == null) {
        break missingId;
      }

      id = R.id.group_show_error;
      Group groupShowError = ViewBindings.findChildViewById(rootView, id);
      if (groupShowError == null) {
        break missingId;
      }

      id = R.id.iv_image_error;
      ImageView ivImageError = ViewBindings.findChildViewById(rootView, id);
      if (ivImageError == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.tv_error_text;
      TextView tvErrorText = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorText == null) {
        break missingId;
      }

      id = R.id.tv_loading_text;
      TextView tvLoadingText = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadingText == null) {
        break missingId;
      }

      id = R.id.tv_retry;
      TextView tvRetry = ViewBindings.findChildViewById(rootView, id);
      if (tvRetry == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout; any other root type throws
      // ClassCastException here, even after every child lookup has succeeded.
      return new ToolsdkViewstubMusicLoadingStatusBinding((ConstraintLayout) rootView,
          groupLoading, groupShowError, ivImageError, progress, tvErrorText, tvLoadingText,
          tvRetry);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so a missing tv_retry
    // is reported by name rather than as an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
