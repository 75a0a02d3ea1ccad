/*
 * Declares the binding for the sound pop item: final references to clRoot, the CmPlayMusic view
 * cpm and three action images, plus isPad, data and selected variables that an implementation
 * accepts through abstract setters. Of the three variables, only selected has a getter.
 */
package com.melberix.creativecenter.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.melberix.creativecenter.customview.CmPlayMusic;
import com.melberix.creativestore.bean.SoundVO;

public abstract class CreativeLayoutMaterialSoundPopBinding extends ViewDataBinding {
  public final ConstraintLayout clRoot;

  public final CmPlayMusic cpm;

  public final ImageView ivCopy;

  public final ImageView ivDel;

  public final ImageView ivEdit;

  public Boolean mIsPad;

  public SoundVO mData;

  public Boolean mSelected;

  /**
   * The view references are fixed here, and the variables stay null until their setters run.
   */
  public CreativeLayoutMaterialSoundPopBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clRoot, CmPlayMusic cpm, ImageView ivCopy,
      ImageView ivDel, ImageView ivEdit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clRoot = clRoot;
    this.cpm = cpm;
    this.ivCopy = ivCopy;
    this.ivDel = ivDel;
    this.ivEdit = ivEdit;
  }

  public abstract void setIsPad(Boolean isPad);

  public abstract void setData(SoundVO data);

  public abstract void setSelected(Boolean selected);

  public Boolean getSelected() {
    return mSelected;
  }
}
