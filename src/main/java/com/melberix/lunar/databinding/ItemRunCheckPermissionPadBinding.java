/*
 * Holds direct references to one shaped image view and four text views resolved from an inflated
 * layout. No data variable is declared, so callers fill the views directly; the constructor only
 * stores the references that its subclass casts from the bindings array.
 */
package com.melberix.lunar.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.melberix.lunar.view.FontTextView;
import com.melberix.shapeableui.shape.CvShapeImageView;

public abstract class ItemRunCheckPermissionPadBinding extends ViewDataBinding {
  @NonNull
  public final CvShapeImageView ivIcon;

  @NonNull
  public final FontTextView key;

  @NonNull
  public final TextView tvHasPermission;

  @NonNull
  public final FontTextView tvOpen;

  @NonNull
  public final TextView tvTips;

  public ItemRunCheckPermissionPadBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CvShapeImageView ivIcon, FontTextView key, TextView tvHasPermission,
      FontTextView tvOpen, TextView tvTips) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivIcon = ivIcon;
    this.key = key;
    this.tvHasPermission = tvHasPermission;
    this.tvOpen = tvOpen;
    this.tvTips = tvTips;
  }
}
