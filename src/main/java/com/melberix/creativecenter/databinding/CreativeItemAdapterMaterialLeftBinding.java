/*
 * Holds the views and bound variables for one entry of the left material list. The subclass
 * supplies the icon, bottom space and name views, and callers set the entry bean plus the
 * first-item and pad-mode flags through the three abstract setters.
 */
package com.melberix.creativecenter.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.melberix.creativecenter.bean.MaterialLeftBean;

public abstract class CreativeItemAdapterMaterialLeftBinding extends ViewDataBinding {
  public final ImageView ivIcon;

  public final Space spBottom;

  public final TextView tvName;

  public MaterialLeftBean mData;

  public Boolean mIsFirst;

  public Boolean mIsPadMode;

  public CreativeItemAdapterMaterialLeftBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivIcon, Space spBottom, TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivIcon = ivIcon;
    this.spBottom = spBottom;
    this.tvName = tvName;
  }

  public abstract void setData(MaterialLeftBean data);

  public abstract void setIsFirst(Boolean isFirst);

  public abstract void setIsPadMode(Boolean isPadMode);
}
