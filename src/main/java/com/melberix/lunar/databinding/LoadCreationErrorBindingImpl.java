/*
 * Resolves the views of the LoadCreationErrorBinding layout with one mapBindings pass over a
 * seven-slot array. It hands them to the parent constructor in that constructor's parameter order.
 * No variables or observed fields exist, so the binding lifecycle only moves mDirtyFlags between
 * set and clear.
 */
package com.melberix.lunar.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LoadCreationErrorBindingImpl extends LoadCreationErrorBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Six ids fill slots 1 to 6 and slot 0 holds the root. Trace: the key 2131362353 goes to
        // slot 6, which is cast to FontTextView and stored as btnRetry.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131363905, 1);
        sViewsWithIds.put(2131364273, 2);
        sViewsWithIds.put(2131363907, 3);
        sViewsWithIds.put(2131366108, 4);
        sViewsWithIds.put(2131364203, 5);
        sViewsWithIds.put(2131362353, 6);
    }

    public LoadCreationErrorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: six mapped ids plus the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public LoadCreationErrorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.melberix.lunar.view.FontTextView) bindings[6]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.melberix.lunar.view.FontTextView) bindings[4]
            );
        // this.root here is the ConstraintLayout field filled from slot 0, while the plain root in
        // setRootTag is the View parameter; renaming either changes which object each call
        // targets.
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting bit 0 marks the binding stale; requestRebind is called after the lock is
                // released.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true until executeBindings has run once, because the field starts with every
            // bit set.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so the arguments are unused and true comes back for
        // any id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Nothing is written to the views; clearing the flag ends the pending work.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
