/*
 * Builds LrActivityBinding from a root view. mapBindings scans the tree once into a
 * twenty-nine-slot array. The constructor casts each slot to its declared type in the parent's
 * parameter order, which differs from slot order. Most table keys are literal ids; one comes from
 * R.id.line of another package. The layout declares no variables, so invalidateAll,
 * hasPendingBindings and executeBindings only manage mDirtyFlags, which each of them reads or
 * writes under the instance lock.
 */
package com.melberix.lunar.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melberix.live.R;

public class LrActivityBindingImpl extends LrActivityBinding  {

    /**
     * Null: the layout includes no other layouts for mapBindings to resolve.
     */
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Id-to-slot table filled once when the class loads and shared by every instance; mapBindings
     * reads it on each construction.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Twenty-eight entries use slots 1 to 28, each exactly once, leaving slot 0 for the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131364378, 1);
        sViewsWithIds.put(2131364369, 2);
        sViewsWithIds.put(2131364379, 3);
        sViewsWithIds.put(2131366607, 4);
        sViewsWithIds.put(2131365600, 5);
        sViewsWithIds.put(2131366191, 6);
        sViewsWithIds.put(2131365560, 7);
        sViewsWithIds.put(2131364374, 8);
        sViewsWithIds.put(2131364373, 9);
        sViewsWithIds.put(2131364376, 10);
        sViewsWithIds.put(2131363365, 11);
        sViewsWithIds.put(2131364375, 12);
        sViewsWithIds.put(2131362237, 13);
        sViewsWithIds.put(2131364372, 14);
        sViewsWithIds.put(2131366025, 15);
        // This key comes from R.id.line rather than a literal; its slot 16 becomes the line field.
        sViewsWithIds.put(R.id.line, 16);
        sViewsWithIds.put(2131366614, 17);
        sViewsWithIds.put(2131364377, 18);
        sViewsWithIds.put(2131364368, 19);
        sViewsWithIds.put(2131364371, 20);
        sViewsWithIds.put(2131365567, 21);
        sViewsWithIds.put(2131364370, 22);
        sViewsWithIds.put(2131363483, 23);
        sViewsWithIds.put(2131365575, 24);
        sViewsWithIds.put(2131364381, 25);
        sViewsWithIds.put(2131364380, 26);
        sViewsWithIds.put(2131364382, 27);
        sViewsWithIds.put(2131365561, 28);
    }

    public LrActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Twenty-nine covers the root in slot 0 plus the twenty-eight mapped slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    public LrActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, not slot order: bgContent reads slot 13,
        // groupProgramWork slot 11, line slot 16 and lrWrap slot 0. Each cast must match the
        // view's real class, or construction throws ClassCastException.
        super(bindingComponent, root, 0
            , (com.melberix.shapeableui.shape.CvShapeLinearLayout) bindings[13]
            , (androidx.constraintlayout.widget.Group) bindings[11]
            , (android.view.View) bindings[23]
            , (android.view.View) bindings[16]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[2]
            , (com.melberix.shapeableui.shape.CvShapeTextView) bindings[22]
            , (com.melberix.shapeableui.shape.CvShapeTextView) bindings[20]
            , (com.melberix.lunar.view.FontTextView) bindings[14]
            , (android.widget.ImageView) bindings[9]
            , (com.melberix.shapeableui.shape.CvShapeTextView) bindings[8]
            , (android.view.View) bindings[12]
            , (android.widget.ImageView) bindings[10]
            , (com.melberix.shapeableui.shape.CvShapeTextView) bindings[18]
            , (androidx.core.widget.NestedScrollView) bindings[1]
            , (com.melberix.lunar.view.FontTextView) bindings[3]
            , (android.widget.ImageView) bindings[26]
            , (android.view.View) bindings[25]
            , (com.melberix.lunar.view.FontTextView) bindings[27]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.melberix.shapeableui.shape.CvShapeTextView) bindings[21]
            , (com.melberix.shapeableui.shape.CvShapeTextView) bindings[24]
            , (com.melberix.shapeableui.shape.CvShapeTextView) bindings[7]
            , (com.melberix.shapeableui.shape.CvShapeTextView) bindings[28]
            , (com.melberix.shapeableui.shape.CvShapeTextView) bindings[5]
            , (com.melberix.lunar.view.FontTextView) bindings[15]
            , (android.widget.TextView) bindings[6]
            , (com.melberix.lunar.view.PhotoWorkView) bindings[4]
            , (com.melberix.shapeableui.shape.CvShapeTextView) bindings[17]
            );
        // Clears the tag that mapBindings read from the root, then setRootTag ties the root to
        // this binding so the binding can be looked up from the view.
        this.lrWrap.setTag(null);
        setRootTag(root);
        // Leaves bit 0 set and a rebind requested, so hasPendingBindings reports true until the
        // first pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock guards mDirtyFlags against concurrent readers; requestRebind runs after it is
        // released.
        synchronized(this) {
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
