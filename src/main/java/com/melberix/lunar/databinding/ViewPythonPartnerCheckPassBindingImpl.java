/*
 * Binds the check-pass panel layout, which has no variables or expressions, so the only state is a
 * dirty flag. The first constructor has mapBindings gather four views from the root array. The
 * second constructor casts them into the inherited fields by slot, resets their tags and calls
 * invalidateAll. executeBindings clears the flag that invalidateAll set, and hasPendingBindings
 * returns true only while it is nonzero.
 */
package com.melberix.lunar.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melberix.lunar.view.FontTextView;
import com.melberix.shapeableui.shape.CvShapeLinearLayout;

public class ViewPythonPartnerCheckPassBindingImpl extends ViewPythonPartnerCheckPassBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;

    public ViewPythonPartnerCheckPassBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // The 4 sizes the bindings array. No include or id table is given, so all slots come from
        // the roots.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 4, sIncludes, sViewsWithIds));
    }
    public ViewPythonPartnerCheckPassBindingImpl(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // Slot 2 becomes dismiss, slot 3 runWork, slot 1 text and slot 0 topBg. The two container
        // slots share a type, so swapping them would not fail a cast but would silently exchange
        // the fields.
        super(bindingComponent, roots[0]
            , 0
            , (CvShapeLinearLayout) bindings[2]
            , (CvShapeLinearLayout) bindings[3]
            , (FontTextView) bindings[1]
            , (ImageView) bindings[0]
            );
        // The tags are reset to null after mapBindings has used them to find each view.
        this.dismiss.setTag(null);
        this.runWork.setTag(null);
        this.text.setTag(null);
        this.topBg.setTag(null);
        setRootTag(roots);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value marks pending work, and 1 is the only bit used.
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
        // No variables exist, so nothing is stored and true is returned for any id.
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
            // With no expressions, clearing the flag is all that a binding pass does.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
