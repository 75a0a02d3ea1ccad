/*
 * Builds the waiting-screen binding. It locates the root ConstraintLayout and four views by id,
 * hands them to the base class and keeps no observable state. Its dirty flags only record that a
 * pass was requested, and executeBindings just clears them because the layout binds no
 * expressions.
 */
package com.melberix.creativecenter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melberix.creativecenter.R;

public class CreativeRnWaitingBindingImpl extends CreativeRnWaitingBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Views found by id fill slots 1 to 4 of the bindings array; slot 0 is the root layout,
        // taken from the array in the constructor.
        sViewsWithIds.put(R.id.iv_loading, 1);
        sViewsWithIds.put(R.id.tv_go_to_work, 2);
        sViewsWithIds.put(R.id.tv_download_cloud_retry, 3);
        sViewsWithIds.put(R.id.iv_download_cloud_back, 4);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public CreativeRnWaitingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root plus the four ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public CreativeRnWaitingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, so there is nothing to register and onFieldChange never marks
        // anything.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (com.melberix.creativecenter.customview.FrameImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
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
        boolean variableSet = true;
            return variableSet;
    }


    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Clearing the flags is all a pass does, which makes hasPendingBindings false until the
        // next invalidateAll.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
