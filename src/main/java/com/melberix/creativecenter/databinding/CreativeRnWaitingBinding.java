/*
 * Holds the views of a waiting screen for a concrete binding to use: a back image, a
 * FrameImageView loading indicator, a retry text and a go-to-work text, each assigned once in the
 * constructor.
 */
package com.melberix.creativecenter.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.melberix.creativecenter.customview.FrameImageView;

public abstract class CreativeRnWaitingBinding extends ViewDataBinding {
  public final ImageView ivDownloadCloudBack;

  public final FrameImageView ivLoading;

  public final TextView tvDownloadCloudRetry;

  public final TextView tvGoToWork;

  /**
   * Declares no variables; subclasses only supply the four resolved views.
   */
  public CreativeRnWaitingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivDownloadCloudBack, FrameImageView ivLoading, TextView tvDownloadCloudRetry,
      TextView tvGoToWork) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivDownloadCloudBack = ivDownloadCloudBack;
    this.ivLoading = ivLoading;
    this.tvDownloadCloudRetry = tvDownloadCloudRetry;
    this.tvGoToWork = tvGoToWork;
  }
}
