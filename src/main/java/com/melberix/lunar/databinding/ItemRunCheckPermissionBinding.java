/*
 * Holds direct references to one shaped image view and four text views resolved from an inflated
 * layout. It declares no data variable, so callers set the views' content themselves; the
 * constructor only stores the references its subclass casts from the bindings array.
 */
package com.melberix.lunar.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.melberix.lunar.view.FontTextView;
import com.melberix.shapeableui.shape.CvShapeImageView;

public abstract class ItemRunCheckPermissionBinding extends ViewDataBinding {
  @NonNull
  public final CvShapeImageView ivIcon;

  @NonNull
  public final FontTextView key;

  @NonNull
  public final FontTextView tvOpen;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final FontTextView value;

  public ItemRunCheckPermissionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CvShapeImageView ivIcon, FontTextView key, FontTextView tvOpen,
      TextView tvTips, FontTextView value) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivIcon = ivIcon;
    this.key = key;
    this.tvOpen = tvOpen;
    this.tvTips = tvTips;
    this.value = value;
  }
}
