/*
 * Binds a layout holding a Lottie animation view and a FontTextView, with no variables or
 * expressions, so its binding work reduces to one dirty flag. The first constructor has
 * mapBindings fill a two-slot array from the root views. The second constructor casts those slots
 * into the inherited lvLoading and tvStepTips fields, then calls invalidateAll to mark the binding
 * dirty and request a rebind. executeBindings later only clears that flag, and hasPendingBindings
 * reports whether it is still set.
 */
package com.melberix.lunar.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.melberix.lunar.view.FontTextView;

public class ViewLoadTransitionPageBindingImpl extends ViewLoadTransitionPageBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;

    public ViewLoadTransitionPageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // The 2 is the size of the bindings array. Both sIncludes and sViewsWithIds are null, so
        // no slot is filled through an include or an id table.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 2, sIncludes, sViewsWithIds));
    }
    public ViewLoadTransitionPageBindingImpl(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // The first root becomes the binding root. Slot 0 must hold the LottieAnimationView and
        // slot 1 the FontTextView, or the casts throw ClassCastException.
        super(bindingComponent, roots[0]
            , 0
            , (LottieAnimationView) bindings[0]
            , (FontTextView) bindings[1]
            );
        // Tags are reset to null once mapBindings has located the views, which leaves them free
        // for other use.
        this.lvLoading.setTag(null);
        this.tvStepTips.setTag(null);
        setRootTag(roots);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value counts as pending work, and bit 1 is the only bit this binding
                // sets.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The flag is read under the same lock that invalidateAll and executeBindings use to
            // write it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // There are no expressions to evaluate, so clearing the flag is the whole rebind and
            // the views are left as they are.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
