/*
 * Completes LiActivityBinding for a single root view. mapBindings places the root in slot 0
 * through its tag and twelve views in slots 1 to 12 through sViewsWithIds. The constructor casts
 * each slot into its parent field, clears the root tag, records the binding on the root and
 * schedules a rebind. With no variables, that rebind just clears the dirty flag.
 */
package com.melberix.lunar.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.melberix.cv.imview.R;

public class LiActivityBindingImpl extends LiActivityBinding {
  /**
   * No included layouts.
   */
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Covers slots 1 to 12 by id. Slot 0, the root liWrap, is found by its tag instead.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.li_back, 1);
    sViewsWithIds.put(R.id.li_title, 2);
    sViewsWithIds.put(R.id.homework_list, 3);
    sViewsWithIds.put(R.id.li_empty, 4);
    sViewsWithIds.put(R.id.li_name_line, 5);
    sViewsWithIds.put(R.id.li_content, 6);
    sViewsWithIds.put(R.id.li_icon_line, 7);
    sViewsWithIds.put(R.id.li_name, 8);
    sViewsWithIds.put(R.id.li_icon, 9);
    sViewsWithIds.put(R.id.li_confirm, 10);
    sViewsWithIds.put(R.id.stv_submit_photo_work, 11);
    sViewsWithIds.put(R.id.stv_submit_program_work, 12);
  }

  /**
   * All bits set at first, so hasPendingBindings is true until the first executeBindings.
   */
  public long mDirtyFlags = -1;

  public LiActivityBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 13 slots hold the root and the twelve id-mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }
  public LiActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings
      ) {
    // Casts must match the parent's parameter order. For example, homeworkList is the first view
    // argument and comes from slot 3, while liWrap comes from slot 0.
    super(bindingComponent, root, 0
        , (com.melberix.shapeableui.shape.CvShapeTextView) bindings[3]
        , (android.widget.ImageView) bindings[1]
        , (com.melberix.lunar.view.FontTextView) bindings[10]
        , (com.melberix.lunar.view.FontTextView) bindings[6]
        , (android.view.View) bindings[4]
        , (android.widget.ImageView) bindings[9]
        , (android.view.View) bindings[7]
        , (com.melberix.lunar.view.FontTextView) bindings[8]
        , (android.view.View) bindings[5]
        , (com.melberix.lunar.view.FontTextView) bindings[2]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (com.melberix.shapeableui.shape.CvShapeTextView) bindings[11]
        , (com.melberix.shapeableui.shape.CvShapeTextView) bindings[12]
        );
    // liWrap is the only view located by tag, so it is the only one cleared.
    this.liWrap.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // One dirty bit is enough, since there are no separate variables to track. requestRebind
        // queues executeBindings.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Guarded by the same monitor as the methods that write mDirtyFlags.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Accepts any variableId, stores nothing and returns true.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Returns false for every id, because no observable was ever registered.
    switch (localFieldId) {
        default:
            return false;
    }
  }

  @Override
  public void executeBindings() {
    // Sets no view values; it only marks the binding as up to date.
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
}
