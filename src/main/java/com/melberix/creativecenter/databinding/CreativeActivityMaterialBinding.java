/*
 * Abstract binding for a material-picking screen. It holds final references to a title bar, a
 * notice area, two lists, a guideline and several text and image views. It also holds two bound
 * variables, a numeric type and a pad flag, which the implementation turns into a colour, a
 * visibility and many sizes.
 */
package com.melberix.creativecenter.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class CreativeActivityMaterialBinding extends ViewDataBinding {

  public final Guideline line;

  public final ConstraintLayout clNotice;

  public final ConstraintLayout clTitleBar;

  public final ImageView ivClose;

  public final ImageView ivSuccess;

  public final RecyclerView rvLeft;

  public final RecyclerView rvMaterial;

  public final TextView tvAdd;

  public final TextView tvNum;

  public final TextView tvTitle;
  /**
   * Null until set; the implementation unboxes it with safeUnbox, so null acts as false.
   */
  public Boolean mIsPad;
  public Integer mType;

  /**
   * Views arrive in alphabetical order of field name, and the subclass must pass them in exactly
   * this order.
   */
  public CreativeActivityMaterialBinding(Object _bindingComponent, View _root,
      int _localFieldCount,
      ConstraintLayout clNotice, ConstraintLayout clTitleBar,
      ImageView ivClose, ImageView ivSuccess, Guideline line, RecyclerView rvLeft,
      RecyclerView rvMaterial, TextView tvAdd, TextView tvNum,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clNotice = clNotice;
    this.clTitleBar = clTitleBar;
    this.ivClose = ivClose;
    this.ivSuccess = ivSuccess;
    this.line = line;
    this.rvLeft = rvLeft;
    this.rvMaterial = rvMaterial;
    this.tvAdd = tvAdd;
    this.tvNum = tvNum;
    this.tvTitle = tvTitle;
  }

  public abstract void setIsPad(Boolean isPad);

  public abstract void setType(Integer type);
}
