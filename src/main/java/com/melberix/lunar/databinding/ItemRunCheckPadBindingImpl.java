/*
 * Copies a RunCheckBean's key and value strings into the two text views. setData stores the bean,
 * ORs dirty bit 0x1 and requests a rebind; invalidateAll sets bit 0x2. executeBindings later takes
 * and clears the flags under the lock and writes both texts when either bit is set. The
 * constructor resolves the root and both text views from the inflated layout, then invalidates so
 * the first pass always runs.
 */
package com.melberix.lunar.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melberix.lunar.bean.mine.RunCheckBean;

public class ItemRunCheckPadBindingImpl extends ItemRunCheckPadBinding {

  /**
   * With no included layouts and no ID map, mapBindings finds the bound views through their
   * binding tags alone.
   */
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  public static final android.util.SparseIntArray sViewsWithIds = null;

  // views
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  // dirty flag
  public long mDirtyFlags = -1L;
  public ItemRunCheckPadBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Three slots: 0 is the root, 1 the key view and 2 the value view, as the next constructor
    // casts them.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  public ItemRunCheckPadBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.melberix.lunar.view.FontTextView) bindings[1]
        , (com.melberix.lunar.view.FontTextView) bindings[2]
        );
    // Tags that were used to locate views are cleared once the references are held.
    this.key.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.value.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs, since bit 0x2 alone already falls inside the 0x3 mask that
        // executeBindings tests.
        mDirtyFlags = 0x2L;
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
    boolean variableSet = true;
      // Only variable ID 8, the same ID passed to notifyPropertyChanged in setData, is accepted; a
      // non-RunCheckBean object throws ClassCastException, and any other ID returns false without
      // storing anything.
      if (8 == variableId) {
        setData((com.melberix.lunar.bean.mine.RunCheckBean) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  public void setData(@Nullable RunCheckBean Data) {
    this.mData = Data;
    synchronized(this) {
      // ORing keeps a pending invalidate; e.g. flags 0x2 become 0x3, and a single executeBindings
      // still handles both.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(8);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    // Reading and resetting under the lock means a setData that lands during this pass sets a
    // fresh bit for the next rebind instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.melberix.lunar.bean.mine.RunCheckBean data = mData;
    java.lang.String dataKey = null;
    java.lang.String dataValue = null;

    if ((dirtyFlags & 0x3L) != 0) {



          // A null bean leaves both strings null, so both text views are cleared.
          if (data != null) {
            // read data.key
            dataKey = data.getKey();
            // read data.value
            dataValue = data.getValue();
          }
    }
    if ((dirtyFlags & 0x3L) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.key, dataKey);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.value, dataValue);
    }
  }
  // dirty flag
  /* flag mapping
      flag 0 (0x1L): data
      flag 1 (0x2L): null
    flag mapping end*/
}
