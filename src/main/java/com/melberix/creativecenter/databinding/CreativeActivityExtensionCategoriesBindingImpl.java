/*
 * Concrete binding for the extension-categories layout. The static table maps four view ids to
 * slots 1 to 4 of the array that mapBindings fills from the root, and slot 0 holds the root
 * ConstraintLayout. The second constructor casts those slots into the base-class fields. The
 * layout declares no variables, so the dirty flag only marks the first pass: invalidateAll sets
 * it, requestRebind schedules executeBindings, and executeBindings just clears it.
 */
package com.melberix.creativecenter.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melberix.creativecenter.R;
import com.melberix.creativecenter.customview.CreativeExtensionCategoryItemView;

public class CreativeActivityExtensionCategoriesBindingImpl extends CreativeActivityExtensionCategoriesBinding {

  // views
  public final ConstraintLayout mboundView0;
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // The number stored for each id is its index in the bindings array, and the casts in the
    // second constructor must read the same indices.
    sViewsWithIds.put(R.id.iv_close, 1);
    sViewsWithIds.put(R.id.tv_title, 2);
    sViewsWithIds.put(R.id.tv_add, 3);
    sViewsWithIds.put(R.id.microbit, 4);
  }

  public long mDirtyFlags = -1L;

  public CreativeActivityExtensionCategoriesBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Five is the array size: the root at slot 0 plus the four views found by id.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  public CreativeActivityExtensionCategoriesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0 ,(ImageView) bindings[1] ,(CreativeExtensionCategoryItemView) bindings[4] ,(TextView) bindings[3] ,(TextView) bindings[2]
    );
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    // The root is tagged with this binding so the view can be mapped back to it.
    setRootTag(root);
    // Invalidate all binding expressions initially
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
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Reports every id as handled and stores nothing, since the layout has no variables.
    return true;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
