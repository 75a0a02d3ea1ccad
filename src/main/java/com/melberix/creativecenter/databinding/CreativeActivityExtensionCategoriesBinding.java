/*
 * Abstract data-binding holder for a layout with a close icon, one category item view and two text
 * views; the constructor stores each view once in a final field, and a subclass resolves those
 * views from the root view.
 */
package com.melberix.creativecenter.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.melberix.creativecenter.customview.CreativeExtensionCategoryItemView;

public abstract class CreativeActivityExtensionCategoriesBinding extends ViewDataBinding {

  public final ImageView ivClose;

  public final CreativeExtensionCategoryItemView microbit;

  public final TextView tvAdd;

  public final TextView tvTitle;

  /**
   * Hands the binding component, root and observable-field count to ViewDataBinding, then keeps
   * the four resolved views.
   */
  public CreativeActivityExtensionCategoriesBinding(Object _bindingComponent, View _root,
      int _localFieldCount,
      ImageView ivClose,
      CreativeExtensionCategoryItemView microbit, TextView tvAdd, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivClose = ivClose;
    this.microbit = microbit;
    this.tvAdd = tvAdd;
    this.tvTitle = tvTitle;
  }
}
