/*
 * Declares the pad pop item binding: the same five view references as
 * CreativeLayoutMaterialSoundPopBinding, but only data and selected variables and no isPad
 * variable. The view fields are assigned once in the constructor and never change.
 */
package com.melberix.creativecenter.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.melberix.creativecenter.customview.CmPlayMusic;
import com.melberix.creativestore.bean.SoundVO;

public abstract class CreativeLayoutMaterialSoundPopPadBinding extends ViewDataBinding {
  public final ConstraintLayout clRoot;

  public final CmPlayMusic cpm;

  public final ImageView ivCopy;

  public final ImageView ivDel;

  public final ImageView ivEdit;

  public SoundVO mData;

  public Boolean mSelected;

  public CreativeLayoutMaterialSoundPopPadBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clRoot, CmPlayMusic cpm, ImageView ivCopy,
      ImageView ivDel, ImageView ivEdit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clRoot = clRoot;
    this.cpm = cpm;
    this.ivCopy = ivCopy;
    this.ivDel = ivDel;
    this.ivEdit = ivEdit;
  }
}
