/*
 * Exposes five views of one layout as final fields, and binds an already-inflated view to
 * R.layout.layout_preview_image. Both bind methods lead to ViewDataBinding.bind, which builds the
 * binding registered for that layout id.
 */
package com.melberix.lunar.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import cn.melberix.cv.imview.R;
import com.melberix.shapeableui.shape.CvShapeImageView;
import com.melberix.shapeableui.shape.CvShapeTextView;

public abstract class LayoutPreviewImageBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final CvShapeImageView ivDelete;

  @NonNull
  public final CvShapeImageView ivDismiss;

  @NonNull
  public final CvShapeTextView tvCurrentCount;

  @NonNull
  public final ViewPager2 viewPager2;

  /**
   * Stores the views that LayoutPreviewImageBindingImpl has located, after ViewDataBinding
   * receives the component, root and local field count.
   */
  public LayoutPreviewImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clRoot, CvShapeImageView ivDelete, CvShapeImageView ivDismiss,
      CvShapeTextView tvCurrentCount, ViewPager2 viewPager2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clRoot = clRoot;
    this.ivDelete = ivDelete;
    this.ivDismiss = ivDismiss;
    this.tvCurrentCount = tvCurrentCount;
    this.viewPager2 = viewPager2;
  }

  public static LayoutPreviewImageBinding bind(@NonNull View view) {
    // Uses the default DataBindingComponent set through DataBindingUtil.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutPreviewImageBinding bind(@NonNull View view, @Nullable Object component) {
    // The view should be the root of layout_preview_image; the result is cast to this abstract
    // type.
    return (LayoutPreviewImageBinding)bind(component, view, R.layout.layout_preview_image);
  }
}
