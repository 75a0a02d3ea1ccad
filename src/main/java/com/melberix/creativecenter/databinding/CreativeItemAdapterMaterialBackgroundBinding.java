/*
 * Holds the view references and bound variables for one material background item. The subclass
 * passes the looked-up views into the constructor. Callers supply the pad flag and the
 * MaterialActorBean through the two abstract setters, and the subclass turns those values into
 * view updates.
 */
package com.melberix.creativecenter.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.melberix.creativestore.bean.MaterialActorBean;

public abstract class CreativeItemAdapterMaterialBackgroundBinding extends ViewDataBinding {
  public final ConstraintLayout clBg;

  public final View collectionDownloadingBg;

  public final ImageView ivAnim;

  public final ImageView ivChoose;

  public final ImageView ivCollectChoose;

  public final TextView tvName;

  public final View vTextBg;

  /**
   * The last value given to setIsPad. The subclass reads it on rebind to pick the background
   * drawable, and it treats null as false.
   */
  public Boolean mIsPad;

  public MaterialActorBean mData;

  public CreativeItemAdapterMaterialBackgroundBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clBg, View collectionDownloadingBg, ImageView ivAnim,
      ImageView ivChoose, ImageView ivCollectChoose, TextView tvName, View vTextBg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clBg = clBg;
    this.collectionDownloadingBg = collectionDownloadingBg;
    this.ivAnim = ivAnim;
    this.ivChoose = ivChoose;
    this.ivCollectChoose = ivCollectChoose;
    this.tvName = tvName;
    this.vTextBg = vTextBg;
  }

  public abstract void setIsPad(Boolean isPad);

  public abstract void setData(MaterialActorBean data);
}
