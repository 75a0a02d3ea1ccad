/*
 * Builds the ItemRunCheckEditorPad row binding from an inflated root. mapBindings fills a six-slot
 * array with the root at slot 0 and the five id'd views at the slots listed in sViewsWithIds, and
 * the constructor casts each slot into its field. No variables exist, so executeBindings only
 * clears mDirtyFlags, which invalidateAll had set to 1, and never writes a view.
 */
package com.melberix.lunar.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melberix.lunar.R;

public class ItemRunCheckEditorPadBindingImpl extends ItemRunCheckEditorPadBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Constructor arguments follow field order, not slot order, so editorLoading is read from slot
    // 5 and editorVersion from slot 2; any renumbering here must be repeated in the casts.
    sViewsWithIds.put(R.id.editorName, 1);
    sViewsWithIds.put(R.id.editorVersion, 2);
    sViewsWithIds.put(R.id.editorStatus, 3);
    sViewsWithIds.put(R.id.redDot, 4);
    sViewsWithIds.put(R.id.editorLoading, 5);
  }

  // views
  @NonNull
  public final ConstraintLayout mboundView0;

  /**
   * Any nonzero value makes hasPendingBindings report true; the constructor's invalidateAll
   * replaces the initial -1 with 1.
   */
  public long mDirtyFlags = -1L;

  public ItemRunCheckEditorPadBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  public ItemRunCheckEditorPadBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (AppCompatImageView) bindings[5], (AppCompatTextView) bindings[1], (AppCompatTextView) bindings[3], (AppCompatTextView) bindings[2], (AppCompatImageView) bindings[4]);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 1L;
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
      return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
