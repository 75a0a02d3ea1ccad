/*
 * Fills the abstract image cut binding from the inflated tree. The library places every view whose
 * id appears in the static table into that slot of an array, and the private constructor casts
 * slots 1 to 9 into the typed fields. The layout declares no variables, so the rebind cycle has
 * nothing to bind and only clears the dirty flag.
 */
package com.melberix.toolssdk.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melberix.toolssdk.R;

/**
 * Binds the views of toolsdk_camera_kn_image_cut by id; the layout has no variables.
 */
public class ToolsdkCameraKnImageCutBindingImpl extends ToolsdkCameraKnImageCutBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Slot 0 stays free for the root; the nine ids take slots 1 to 9 in the order of the
    // constructor's casts.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.capture_image, 1);
    sViewsWithIds.put(R.id.close, 2);
    sViewsWithIds.put(R.id.close_text, 3);
    sViewsWithIds.put(R.id.cut_done, 4);
    sViewsWithIds.put(R.id.cut_revoke, 5);
    sViewsWithIds.put(R.id.done_progress, 6);
    sViewsWithIds.put(R.id.image_cut_scan, 7);
    sViewsWithIds.put(R.id.revoke_image, 8);
    sViewsWithIds.put(R.id.revoke_text, 9);
  }

  private long mDirtyFlags = -1;

  public ToolsdkCameraKnImageCutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 10 slots: one more than the nine ids, to hold the root.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  private ToolsdkCameraKnImageCutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (ImageView) bindings[1], (View) bindings[2], (TextView) bindings[3], (View) bindings[4], (View) bindings[5], (ProgressBar) bindings[6], (ImageView) bindings[7], (ImageView) bindings[8], (TextView) bindings[9]);
    ((View) bindings[0]).setTag(null);
    // Keeps this binding on the root view's tag so the library can find it later.
    setRootTag(root);
    // Marks the binding dirty and schedules a rebind pass.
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
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
