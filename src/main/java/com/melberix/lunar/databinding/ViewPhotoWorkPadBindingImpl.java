/*
 * Binds the photo-work layout that has an empty-state container, a gallery list and a retake text.
 * It has no variables or expressions, so its only state is a dirty flag. The first constructor has
 * mapBindings collect three views from the root array. The second constructor casts them into the
 * inherited fields, resets their tags and calls invalidateAll to set the flag and request a
 * rebind. executeBindings just clears the flag, and hasPendingBindings reports it.
 */
package com.melberix.lunar.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melberix.shapeableui.shape.CvShapeTextView;

public class ViewPhotoWorkPadBindingImpl extends ViewPhotoWorkPadBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;

    public ViewPhotoWorkPadBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // The 3 sizes the bindings array for the three views, and no include or id table adds
        // further slots.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 3, sIncludes, sViewsWithIds));
    }
    public ViewPhotoWorkPadBindingImpl(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // Slot 2 is the empty-state layout, slot 0 the RecyclerView and slot 1 the retake text. A
        // slot holding another type makes its cast throw ClassCastException.
        super(bindingComponent, roots[0]
            , 0
            , (LinearLayout) bindings[2]
            , (RecyclerView) bindings[0]
            , (CvShapeTextView) bindings[1]
            );
        // Each view's tag is reset to null once mapBindings has located it.
        this.llEmpty.setTag(null);
        this.rvGallery.setTag(null);
        this.stvRetake.setTag(null);
        setRootTag(roots);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 1 is ever set, and any nonzero value means a rebind is pending.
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
        // No variables are declared, so nothing is stored and true is returned for every id.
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
            // No expressions depend on data, so clearing the flag is the whole binding pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
