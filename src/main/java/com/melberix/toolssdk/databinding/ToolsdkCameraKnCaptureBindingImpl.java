/*
 * Fills the abstract camera capture binding from the inflated tree. The library walks the views
 * and drops each one whose id is listed in the static table into that slot of an array, and the
 * private constructor casts slots 1 to 7 into the typed fields. The layout has no variables, so
 * setVariable and onFieldChange return false and executeBindings only clears the dirty flag.
 */
package com.melberix.toolssdk.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melberix.toolssdk.R;

/**
 * Binds the views of toolsdk_camera_kn_capture by id; the layout has no variables.
 */
public class ToolsdkCameraKnCaptureBindingImpl extends ToolsdkCameraKnCaptureBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.camera_capture, 1);
    sViewsWithIds.put(R.id.camera_close, 2);
    sViewsWithIds.put(R.id.camera_rotation, 3);
    sViewsWithIds.put(R.id.camera_switch, 4);
    sViewsWithIds.put(R.id.cover_view, 5);
    sViewsWithIds.put(R.id.overlay_container, 6);
    sViewsWithIds.put(R.id.preview_view, 7);
  }

  private long mDirtyFlags = -1;

  public ToolsdkCameraKnCaptureBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 8 slots: slot 0 for the root and one for each of the seven ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private ToolsdkCameraKnCaptureBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The casts follow the slot numbers in the table: slot 5 must be the cover view, 6 the
    // ConstraintLayout and 7 the CameraX PreviewView, or the cast throws ClassCastException.
    super(bindingComponent, root, 0, (ImageView) bindings[1], (ImageView) bindings[2], (ImageView) bindings[3], (ImageView) bindings[4], (com.melberix.toolssdk.func.camera.KnCameraCoverView) bindings[5], (androidx.constraintlayout.widget.ConstraintLayout) bindings[6], (androidx.camera.view.PreviewView) bindings[7]);
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    // Schedules executeBindings for later instead of running it now.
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
