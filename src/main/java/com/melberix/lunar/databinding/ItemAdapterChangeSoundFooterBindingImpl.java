/*
 * Concrete binding for the change-sound footer, with the root, background and add icon mapped to
 * slots 0 to 2. It accepts one variable, the selection flag, through setVariable. It stores that
 * flag without marking anything dirty, and executeBindings only clears the flags, so setting the
 * flag alone changes no view.
 */
package com.melberix.lunar.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melberix.lunar.R;

public class ItemAdapterChangeSoundFooterBindingImpl extends ItemAdapterChangeSoundFooterBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 and 2 follow slot 0, the root, and match the casts in the constructor below.
        sViewsWithIds.put(R.id.cl_bg, 1);
        sViewsWithIds.put(R.id.iv_add, 2);
    }
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemAdapterChangeSoundFooterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public ItemAdapterChangeSoundFooterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.ImageView) bindings[2]
            );
        // The root is kept separately as mboundView0 because the base type has no field for it.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 marks a full rebind, and requestRebind schedules executeBindings.
                mDirtyFlags = 0x2L;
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
        boolean variableSet = true;
        // Only variable id 16 is recognised, and any other id returns false. A non-Boolean value
        // for id 16 fails the cast with ClassCastException.
        if (16 == variableId) {
            setIsSelect((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setIsSelect(@Nullable Boolean IsSelect) {
        // Plain store: no dirty bit, property notification or rebind request follows.
        this.mIsSelect = IsSelect;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Nothing is read from mIsSelect, so running the bindings only resets the flags to
            // zero and hasPendingBindings then reports false.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
