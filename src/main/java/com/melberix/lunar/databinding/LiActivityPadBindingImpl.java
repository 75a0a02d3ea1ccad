/*
 * Builds LiActivityPadBinding from a root view. ViewDataBinding.mapBindings walks the tree once
 * into a fourteen-slot array, and the constructor casts each slot into the parent constructor. The
 * layout has no variables or observed fields, so the invalidateAll, requestRebind and
 * executeBindings cycle only sets and clears mDirtyFlags without touching any view.
 */
package com.melberix.lunar.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LiActivityPadBindingImpl extends LiActivityPadBinding  {

    /**
     * Null tells mapBindings there are no included layouts to resolve.
     */
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps a view id found under the root to its slot in the bindings array, and is shared by
     * every instance.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Thirteen entries fill slots 1 to 13, each once, leaving slot 0 for the root. For
        // example, the key 2131363469 goes to slot 4, which the constructor casts to
        // CvShapeTextView for homeworkList.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131363758, 1);
        sViewsWithIds.put(2131364176, 2);
        sViewsWithIds.put(2131364184, 3);
        sViewsWithIds.put(2131363469, 4);
        sViewsWithIds.put(2131364179, 5);
        sViewsWithIds.put(2131364183, 6);
        sViewsWithIds.put(2131364178, 7);
        sViewsWithIds.put(2131364181, 8);
        sViewsWithIds.put(2131364182, 9);
        sViewsWithIds.put(2131364180, 10);
        sViewsWithIds.put(2131364177, 11);
        sViewsWithIds.put(2131365599, 12);
        sViewsWithIds.put(2131365600, 13);
    }

    public LiActivityPadBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size must cover the highest slot used: thirteen mapped slots plus the root in
        // slot 0 make fourteen.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    public LiActivityPadBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, not slot order: homeworkList reads slot
        // 4, ivCloud slot 1 and liWrap slot 0. A cast that does not match the view's real class
        // throws ClassCastException here.
        super(bindingComponent, root, 0
            , (com.melberix.shapeableui.shape.CvShapeTextView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.FrameLayout) bindings[2]
            , (com.melberix.lunar.view.FontTextView) bindings[11]
            , (com.melberix.lunar.view.FontTextView) bindings[7]
            , (android.view.View) bindings[5]
            , (android.widget.ImageView) bindings[10]
            , (android.view.View) bindings[8]
            , (com.melberix.lunar.view.FontTextView) bindings[9]
            , (android.view.View) bindings[6]
            , (com.melberix.lunar.view.FontTextView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.melberix.shapeableui.shape.CvShapeFrameLayout) bindings[12]
            , (com.melberix.shapeableui.shape.CvShapeFrameLayout) bindings[13]
            );
        // Clears the tag that mapBindings read from the root, then setRootTag ties the root to
        // this binding. invalidateAll then leaves a rebind pending, so the first pass has a flag
        // to clear.
        this.liWrap.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Every read and write of mDirtyFlags happens under this instance's lock; requestRebind is
        // called only after the lock is released.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true from construction until executeBindings runs, because the field starts with
        // every bit set and invalidateAll sets bit 0.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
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
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
