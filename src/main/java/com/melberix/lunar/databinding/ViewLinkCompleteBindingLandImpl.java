/*
 * Second concrete binding for view_link_complete, with the same behavior as
 * ViewLinkCompleteBindingImpl. It maps two views from the root, and otherwise keeps only a dirty
 * flag that invalidateAll sets, executeBindings clears without touching the views, and
 * hasPendingBindings checks.
 */
package com.melberix.lunar.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

public class ViewLinkCompleteBindingLandImpl extends ViewLinkCompleteBinding {
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  public static final SparseIntArray sViewsWithIds = null;

  public ViewLinkCompleteBindingLandImpl(@Nullable DataBindingComponent bindingComponent,
      View[] root) {
    // Two bindings are mapped, and their order must match the casts below: first the Lottie view,
    // then the text view.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  public ViewLinkCompleteBindingLandImpl(DataBindingComponent bindingComponent, View[] root,
      Object[] bindings) {
    super(bindingComponent, root[0], 0
      , (LottieAnimationView) bindings[0]
      , (TextView) bindings[1]
      );
    // Removes the mapping tags from both views once they have been located.
    this.lavViewLinkComplete.setTag(null);
    this.tvGoingNextLink.setTag(null);
    setRootTag(root);
    // The field initializer has already run, so this sets the flag from all ones to 1 and asks for
    // a rebind.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Accepts any variable id and discards the value, since this binding declares no variables.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    // Resets the flag so hasPendingBindings returns false until the next invalidateAll.
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;
}
