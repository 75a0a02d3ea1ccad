/*
 * Declares the data binding type for the im_popup_video layout: four view references fixed at
 * construction, and static bind helpers that turn an already inflated view into a binding. Both
 * bind overloads end in the data binding library's lookup keyed by layout id, which picks the
 * concrete subclass.
 */
package com.melberix.lunar.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.melberix.ui.tasktip.widget.TipVideoView;

import com.melberix.lunar.R;
import com.melberix.shapeableui.shape.CvShapeConstraintLayout;

@SuppressWarnings("all")
public abstract class ImPopupVideoBinding extends ViewDataBinding {
  @NonNull
  public final CvShapeConstraintLayout content;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TipVideoView videoView;

  /**
   * The first three arguments go to ViewDataBinding unchanged, and the views are stored as given.
   */
  public ImPopupVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CvShapeConstraintLayout content, ImageView ivClose, ConstraintLayout root,
      TipVideoView videoView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.content = content;
    this.ivClose = ivClose;
    this.root = root;
    this.videoView = videoView;
  }

  public static ImPopupVideoBinding bind(@NonNull View view) {
    // Uses whatever default component DataBindingUtil currently holds.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ImPopupVideoBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from im_popup_video, because the lookup is keyed by
    // that layout id.
    return (ImPopupVideoBinding)bind(component, view, R.layout.im_popup_video);
  }
}
