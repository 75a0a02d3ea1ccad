/*
 * Concrete binding for the box screen layout. A static id-to-slot table lets mapBindings fill a
 * 14-slot array from the inflated root, and the constructor casts each slot into a base-class
 * field. Unlike layouts that keep the root in a separate field, this one hands slot 0 straight to
 * boxRoot. With no variables and no observed fields, executeBindings only clears the dirty flag.
 */
package com.melberix.lunar.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melberix.live.R;

public class FragmentBoxBindingImpl extends FragmentBoxBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 to 13 cover the listed ids, and slot 0 is left for the root. This is why
        // mapBindings is asked for 14 entries.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.line, 1);
        sViewsWithIds.put(2131362560, 2);
        sViewsWithIds.put(2131366573, 3);
        sViewsWithIds.put(2131366624, 4);
        sViewsWithIds.put(2131363815, 5);
        sViewsWithIds.put(2131364056, 6);
        sViewsWithIds.put(2131364100, 7);
        sViewsWithIds.put(2131363859, 8);
        sViewsWithIds.put(2131365348, 9);
        sViewsWithIds.put(2131362300, 10);
        sViewsWithIds.put(cn.melberix.cv.imview.R.id.loading, 11);
        sViewsWithIds.put(2131363305, 12);
        sViewsWithIds.put(2131364323, 13);
    }

    public FragmentBoxBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // All 13 children plus the root are resolved in one walk, before the object is built.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    public FragmentBoxBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, not slot order. For example, boxView
        // comes from slot 10 and clLeft from slot 2. Each cast must match the view type at that
        // id, or construction fails.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.melberix.boxtool.BoxMobileView) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (com.melberix.lunar.dialog.pop.CreationLoadingView) bindings[12]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (androidx.constraintlayout.widget.Guideline) bindings[1]
            , (com.melberix.lunar.dialog.pop.CreationLoadErrorView) bindings[13]
            , (com.melberix.lunar.view.LoadView2) bindings[11]
            , (androidx.legacy.widget.Space) bindings[9]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[4]
            );
        // The root lives in slot 0 and is already stored as boxRoot, so its tag is cleared through
        // that field. setRootTag then attaches this binding to the root view.
        this.boxRoot.setTag(null);
        setRootTag(root);
        // Sets the dirty flag to 1 and schedules a pass, so a pending binding is reported until it
        // runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flag is set under the lock. requestRebind runs after the lock is released.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Non-zero only between an invalidateAll and the next executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts any variable id with true while storing nothing, because the layout declares no
     * variables.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0, no observable is registered that could trigger this.
        return false;
    }

    @Override
    public void executeBindings() {
        // The layout binds no expressions, so clearing the flag is all a rebind does.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
