/*
 * Resolves the single image view of its layout through a one-entry ID map and binds no data.
 * invalidateAll sets the only dirty bit, executeBindings clears it without touching any view, and
 * hasPendingBindings reports whether that bit is still set.
 */
package com.melberix.lunar.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melberix.live.R;

public class LayoutBgViewBindingImpl extends LayoutBgViewBinding {

  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  public static final android.util.SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new android.util.SparseIntArray();
    // Maps the iv_bg view ID to slot 1, which the constructor casts to the shaped image view; slot
    // 0 holds the root.
    sViewsWithIds.put(R.id.iv_bg, 1);
  }

  // views
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  // dirty flag
  public long mDirtyFlags = -1L;
  public LayoutBgViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Two slots: the root and the one mapped view.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  public LayoutBgViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.melberix.shapeableui.shape.CvShapeImageView) bindings[1]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Marks the binding dirty so that the first pending pass runs; that pass changes no view.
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
    // There is no variable to store, so every ID returns true.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    // There are no bound expressions, so the pass only clears the flag.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
}
