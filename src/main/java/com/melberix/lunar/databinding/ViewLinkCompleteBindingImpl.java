/*
 * Concrete binding for view_link_complete with no variables and no observed fields. It maps the
 * two views from the inflated root, then only tracks a dirty flag: invalidateAll marks the binding
 * dirty and requests a rebind. executeBindings clears the flag without writing anything to the
 * views, and hasPendingBindings reports whether the flag is set.
 */
package com.melberix.lunar.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

public class ViewLinkCompleteBindingImpl extends ViewLinkCompleteBinding {
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  public static final SparseIntArray sViewsWithIds = null;

  public ViewLinkCompleteBindingImpl(@Nullable DataBindingComponent bindingComponent,
      View[] root) {
    // mapBindings fills a two-slot array from the root, index 0 for the animation view and index 1
    // for the text view, matching the casts in the next constructor.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  public ViewLinkCompleteBindingImpl(DataBindingComponent bindingComponent, View[] root,
      Object[] bindings) {
    super(bindingComponent, root[0], 0
      , (LottieAnimationView) bindings[0]
      , (TextView) bindings[1]
      );
    // Clears the tags that mapping used to locate these views, so the views no longer carry them.
    this.lavViewLinkComplete.setTag(null);
    this.tvGoingNextLink.setTag(null);
    setRootTag(root);
    // Runs after the field initializer, so it replaces the all-ones starting value with 1 and
    // schedules the first executeBindings.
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
    // No variables are stored; the value is ignored and true is returned for any id.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    // Nothing is bound, so clearing the flag is all that is needed to end the pending state.
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;
}
