/*
 * Builds the concrete binding for the pad variant of the pre-study check layout. The root and 13
 * child views are collected into a 14-slot array in one tree walk, and the constructor feeds each
 * slot to the parent's fields. The view-to-slot table repeats the non-pad table for slots 1 to 12
 * and adds slot 13 for the Barrier. Dirty flags are set on construction and cleared by
 * executeBindings without touching any view.
 */
package com.melberix.lunar.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melberix.live.R;

public class DialogPreStudyCheckPadBindingImpl extends DialogPreStudyCheckPadBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Null because this layout pulls in no included layouts.
        sIncludes = null;
        // Keys are view ids and values are slot indexes, and the constructor reads those same
        // indexes; changing one side without the other sends a view to the wrong field or causes a
        // ClassCastException.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.imageView, 1);
        sViewsWithIds.put(2131365693, 2);
        sViewsWithIds.put(com.melberix.im.R.id.text2, 3);
        sViewsWithIds.put(2131362273, 4);
        sViewsWithIds.put(2131364276, 5);
        sViewsWithIds.put(2131365133, 6);
        sViewsWithIds.put(2131364238, 7);
        sViewsWithIds.put(2131365132, 8);
        sViewsWithIds.put(2131364301, 9);
        sViewsWithIds.put(2131365134, 10);
        sViewsWithIds.put(2131366157, 11);
        sViewsWithIds.put(R.id.iv_close, 12);
        // This slot is the only one the non-pad table lacks, which is why the array has 14 slots
        // instead of 13.
        sViewsWithIds.put(2131363349, 13);
    }
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public DialogPreStudyCheckPadBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 14 covers slot 0 for the root plus slots 1 to 13 from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    public DialogPreStudyCheckPadBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // For example, groupBottom reads slot 13, id 2131363349, and bottomArea reads slot 4, id
        // 2131362273.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[4]
            , (androidx.constraintlayout.widget.Barrier) bindings[13]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[12]
            , (com.melberix.shapeableui.shape.CvShapeLinearLayout) bindings[7]
            , (com.melberix.shapeableui.shape.CvShapeLinearLayout) bindings[5]
            , (com.melberix.shapeableui.shape.CvShapeLinearLayout) bindings[9]
            , (androidx.appcompat.widget.SwitchCompat) bindings[8]
            , (androidx.appcompat.widget.SwitchCompat) bindings[6]
            , (androidx.appcompat.widget.SwitchCompat) bindings[10]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (com.melberix.shapeableui.shape.CvShapeTextView) bindings[11]
            );
        // Slot 0 is always the root itself, and it is kept here as mboundView0.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Associates this binding with the root view so that later binding lookups on that root
        // return this instance.
        setRootTag(root);
        // Marks a binding as pending right away, so hasPendingBindings is true until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones initial value of mDirtyFlags, which is already in place
                // here because field initializers run before the constructor body.
                mDirtyFlags = 0x1L;
        }
        // requestRebind schedules executeBindings through the base class rather than running it
        // inline.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero value counts as pending, including the single bit set by invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Every variableId is reported as set, and no value is kept.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so there is never a change to report.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Resetting to zero ends the pending state, and no view is changed here.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
