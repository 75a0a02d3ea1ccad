/*
 * Concrete binding for the live-session course detail layout. A static table gives six view ids
 * slots 1 to 6. mapBindings fills a 7-slot array from the root, with the root, a NestedScrollView,
 * at slot 0. The constructor casts the slots into the base-class fields. With no variables or
 * observed fields, rebinding only clears the dirty flag.
 */
package com.melberix.lunar.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentCourseDetailLiveBeginBindingImpl extends FragmentCourseDetailLiveBeginBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is kept for the root, so the six ids take slots 1 to 6, and mapBindings is sized
        // at 7.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131362921, 1);
        sViewsWithIds.put(2131362796, 2);
        sViewsWithIds.put(2131366280, 3);
        sViewsWithIds.put(2131363419, 4);
        sViewsWithIds.put(2131363418, 5);
        sViewsWithIds.put(2131366029, 6);
    }
    @NonNull
    public final androidx.core.widget.NestedScrollView mboundView0;

    public FragmentCourseDetailLiveBeginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Resolves the root and its six children in a single walk before construction.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public FragmentCourseDetailLiveBeginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the base constructor. For example, headList comes from slot 5 and
        // headListSv from slot 4. Every cast must match that slot's view type.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.HorizontalScrollView) bindings[4]
            , (com.melberix.lunar.view.FontTextView) bindings[6]
            , (com.melberix.lunar.view.FontTextView) bindings[3]
            );
        // The root is a NestedScrollView and is kept in its own field, because no base-class field
        // holds it.
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        // Clears the root's tag, then setRootTag marks the root with this binding so it can be
        // found from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the flag and schedules the first pass, so hasPendingBindings is true until
        // executeBindings runs.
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
            // Only invalidateAll and executeBindings write the flag, so this tracks whether a pass
            // is still due.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true for any id and keeps nothing, since no variables are declared.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so nothing ever asks for a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        // Clearing the flag is all a pass does, because no view values are bound.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
