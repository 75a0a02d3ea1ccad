/*
 * Fills ViewUploadFileGuideBinding from 7 slots that mapBindings finds by tag alone. The
 * constructor passes the slots to the superclass by position, clears their tags and attaches the
 * binding to its root. A dirty flag under the instance lock then only records whether a rebind is
 * outstanding, because no expressions are bound.
 */
package com.melberix.lunar.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ViewUploadFileGuideBindingImpl extends ViewUploadFileGuideBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null, so each of the seven views needs a tag in the layout.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = null;

    // dirty flag
    public long mDirtyFlags = -1;

    public ViewUploadFileGuideBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // Uses a slot count of 7, one slot for each superclass field.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 7, sIncludes, sViewsWithIds));
    }

    public ViewUploadFileGuideBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // Slot 0 goes to ivGuideBg and slot 6 to ivGuideArrow. Because the ImageViews are
        // interchangeable in type, the casts cannot detect a wrong index.
        super(bindingComponent, roots[0], 0, (android.widget.ImageView) bindings[6], (android.widget.ImageView) bindings[0], (android.widget.ImageView) bindings[2], (android.widget.ImageView) bindings[3], (android.widget.ImageView) bindings[1], (android.widget.TextView) bindings[4], (android.widget.TextView) bindings[5]);
        this.ivGuideArrow.setTag(null);
        this.ivGuideBg.setTag(null);
        this.ivGuideBottomDecoration.setTag(null);
        this.ivGuideHead.setTag(null);
        this.ivGuideTopDecoration.setTag(null);
        this.tvGuideTip.setTag(null);
        this.tvNextstep.setTag(null);
        // Lets the binding be looked up from its root view.
        setRootTag(roots);
        // Called last so the rebind request follows full setup.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the flag to 1 under the lock that hasPendingBindings also takes.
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
        // Reports success for any id while storing nothing.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false, since with 0 local fields nothing is observed.
        return false;
    }

    @Override
    public void executeBindings() {
        // Only clears the flag; the views keep whatever state other code gives them.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
