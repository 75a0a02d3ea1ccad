/*
 * Fills LayoutPreviewImageBinding from one root view. mapBindings sorts the views into five slots,
 * slot 0 being the root found through its tag and slots 1 to 4 found by id. The constructor clears
 * the root's tag, records the binding on the root and schedules a first rebind that only clears
 * the dirty flag.
 */
package com.melberix.lunar.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.melberix.cv.imview.R;

public class LayoutPreviewImageBindingImpl extends LayoutPreviewImageBinding {
  /**
   * No included layouts are bound inside this one.
   */
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Gives slots 1 to 4 by view id. Slot 0 is not listed, because the root is found through its
   * tag.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.view_pager2, 1);
    sViewsWithIds.put(R.id.tv_current_count, 2);
    sViewsWithIds.put(R.id.iv_delete, 3);
    sViewsWithIds.put(R.id.iv_dismiss, 4);
  }

  /**
   * All bits set, so a pending rebind is reported until executeBindings runs once.
   */
  public long mDirtyFlags = -1;

  public LayoutPreviewImageBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Five slots: the root plus the four id-mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  public LayoutPreviewImageBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (com.melberix.shapeableui.shape.CvShapeImageView) bindings[3]
        , (com.melberix.shapeableui.shape.CvShapeImageView) bindings[4]
        , (com.melberix.shapeableui.shape.CvShapeTextView) bindings[2]
        , (androidx.viewpager2.widget.ViewPager2) bindings[1]
        );
    // Only clRoot was found by tag, so it is the only view whose tag needs clearing.
    this.clRoot.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Marks one dirty bit, then requestRebind schedules executeBindings.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Synchronized reads match the synchronized writes in invalidateAll and executeBindings.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Returns true for any id without keeping the value.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observed fields exist, so every id returns false.
    switch (localFieldId) {
        default:
            return false;
    }
  }

  @Override
  public void executeBindings() {
    // Nothing is bound to the views; only the pending flag resets to 0.
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
}
