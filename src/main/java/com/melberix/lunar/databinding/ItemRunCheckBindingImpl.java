/*
 * Copies a RunCheckBean's key and value into the row's two text views. setData stores the bean,
 * sets dirty bit 0x1, notifies listeners of variable 8 and requests a rebind, while invalidateAll
 * sets bit 0x2 instead. executeBindings takes and clears the flags under the lock; if either bit
 * was set, it reads the bean once and writes both views.
 */
package com.melberix.lunar.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.melberix.lunar.bean.mine.RunCheckBean;
import com.melberix.lunar.view.FontTextView;

public class ItemRunCheckBindingImpl extends ItemRunCheckBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // There is no id map: mapBindings locates the two text views through the tags the layout puts
    // on them, and the constructor clears those tags afterwards.
    sViewsWithIds = null;
  }

  // views
  @NonNull
  public final ConstraintLayout mboundView0;

  public long mDirtyFlags = -1L;

  public ItemRunCheckBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  public ItemRunCheckBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (FontTextView) bindings[1], (FontTextView) bindings[2]);
    this.key.setTag(null);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.value.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Bit 0x2 forces a full pass; straight after construction data is still null, so the first
      // executeBindings passes null to both setText calls.
      mDirtyFlags = 2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 8: binding id of the data variable
    if (8 == variableId) {
      setData((RunCheckBean) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setData(@Nullable RunCheckBean Data) {
    this.mData = Data;
    synchronized(this) {
      // Setting the bit under the lock lets a setData that arrives during executeBindings survive
      // that method's clear and cause another pass.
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
    synchronized (this) {
      // Example: setData(bean) leaves the flags at 0x1, and 0x1 & 0x3 is nonzero, so both getters
      // run and both views are updated; the flags go back to 0 before any view is touched.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    RunCheckBean data = mData;
    java.lang.String dataKey = null;
    java.lang.String dataValue = null;

    if ((dirtyFlags & 0x3L) != 0) {
        if (data != null) {
          // read data.key
          dataKey = data.getKey();
          // read data.value
          dataValue = data.getValue();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      TextViewBindingAdapter.setText(this.key, dataKey);
      TextViewBindingAdapter.setText(this.value, dataValue);
    }
  }
}
