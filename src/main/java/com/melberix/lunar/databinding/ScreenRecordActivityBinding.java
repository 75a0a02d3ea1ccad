/*
 * Declares the typed fields for a screen-recording preview page bound through the data binding
 * library: a video view, close and upload controls, a top background, and a nested loading layout.
 * The class is abstract, and its concrete subclass resolves the views and passes them in. The
 * constructor forwards the binding component, root and observable field count to ViewDataBinding
 * before storing each view.
 */
package com.melberix.lunar.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cn.melberix.mediaplayer.core.player.CMVideoView;

import com.melberix.lunar.view.FontTextView;

public abstract class ScreenRecordActivityBinding extends ViewDataBinding {
  /**
   * Holds the binding object of an included full-screen loading layout rather than a plain view,
   * so that layout's children are reached through this field.
   */
  @NonNull
  public final BaseLayoutLoadingFullscreenBinding srLoadingWrap;

  @NonNull
  public final ImageView srPreviewClose;

  @NonNull
  public final View srPreviewTopBg;

  @NonNull
  public final View srPreviewUpload;

  @NonNull
  public final FontTextView srPreviewUploadContent;

  @NonNull
  public final ImageView srPreviewUploadIcon;

  @NonNull
  public final CMVideoView srPreviewVideo;

  @NonNull
  public final View srloadingWrapBg;

  /**
   * Parameters are filled by position from the subclass call, so reordering the several View-typed
   * ones would silently swap srPreviewTopBg, srPreviewUpload and srloadingWrapBg.
   */
  public ScreenRecordActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BaseLayoutLoadingFullscreenBinding srLoadingWrap, ImageView srPreviewClose, View srPreviewTopBg,
      View srPreviewUpload, FontTextView srPreviewUploadContent, ImageView srPreviewUploadIcon,
      CMVideoView srPreviewVideo, View srloadingWrapBg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.srLoadingWrap = srLoadingWrap;
    this.srPreviewClose = srPreviewClose;
    this.srPreviewTopBg = srPreviewTopBg;
    this.srPreviewUpload = srPreviewUpload;
    this.srPreviewUploadContent = srPreviewUploadContent;
    this.srPreviewUploadIcon = srPreviewUploadIcon;
    this.srPreviewVideo = srPreviewVideo;
    this.srloadingWrapBg = srloadingWrapBg;
  }
}
