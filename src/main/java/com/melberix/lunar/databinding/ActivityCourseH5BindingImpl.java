/*
 * Concrete binding for ActivityCourseH5Binding. The static table gives each view id a slot from 1
 * to 6, mapBindings collects the views into a seven-slot array with the root at slot 0, and the
 * constructor passes them to the parent. There are no variables or observable fields, so running
 * the bindings only clears the dirty flag.
 */
package com.melberix.lunar.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.melberix.live.R;
import com.melberix.lunar.view.LoadView2;
import com.melberix.shapeableui.shape.CvShapeConstraintLayout;
import com.melberix.shapeableui.shape.CvShapeTextView;

public class ActivityCourseH5BindingImpl extends ActivityCourseH5Binding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    // Maps view ids to their index in the bindings array
    static {
        sIncludes = null;
        // The slots here are the indices the constructor reads. For example, slot 2 feeds
        // clComplete and slot 6 feeds loading.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fragment_container, 1);
        sViewsWithIds.put(2131362536, 2);
        sViewsWithIds.put(cn.melberix.cv.imview.R.id.iv_icon, 3);
        sViewsWithIds.put(2131365948, 4);
        sViewsWithIds.put(2131363639, 5);
        sViewsWithIds.put(cn.melberix.cv.imview.R.id.loading, 6);
    }

    public ActivityCourseH5BindingImpl(DataBindingComponent bindingComponent, View root) {
        // Seven slots cover the root at 0 plus the six mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public ActivityCourseH5BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // clRoot takes slot 0, which is the root itself, so the layout root must be a
        // ConstraintLayout or the cast fails here.
        super(bindingComponent, root, 0
            , (CvShapeConstraintLayout) bindings[2]
            , (ConstraintLayout) bindings[0]
            , (FragmentContainerView) bindings[1]
            , (ImageView) bindings[5]
            , (ImageView) bindings[3]
            , (LoadView2) bindings[6]
            , (CvShapeTextView) bindings[4]
            );
        // The root is reached through the clRoot field, so no separate root field is needed.
        this.clRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag. Setting it marks the binding as pending, and
                // requestRebind then schedules executeBindings.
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
    public boolean setVariable(int variableId, Object variable)  {
        // Returns true for any id without keeping the value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change causes a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the flag under the same lock as invalidateAll makes hasPendingBindings
            // report false afterwards.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
