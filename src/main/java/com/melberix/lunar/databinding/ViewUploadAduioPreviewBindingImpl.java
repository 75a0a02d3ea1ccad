/*
 * Fills ViewUploadAduioPreviewBinding from a 7-slot array that mapBindings builds from tagged
 * views alone, since there is no id table. The constructor passes the slots to the superclass by
 * position, clears the tags and attaches the binding to its root. A dirty flag under the instance
 * lock tracks a pending rebind: invalidateAll sets it and executeBindings clears it.
 */
package com.melberix.lunar.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ViewUploadAduioPreviewBindingImpl extends ViewUploadAduioPreviewBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = null;

    // dirty flag
    public long mDirtyFlags = -1;

    public ViewUploadAduioPreviewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // Asks for 7 slots, one for each field of the superclass.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 7, sIncludes, sViewsWithIds));
    }

    public ViewUploadAduioPreviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // Slot 0 goes to srPreviewVideo and slot 6 to groupControl. Each cast throws if the layout
        // puts a different view type at that index.
        super(bindingComponent, roots[0], 0, (androidx.constraintlayout.widget.Group) bindings[6], (android.widget.ImageView) bindings[1], (android.view.View) bindings[2], (com.melberix.lunar.view.FontTextView) bindings[4], (android.widget.ImageView) bindings[3], (cn.melberix.mediaplayer.core.player.CMVideoView) bindings[0], (android.widget.TextView) bindings[5]);
        this.groupControl.setTag(null);
        this.ivClose.setTag(null);
        this.srPreviewUpload.setTag(null);
        this.srPreviewUploadContent.setTag(null);
        this.srPreviewUploadIcon.setTag(null);
        this.srPreviewVideo.setTag(null);
        this.tvRecordAgain.setTag(null);
        // Lets the binding be found later from its root view.
        setRootTag(roots);
        // Runs last so the rebind request comes after every field is set.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any id and keeps nothing.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Resetting the flag is the whole rebind, since there are no bound expressions.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
