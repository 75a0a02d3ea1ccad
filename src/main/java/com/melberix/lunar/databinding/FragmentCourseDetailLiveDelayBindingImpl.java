/*
 * Concrete binding for the delayed-session course detail layout. Five view ids map to slots 1 to
 * 5, and mapBindings fills a 6-slot array with the NestedScrollView root at slot 0. The
 * constructor casts the slots into the base-class fields. No variables or observed fields exist,
 * so executeBindings only clears the dirty flag.
 */
package com.melberix.lunar.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melberix.live.R;

public class FragmentCourseDetailLiveDelayBindingImpl extends FragmentCourseDetailLiveDelayBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 to 5 go to the listed ids, and slot 0 holds the root. This gives the count of 6
        // used below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131362921, 1);
        sViewsWithIds.put(2131362796, 2);
        sViewsWithIds.put(2131366280, 3);
        sViewsWithIds.put(R.id.tv_content, 4);
        sViewsWithIds.put(2131366314, 5);
    }
    @NonNull
    public final androidx.core.widget.NestedScrollView mboundView0;

    public FragmentCourseDetailLiveDelayBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Walks the root once and collects all six views before construction.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public FragmentCourseDetailLiveDelayBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // tvContent comes from slot 4 (the tv_content id), tvStatus from slot 3 and tvTip from
        // slot 5. Swapping any two would still compile, because all three are FontTextViews.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (com.melberix.lunar.view.FontTextView) bindings[4]
            , (com.melberix.lunar.view.FontTextView) bindings[3]
            , (com.melberix.lunar.view.FontTextView) bindings[5]
            );
        // Keeps the NestedScrollView root in its own field, since the base class has none for it.
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        // Clears the root's tag before setRootTag attaches this binding to it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Puts the flag at 1 and schedules the first pass.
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
            // True only between an invalidateAll and the following executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reports success for any id without storing the value, because the layout has no variables.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so this never asks for a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        // Nothing is bound to the views, so a pass only clears the flag.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
