/*
 * Binds the next-step guide layout, which has no variables or expressions, so the only state is a
 * dirty flag. The first constructor has mapBindings gather four views from the root array. The
 * second constructor maps the slots onto the four inherited fields, clears the views' tags and
 * calls invalidateAll, which sets the flag to 1 and requests a rebind. executeBindings resets the
 * flag to 0, after which hasPendingBindings returns false until the next invalidateAll.
 */
package com.melberix.lunar.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melberix.shapeableui.shape.CvShapeTextView;

public class ViewNextStepGuideBindingImpl extends ViewNextStepGuideBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;

    public ViewNextStepGuideBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // The 4 sizes the bindings array, one slot per view. With no include or id table given,
        // every slot comes from the roots themselves.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 4, sIncludes, sViewsWithIds));
    }
    public ViewNextStepGuideBindingImpl(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // Slot order differs from field order. Slot 1 is the frame, slot 0 the background image,
        // slot 2 the tip text and slot 3 the shaped text, and a slot holding another type makes
        // its cast throw.
        super(bindingComponent, roots[0]
            , 0
            , (View) bindings[1]
            , (ImageView) bindings[0]
            , (TextView) bindings[2]
            , (CvShapeTextView) bindings[3]
            );
        // Each mapped view's tag is reset to null after mapBindings has used it to find the view.
        this.frame.setTag(null);
        this.ivGuideBg.setTag(null);
        this.tvGuideTip.setTag(null);
        this.tvNextstep.setTag(null);
        // The root array is tagged so the binding can later be recovered from its root views.
        setRootTag(roots);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 1 is used, and any nonzero value makes hasPendingBindings return true.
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
        // No binding variables exist, so nothing is stored and true is returned for every id.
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
            // Clearing the flag is the entire rebind, because no view properties depend on data.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
