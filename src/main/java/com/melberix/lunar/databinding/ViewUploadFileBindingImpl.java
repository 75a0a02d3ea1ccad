/*
 * Fills ViewUploadFileBinding from 6 slots that mapBindings finds by tag alone. The slots go to
 * the superclass by position, and then the tags are cleared. A single dirty flag under the
 * instance lock records whether a rebind is pending; nothing is computed when it is cleared.
 */
package com.melberix.lunar.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ViewUploadFileBindingImpl extends ViewUploadFileBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = null;

    // dirty flag
    public long mDirtyFlags = -1;

    public ViewUploadFileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // Uses a slot count of 6, matching the six views passed to the superclass.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 6, sIncludes, sViewsWithIds));
    }

    public ViewUploadFileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // Slot 0 is lavLoad; slots 4 and 5 go to tvCancel and tvContinueUpload in that order.
        // Because both are CvShapeTextView, a swapped index would still cast without error.
        super(bindingComponent, roots[0], 0, (android.widget.ImageView) bindings[1], (com.airbnb.lottie.LottieAnimationView) bindings[0], (android.widget.ProgressBar) bindings[2], (com.melberix.shapeableui.shape.CvShapeTextView) bindings[4], (com.melberix.shapeableui.shape.CvShapeTextView) bindings[5], (android.widget.TextView) bindings[3]);
        this.ivNetworkError.setTag(null);
        this.lavLoad.setTag(null);
        this.pbProgress.setTag(null);
        this.tvCancel.setTag(null);
        this.tvContinueUpload.setTag(null);
        this.tvGoToWork.setTag(null);
        // Attaches this binding to the root views for later lookup.
        setRootTag(roots);
        // Runs after setRootTag so the first rebind request sees a complete binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the flag under the lock shared with hasPendingBindings and executeBindings.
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
        // Returns true for every id without storing the value.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With 0 local fields, no change ever triggers a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        // Only clears the flag.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
