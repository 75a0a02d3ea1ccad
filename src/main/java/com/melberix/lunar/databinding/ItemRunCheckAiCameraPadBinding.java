/*
 * Exposes the five views of the ItemRunCheckAiCameraPad row as final fields. It matches
 * ItemRunCheckAiCameraBinding except that value is a CvShapeTextView rather than a FontTextView.
 * There are no variables or setters, and the subclass passes the views in.
 */
package com.melberix.lunar.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.melberix.lunar.view.FontTextView;
import com.melberix.shapeableui.shape.CvShapeTextView;

public abstract class ItemRunCheckAiCameraPadBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivHelp;

  @NonNull
  public final FontTextView key;

  @NonNull
  public final TextView tvCheckResult;

  @NonNull
  public final CvShapeTextView tvRetry;

  @NonNull
  public final CvShapeTextView value;

  /**
   * _localFieldCount sizes ViewDataBinding's observed-field tracking; the subclass passes 0.
   */
  public ItemRunCheckAiCameraPadBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivHelp, FontTextView key, TextView tvCheckResult,
      CvShapeTextView tvRetry, CvShapeTextView value) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivHelp = ivHelp;
    this.key = key;
    this.tvCheckResult = tvCheckResult;
    this.tvRetry = tvRetry;
    this.value = value;
  }
}
