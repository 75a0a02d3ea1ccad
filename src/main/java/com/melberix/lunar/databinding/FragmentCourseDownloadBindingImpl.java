/*
 * Builds the course-download binding from an inflated view tree. A static id table gives each
 * child view a slot, mapBindings fills a six-slot array, and the constructor passes slots 1 to 5
 * to the base class while keeping slot 0, the root ConstraintLayout, in mboundView0. A dirty mask
 * guarded by this object's lock records whether a binding pass is due. setVm stores the view
 * model, and executeBindings only clears the mask.
 */
package com.melberix.lunar.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melberix.live.R;

public class FragmentCourseDownloadBindingImpl extends FragmentCourseDownloadBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots follow this table, not the order of the fields. For example, download_group is
        // slot 4, yet it is the base constructor's first view argument.
        sViewsWithIds.put(R.id.download_iv, 1);
        sViewsWithIds.put(R.id.progress_bar, 2);
        sViewsWithIds.put(R.id.download_tv, 3);
        sViewsWithIds.put(R.id.download_group, 4);
        sViewsWithIds.put(R.id.loading_view, 5);
    }
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentCourseDownloadBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is one more than the highest slot, covering the root at 0 and the five ids at 1 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public FragmentCourseDownloadBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Group) bindings[4]
            , (com.airbnb.lottie.LottieAnimationView) bindings[1]
            , (com.melberix.lunar.view.FontTextView) bindings[3]
            , (com.melberix.lunar.view.LoadView2) bindings[5]
            , (android.widget.ProgressBar) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root's plain tag is cleared once mapping has read it. setRootTag then links this
        // binding to the root so it can be found from that view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This sets the mask rather than ORing it. The all-ones initial value becomes 0x2,
                // one pending bit, so hasPendingBindings reports true.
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
        // 36 is the generated id of the "vm" variable
        if (36 == variableId) {
            // The cast throws ClassCastException for a value of another type. Any other id yields
            // false, telling the caller this layout has no such variable.
            setVm((com.melberix.lunar.viewmodel.course.CourseDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.melberix.lunar.viewmodel.course.CourseDetailViewModel Vm) {
        // This stores the reference only; it marks nothing dirty and schedules no rebind.
        this.mVm = Vm;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // The reset runs under the same lock as the writers, so the 64-bit update is atomic
            // and visible to other threads. No view property is set.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
