/*
 * Declares the views and the two variables of the material actor item layout. A MaterialActorBean
 * supplies name, animation and selection state, and isPad picks the tablet-sized resources. The
 * generated subclass assigns the views and implements both setters.
 */
package com.melberix.creativecenter.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.melberix.creativecenter.customview.AnimImageView;
import com.melberix.creativestore.bean.MaterialActorBean;

public abstract class CreativeItemAdapterMaterialActorBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clBg;

  /**
   * A plain View rather than an image; the subclass binds no expression to it or to ivAnim.
   */
  @NonNull
  public final View collectionDownloadingBg;

  @NonNull
  public final AnimImageView ivAnim;

  @NonNull
  public final ImageView ivChoose;

  @NonNull
  public final ImageView ivCollectChoose;

  @NonNull
  public final TextView tvName;

  public Boolean mIsPad;

  /**
   * Set through setData, which in the subclass also registers the bean for property-change
   * callbacks.
   */
  public MaterialActorBean mData;

  public CreativeItemAdapterMaterialActorBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clBg, View collectionDownloadingBg, AnimImageView ivAnim,
      ImageView ivChoose, ImageView ivCollectChoose, TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clBg = clBg;
    this.collectionDownloadingBg = collectionDownloadingBg;
    this.ivAnim = ivAnim;
    this.ivChoose = ivChoose;
    this.ivCollectChoose = ivCollectChoose;
    this.tvName = tvName;
  }

  public abstract void setIsPad(@Nullable Boolean isPad);

  public abstract void setData(@Nullable MaterialActorBean data);
}
