/*
 * Fills ViewUploadFileGuidePadBinding from 7 slots that mapBindings finds by tag alone, using the
 * same slot order as ViewUploadFileGuideBindingImpl. The constructor passes the slots to the
 * superclass, clears the tags, attaches the binding to its root and marks a rebind as pending.
 * executeBindings only clears that dirty flag.
 */
package com.melberix.lunar.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ViewUploadFileGuidePadBindingImpl extends ViewUploadFileGuidePadBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null, so all seven views are found by tags.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = null;

    // dirty flag
    public long mDirtyFlags = -1;

    public ViewUploadFileGuidePadBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // Uses a slot count of 7, matching the seven superclass fields.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 7, sIncludes, sViewsWithIds));
    }

    public ViewUploadFileGuidePadBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // Slot 0 goes to ivGuideBg, slot 1 to ivGuideTopDecoration and slot 6 to ivGuideArrow, so
        // the Pad layout must number its views the same way as the other guide layout.
        super(bindingComponent, roots[0], 0, (android.widget.ImageView) bindings[6], (android.widget.ImageView) bindings[0], (android.widget.ImageView) bindings[2], (android.widget.ImageView) bindings[3], (android.widget.ImageView) bindings[1], (android.widget.TextView) bindings[4], (android.widget.TextView) bindings[5]);
        this.ivGuideArrow.setTag(null);
        this.ivGuideBg.setTag(null);
        this.ivGuideBottomDecoration.setTag(null);
        this.ivGuideHead.setTag(null);
        this.ivGuideTopDecoration.setTag(null);
        this.tvGuideTip.setTag(null);
        this.tvNextstep.setTag(null);
        // Stores the binding on the root views so it can be found from them.
        setRootTag(roots);
        // Follows setRootTag so the first rebind is requested on a complete binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Uses the instance lock, like the read in hasPendingBindings.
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
        // Accepts every id without keeping the value.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Never requests a rebind, because no fields are observed.
        return false;
    }

    @Override
    public void executeBindings() {
        // Only the flag changes here.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
