/*
 * Concrete binding for the question-answer layout, built from a single root view. mapBindings
 * walks the root, puts views whose ids are in sViewsWithIds into slots 1 to 5, and fills slot 0,
 * which is not in the table, from a view tag. The constructor then casts each slot into the
 * matching field. The layout declares no variables, so the class keeps only a one-bit dirty flag
 * that invalidateAll sets and executeBindings clears.
 */
package com.melberix.lunar.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ViewQuestionanswerBindingImpl extends ViewQuestionanswerBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Maps each view id to its slot; the 6 passed to mapBindings below is the array length,
        // slots 0 to 5.
        sViewsWithIds.put(2131366473, 1);
        sViewsWithIds.put(2131362594, 2);
        sViewsWithIds.put(2131366201, 3);
        sViewsWithIds.put(2131366181, 4);
        sViewsWithIds.put(2131366138, 5);
    }

    public ViewQuestionanswerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public ViewQuestionanswerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // The arguments must follow the superclass parameter order; for example tvNextstep takes
        // slot 5, the last slot in the table, and vQuitBg takes slot 1.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (com.melberix.shapeableui.shape.CvShapeTextView) bindings[5]
            , (com.melberix.shapeableui.shape.CvShapeTextView) bindings[4]
            , (com.melberix.shapeableui.shape.CvShapeTextView) bindings[3]
            , (android.view.View) bindings[1]
            );
        // Slot 0 was found by its tag, so that tag is cleared before the root is tagged with this
        // binding.
        this.clQuitePopView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting the single bit marks the binding dirty, and requestRebind schedules
                // executeBindings.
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
        // No variables are declared, so the method returns true for any id and stores nothing.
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
