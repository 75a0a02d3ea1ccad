/*
 * Data binding implementation for toolsdk_activity_is_preview. A static table gives each of 17
 * view ids a slot from 1 to 17; mapBindings collects the views into an 18-slot array with the root
 * in slot 0, and the constructor casts each slot to the field type ToolsdkActivityIsPreviewBinding
 * expects. No data is bound, so the dirty-flag cycle only records whether a rebind was requested.
 */
package com.melberix.toolssdk.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melberix.toolssdk.R;

/**
 * Binds the views of toolsdk_activity_is_preview by id; the layout has no variables.
 */
public class ToolsdkActivityIsPreviewBindingImpl extends ToolsdkActivityIsPreviewBinding {
  /**
   * There are no included layouts, so mapBindings gets null for them.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Slot numbers here line up one to one with the bindings indexes cast in the private
    // constructor, in the same order as the superclass parameters.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.btnConfirm, 1);
    sViewsWithIds.put(R.id.clickBgAiCutout, 2);
    sViewsWithIds.put(R.id.clickBgIvSelect, 3);
    sViewsWithIds.put(R.id.clickManualCutout, 4);
    sViewsWithIds.put(R.id.ivAiCutout, 5);
    sViewsWithIds.put(R.id.ivBack, 6);
    sViewsWithIds.put(R.id.ivContent, 7);
    sViewsWithIds.put(R.id.ivLoadingAnim, 8);
    sViewsWithIds.put(R.id.ivManualCutout, 9);
    sViewsWithIds.put(R.id.iv_reverse, 10);
    sViewsWithIds.put(R.id.ivSelect, 11);
    sViewsWithIds.put(R.id.iv_undo, 12);
    sViewsWithIds.put(R.id.loadingLayout, 13);
    sViewsWithIds.put(R.id.rvImageList, 14);
    sViewsWithIds.put(R.id.tvAiCutout, 15);
    sViewsWithIds.put(R.id.tvCancel, 16);
    sViewsWithIds.put(R.id.tvManualCutout, 17);
  }

  private long mDirtyFlags = -1;

  public ToolsdkActivityIsPreviewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 18 slots: the 17 ids plus the root at index 0.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
  }

  private ToolsdkActivityIsPreviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (TextView) bindings[1], (View) bindings[2], (View) bindings[3], (View) bindings[4], (ImageView) bindings[5], (ImageView) bindings[6], (com.melberix.toolssdk.image_selector.widget.ManualCutOutView) bindings[7], (ImageView) bindings[8], (ImageView) bindings[9], (ImageView) bindings[10], (ImageView) bindings[11], (ImageView) bindings[12], (androidx.constraintlayout.widget.ConstraintLayout) bindings[13], (androidx.recyclerview.widget.RecyclerView) bindings[14], (TextView) bindings[15], (TextView) bindings[16], (TextView) bindings[17]);
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
    // Marks the binding dirty and asks the library to rebind, so a pending binding exists right
    // after construction.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // Reads under the lock shared with invalidateAll and executeBindings, so it sees the latest
      // flag.
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Returns false for every change, since the superclass was given zero local fields to observe.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
