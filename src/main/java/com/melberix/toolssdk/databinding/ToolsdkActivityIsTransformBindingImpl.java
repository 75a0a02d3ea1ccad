/*
 * Fills the abstract transform binding from the inflated tree. The library walks the views and
 * puts each one whose id is in the static table into that table's array slot, and the private
 * constructor casts the slots into the typed fields. The layout has no variables or observed
 * fields, so the rebind cycle only clears a dirty flag.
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
 * Binds the views of toolsdk_activity_is_transform by id; the layout has no variables.
 */
public class ToolsdkActivityIsTransformBindingImpl extends ToolsdkActivityIsTransformBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Slot 0 is kept for the root; the ids take slots 1 to 6 in the order the private constructor
    // casts them.
    sViewsWithIds.put(R.id.btnConfirm, 1);
    sViewsWithIds.put(R.id.click_bg_transform_horizontal, 2);
    sViewsWithIds.put(R.id.click_bg_transform_rotate, 3);
    sViewsWithIds.put(R.id.click_bg_transform_vertical, 4);
    sViewsWithIds.put(R.id.image_transform_v, 5);
    sViewsWithIds.put(R.id.ivBack, 6);
  }

  /**
   * All bits are set at first, so hasPendingBindings reports true until the first executeBindings.
   */
  private long mDirtyFlags = -1;

  public ToolsdkActivityIsTransformBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 7 slots: the root plus the six listed ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private ToolsdkActivityIsTransformBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (TextView) bindings[1], (View) bindings[2], (View) bindings[3], (View) bindings[4], (com.melberix.toolssdk.image_selector.widget.ImageTransformView) bindings[5], (ImageView) bindings[6]);
    ((View) bindings[0]).setTag(null);
    // Stores this binding on the root view so the library can look it up again for that view.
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
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
