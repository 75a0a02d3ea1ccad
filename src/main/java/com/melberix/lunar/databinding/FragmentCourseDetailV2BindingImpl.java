/*
 * Connects the course detail layout to its views: the static id map tells mapBindings which slot
 * of an eleven-element array each found view goes in, and the constructor casts those slots into
 * the parent's fields. Dirty flags guarded by the instance lock record whether a rebind is
 * pending; executeBindings only clears them, as no view here takes a value from the view model.
 */
package com.melberix.lunar.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melberix.lunar.viewmodel.course.CourseDetailViewModel;

public class FragmentCourseDetailV2BindingImpl extends FragmentCourseDetailV2Binding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    @NonNull
    public final FrameLayout mboundView0;
    /**
     * Pending-work bits; -1 marks every bit until the constructor's invalidateAll replaces it with
     * 0x2.
     */
    public long mDirtyFlags = -1L;

    static {
        sIncludes = null;

        // Maps a view id to its slot in the bindings array; slots 1 to 10 each appear once and
        // line up with the casts in the constructor, while slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131362786, 1);
        sViewsWithIds.put(2131362787, 2);
        sViewsWithIds.put(2131363708, 3);
        sViewsWithIds.put(2131365771, 4);
        sViewsWithIds.put(2131362409, 5);
        sViewsWithIds.put(2131362410, 6);
        sViewsWithIds.put(2131362785, 7);
        sViewsWithIds.put(2131362793, 8);
        sViewsWithIds.put(2131363288, 9);
        sViewsWithIds.put(2131362454, 10);
    }

    public FragmentCourseDetailV2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    public FragmentCourseDetailV2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[5]
            , (com.melberix.shapeableui.shape.CvShapeTextView) bindings[6]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (android.widget.FrameLayout) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        // Only variable id 36 is accepted; any other id returns false, so the caller can tell the
        // variable is not part of this layout.
        if (36 == variableId) {
            setVm((CourseDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the view model only: it sets no dirty bit and requests no rebind, in line with an
     * executeBindings that reads nothing from it.
     */
    public void setVm(@Nullable CourseDetailViewModel Vm) {
        this.mVm = Vm;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Zeroing under the lock makes hasPendingBindings report false after each pass.
            mDirtyFlags = 0;
        }
    }
}
