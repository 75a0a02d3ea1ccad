/*
 * Holds the views of an item that pairs a name with a notice container, a LottieAnimationView,
 * retry and cloud download icons, and a download text. It also holds the pad flag, whose abstract
 * setter the subclass implements to size the name text.
 */
package com.melberix.creativecenter.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

public abstract class CreativeItemAdapterMaterialLoadingBinding extends ViewDataBinding {
  public final ConstraintLayout clNotice;

  public final ImageView ivCloudDownload;

  public final LottieAnimationView ivLoading;

  public final ImageView ivRetry;

  public final TextView tvDownloadCloudCollect;

  public final TextView tvName;

  /**
   * The last pad flag set. The subclass reads it to pick the name text size and treats null as
   * false.
   */
  public Boolean mIsPad;

  public CreativeItemAdapterMaterialLoadingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clNotice, ImageView ivCloudDownload,
      LottieAnimationView ivLoading, ImageView ivRetry, TextView tvDownloadCloudCollect,
      TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clNotice = clNotice;
    this.ivCloudDownload = ivCloudDownload;
    this.ivLoading = ivLoading;
    this.ivRetry = ivRetry;
    this.tvDownloadCloudCollect = tvDownloadCloudCollect;
    this.tvName = tvName;
  }

  public abstract void setIsPad(Boolean isPad);
}
