/*
 * Fills the abstract KN permission tips binding from the inflated tree. The library drops each
 * view whose id is in the static table into that slot, and the private constructor casts slots 1
 * to 4 into the typed fields. The layout has no variables, so the rebind cycle only resets the
 * dirty flag.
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
 * Binds the views of toolsdk_dialog_permission_front_tips_kn by id; the layout has no variables.
 */
public class ToolsdkDialogPermissionFrontTipsKnBindingImpl extends ToolsdkDialogPermissionFrontTipsKnBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Same ids as the non-KN table; slot 0 is reserved for the root.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.forbid, 1);
    sViewsWithIds.put(R.id.sure, 2);
    sViewsWithIds.put(R.id.tips_icon, 3);
    sViewsWithIds.put(R.id.tips_text, 4);
  }

  private long mDirtyFlags = -1;

  public ToolsdkDialogPermissionFrontTipsKnBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 5 slots: the root plus four ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private ToolsdkDialogPermissionFrontTipsKnBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 4 is cast to TextView, so the view with id tips_text in this layout must be a TextView.
    super(bindingComponent, root, 0, (TextView) bindings[1], (TextView) bindings[2], (ImageView) bindings[3], (TextView) bindings[4]);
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
      // True from construction until the first executeBindings, and true again after each
      // invalidateAll.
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
