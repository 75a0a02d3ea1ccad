/*
 * Data binding implementation for toolsdk_activity_is_cutout. A static table assigns each of 22
 * view ids a slot from 1 to 22; mapBindings walks the root into a 23-slot array, slot 0 being the
 * root, and the constructor casts each slot into the matching field of
 * ToolsdkActivityIsCutoutBinding. mDirtyFlags tracks whether a rebind is pending: construction
 * marks it dirty and requests a rebind, and executeBindings only clears it, as nothing is bound to
 * data.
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
 * Binds the views of toolsdk_activity_is_cutout by id; the layout has no variables.
 */
public class ToolsdkActivityIsCutoutBindingImpl extends ToolsdkActivityIsCutoutBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // The value stored for each id is its slot in the bindings array, and the constructor's casts
    // read the slots by those same numbers, so reordering one side without the other puts views
    // into the wrong fields.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.click_bg_eraser, 1);
    sViewsWithIds.put(R.id.click_bg_pencil, 2);
    sViewsWithIds.put(R.id.click_bg_range1, 3);
    sViewsWithIds.put(R.id.click_bg_range2, 4);
    sViewsWithIds.put(R.id.click_bg_range3, 5);
    sViewsWithIds.put(R.id.constraint, 6);
    sViewsWithIds.put(R.id.ivBack, 7);
    sViewsWithIds.put(R.id.iv_correct, 8);
    sViewsWithIds.put(R.id.iv_eraser, 9);
    sViewsWithIds.put(R.id.iv_pencil, 10);
    sViewsWithIds.put(R.id.iv_reverse, 11);
    sViewsWithIds.put(R.id.iv_undo, 12);
    sViewsWithIds.put(R.id.layout_pen_range, 13);
    sViewsWithIds.put(R.id.line_right_tool_bar, 14);
    sViewsWithIds.put(R.id.manual_cutout, 15);
    sViewsWithIds.put(R.id.right_tool_bar_bg, 16);
    sViewsWithIds.put(R.id.tv_eraser, 17);
    sViewsWithIds.put(R.id.tv_pencil, 18);
    sViewsWithIds.put(R.id.tv_prevew, 19);
    sViewsWithIds.put(R.id.v_range1, 20);
    sViewsWithIds.put(R.id.v_range2, 21);
    sViewsWithIds.put(R.id.v_range3, 22);
  }

  /**
   * Starts with every bit set; the constructor's invalidateAll call then narrows it to 0x1.
   */
  private long mDirtyFlags = -1;

  public ToolsdkActivityIsCutoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 23 is the 22 listed ids plus the root in slot 0.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
  }

  private ToolsdkActivityIsCutoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Passes 0 as the local field count because there are no observable fields for onFieldChange
    // to track.
    super(bindingComponent, root, 0, (View) bindings[1], (View) bindings[2], (View) bindings[3], (View) bindings[4], (View) bindings[5], (androidx.constraintlayout.widget.ConstraintLayout) bindings[6], (ImageView) bindings[7], (ImageView) bindings[8], (ImageView) bindings[9], (ImageView) bindings[10], (ImageView) bindings[11], (ImageView) bindings[12], (androidx.constraintlayout.widget.ConstraintLayout) bindings[13], (View) bindings[14], (com.melberix.toolssdk.image_selector.widget.ManualCutOutView) bindings[15], (View) bindings[16], (TextView) bindings[17], (TextView) bindings[18], (TextView) bindings[19], (View) bindings[20], (View) bindings[21], (View) bindings[22]);
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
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
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Clearing the flag under the same lock as invalidateAll makes hasPendingBindings report false
    // until the next invalidate.
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
