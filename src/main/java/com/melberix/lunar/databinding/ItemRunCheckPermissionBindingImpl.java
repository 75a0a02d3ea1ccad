/*
 * Resolves the image and four text views through a static map from view ID to slot, and binds no
 * data. The single dirty bit only tracks the initial invalidate: invalidateAll sets it,
 * executeBindings clears it without touching any view, and hasPendingBindings reports whether it
 * is still set.
 */
package com.melberix.lunar.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.melberix.cv.imview.R;

public class ItemRunCheckPermissionBindingImpl extends ItemRunCheckPermissionBinding {

  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  public static final android.util.SparseIntArray sViewsWithIds;

  static {
    // Each key is a view ID and each value its slot in the bindings array; slots 1 to 5 feed the
    // constructor, e.g. the iv_icon entry fills slot 4, which becomes ivIcon.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(2131364115, 1);
    sViewsWithIds.put(2131366318, 2);
    sViewsWithIds.put(2131366499, 3);
    sViewsWithIds.put(R.id.iv_icon, 4);
    sViewsWithIds.put(2131366157, 5);
  }

  // views
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  // dirty flag
  public long mDirtyFlags = -1L;
  public ItemRunCheckPermissionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Six slots: the root at 0 plus the five mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  public ItemRunCheckPermissionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the superclass parameter order, not slot order: slot 4 becomes ivIcon, 1
    // key, 5 tvOpen, 2 tvTips and 3 value.
    super(bindingComponent, root, 0
        , (com.melberix.shapeableui.shape.CvShapeImageView) bindings[4]
        , (com.melberix.lunar.view.FontTextView) bindings[1]
        , (com.melberix.lunar.view.FontTextView) bindings[5]
        , (android.widget.TextView) bindings[2]
        , (com.melberix.lunar.view.FontTextView) bindings[3]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // No variable exists, so nothing is stored for any ID and the result is always true.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    // There are no bound expressions, so a pass only clears the flag, which turns
    // hasPendingBindings false.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
}
