/*
 * Completes the question-and-answer binding. A static table sends three child ids to array slots 1
 * to 3, mapBindings fills a four-slot array with the root at slot 0, and the constructor casts
 * each slot to the view type its field expects. With no variables or observable fields, the
 * binding tracks only a dirty flag that invalidateAll sets and executeBindings clears.
 */
package com.melberix.lunar.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.melberix.cv.imview.R;

import com.melberix.lunar.view.LoadView2;

public class CsFragmentQuestionanswerBindingImpl extends CsFragmentQuestionanswerBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers must match the indexes the constructor reads: the first id goes to
        // flContent at slot 1, the second to ivShowMenu at slot 2, and the loading id to slot 3.
        // The first id is the same one CsFragmentKidsAiBinding uses for its content frame.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131363236, 1);
        sViewsWithIds.put(2131364044, 2);
        // This id comes from the R class of cn.melberix.cv.imview.
        sViewsWithIds.put(R.id.loading, 3);
    }
    // views
    @NonNull
    public final ConstraintLayout mboundView0;

    public CsFragmentQuestionanswerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots are needed: index 0 for the root, plus one for each of the three ids in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public CsFragmentQuestionanswerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[1]
            , (ImageView) bindings[2]
            , (LoadView2) bindings[3]
            );
        // The parent type has no field for the root, so it is kept here; a layout root that is not
        // a ConstraintLayout fails this cast.
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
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
        // True from invalidateAll until executeBindings has reset the flag to zero.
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
    public long mDirtyFlags = 0xffffffffffffffffL;
}
