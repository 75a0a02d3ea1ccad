/*
 * Builds the ItemRunCheckAiCameraPad row binding from an inflated root. mapBindings fills a
 * six-slot array with the root at slot 0 and the id'd views at the slots listed below, and the
 * constructor casts each slot into its field. No variables exist, so executeBindings only clears
 * the flag that invalidateAll set to 1 and never writes a view.
 */
package com.melberix.lunar.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melberix.lunar.R;
import com.melberix.lunar.view.FontTextView;
import com.melberix.shapeableui.shape.CvShapeTextView;

public class ItemRunCheckAiCameraPadBindingImpl extends ItemRunCheckAiCameraPadBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Unlike the non-Pad row, ivHelp is slot 3 and tvCheckResult slot 4 here. These numbers must
    // match the constructor's casts, and changing one side alone makes an ImageView or TextView
    // cast fail.
    sViewsWithIds.put(R.id.key, 1);
    sViewsWithIds.put(R.id.value, 2);
    sViewsWithIds.put(R.id.ivHelp, 3);
    sViewsWithIds.put(R.id.tvCheckResult, 4);
    sViewsWithIds.put(R.id.tvRetry, 5);
  }

  // views
  @NonNull
  public final ConstraintLayout mboundView0;

  /**
   * Any nonzero value makes hasPendingBindings report true; the constructor's invalidateAll
   * replaces the initial -1 with 1.
   */
  public long mDirtyFlags = -1L;

  public ItemRunCheckAiCameraPadBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  public ItemRunCheckAiCameraPadBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (ImageView) bindings[3], (FontTextView) bindings[1], (TextView) bindings[4], (CvShapeTextView) bindings[5], (CvShapeTextView) bindings[2]);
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
