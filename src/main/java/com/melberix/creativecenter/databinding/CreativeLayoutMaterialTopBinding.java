/*
 * Declares the header binding: it holds the child binding of an included item layout and expects a
 * MaterialHeaderInfo bean, a MaterialActorAdapter.OnOtherListener and an isPad flag through
 * abstract setters, with no getters.
 */
package com.melberix.creativecenter.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.melberix.creativecenter.adpater.MaterialActorAdapter;
import com.melberix.creativecenter.bean.MaterialHeaderInfo;

public abstract class CreativeLayoutMaterialTopBinding extends ViewDataBinding {
  /**
   * Child binding for the included layout, assigned once at construction.
   */
  public final CreativeLayoutMaterialItemBinding include;

  public MaterialHeaderInfo mBean;

  public MaterialActorAdapter.OnOtherListener mListener;

  public Boolean mIsPad;

  public CreativeLayoutMaterialTopBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CreativeLayoutMaterialItemBinding include) {
    super(_bindingComponent, _root, _localFieldCount);
    this.include = include;
  }

  public abstract void setBean(MaterialHeaderInfo bean);

  public abstract void setListener(MaterialActorAdapter.OnOtherListener listener);

  public abstract void setIsPad(Boolean isPad);
}
