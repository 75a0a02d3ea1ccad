/*
 * Gives named, final access to the seventeen views of a second layout, with the same field names,
 * types and constructor order as LayoutPhotoWorkTakePictureBinding. Each type must still be used
 * with its own layout, because LayoutPhotoWorkTakePicturePadBindingImpl fills this one.
 */
package com.melberix.lunar.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cn.melberix.cvcamerax.CvCameraxView;

import com.melberix.shapeableui.shape.CvShapeFrameLayout;
import com.melberix.shapeableui.shape.CvShapeImageView;
import com.melberix.shapeableui.shape.CvShapeTextView;

/**
 * The two binding classes share no common type beyond ViewDataBinding, so code that needs both
 * layouts has to handle each class on its own.
 */
public abstract class LayoutPhotoWorkTakePicturePadBinding extends ViewDataBinding {
  @NonNull
  public final CvCameraxView cvCamerax;

  @NonNull
  public final CvShapeFrameLayout ivAlbum;

  @NonNull
  public final CvShapeImageView ivAlbumImg;

  @NonNull
  public final CvShapeImageView ivBack;

  @NonNull
  public final CvShapeTextView ivCommitBg;

  @NonNull
  public final ImageView ivIcon1;

  @NonNull
  public final CvShapeImageView ivPreview;

  @NonNull
  public final CvShapeImageView ivTakePicture;

  @NonNull
  public final LinearLayout llCameraDisableTips;

  @NonNull
  public final ProgressBar pbSubmitLoading;

  @NonNull
  public final LinearLayout permissionView;

  @NonNull
  public final CvShapeTextView tvEmpty;

  @NonNull
  public final CvShapeTextView tvGoSetting;

  @NonNull
  public final TextView tvPermissionDesc;

  @NonNull
  public final CvShapeTextView tvPreviewCount;

  @NonNull
  public final CvShapeTextView tvSubmit;

  @NonNull
  public final View viewMaskBlack;

  public LayoutPhotoWorkTakePicturePadBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CvCameraxView cvCamerax, CvShapeFrameLayout ivAlbum,
      CvShapeImageView ivAlbumImg, CvShapeImageView ivBack, CvShapeTextView ivCommitBg,
      ImageView ivIcon1, CvShapeImageView ivPreview, CvShapeImageView ivTakePicture,
      LinearLayout llCameraDisableTips, ProgressBar pbSubmitLoading, LinearLayout permissionView,
      CvShapeTextView tvEmpty, CvShapeTextView tvGoSetting, TextView tvPermissionDesc,
      CvShapeTextView tvPreviewCount, CvShapeTextView tvSubmit, View viewMaskBlack) {
    // The local field count decides how many observable fields ViewDataBinding tracks. The
    // subclass passes 0, so no change listener is ever registered.
    super(_bindingComponent, _root, _localFieldCount);
    this.cvCamerax = cvCamerax;
    this.ivAlbum = ivAlbum;
    this.ivAlbumImg = ivAlbumImg;
    this.ivBack = ivBack;
    this.ivCommitBg = ivCommitBg;
    this.ivIcon1 = ivIcon1;
    this.ivPreview = ivPreview;
    this.ivTakePicture = ivTakePicture;
    this.llCameraDisableTips = llCameraDisableTips;
    this.pbSubmitLoading = pbSubmitLoading;
    this.permissionView = permissionView;
    this.tvEmpty = tvEmpty;
    this.tvGoSetting = tvGoSetting;
    this.tvPermissionDesc = tvPermissionDesc;
    this.tvPreviewCount = tvPreviewCount;
    this.tvSubmit = tvSubmit;
    this.viewMaskBlack = viewMaskBlack;
  }
}
