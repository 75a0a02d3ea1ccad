/*
 * Binds a Pad course-detail layout to a CourseDetailViewModel. A static id table turns the
 * inflated view tree into an 11-slot array, and the constructor hands those slots to the base
 * class. A 64-bit dirty mask, read and written only under this object's lock, records whether a
 * binding pass is still due. The view model is only stored, and the binding pass clears the mask
 * without writing to any view.
 */
package com.melberix.lunar.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentCourseDetailV2PadBindingImpl extends FragmentCourseDetailV2PadBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array. Slot 0 is not listed here; the root
        // takes it, so these ten entries fill slots 1 to 10.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131362787, 1);
        sViewsWithIds.put(2131363708, 2);
        sViewsWithIds.put(2131365771, 3);
        sViewsWithIds.put(2131362409, 4);
        sViewsWithIds.put(2131362410, 5);
        sViewsWithIds.put(2131362784, 6);
        sViewsWithIds.put(2131363288, 7);
        sViewsWithIds.put(2131362922, 8);
        sViewsWithIds.put(2131363421, 9);
        sViewsWithIds.put(2131362793, 10);
    }

    public FragmentCourseDetailV2PadBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is one more than the highest slot in sViewsWithIds, which leaves room for slots 0
        // through 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    public FragmentCourseDetailV2PadBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observable fields this binding watches, which is why
        // onFieldChange has nothing to handle. Each cast must match the view type inflated for
        // that slot, or a ClassCastException is thrown here.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[4]
            , (com.melberix.shapeableui.shape.CvShapeTextView) bindings[5]
            , (com.melberix.shapeableui.shape.CvShapeConstraintLayout) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.FrameLayout) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (com.melberix.shapeableui.shape.CvShapeImageView) bindings[8]
            , (android.widget.FrameLayout) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            );
        // bindings[0] is the root ConstraintLayout, reached here as courseDetailFl. Its plain tag
        // is cleared once mapping is done, and setRootTag then ties this binding to the root view.
        this.courseDetailFl.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs. The field initializer sets all 64 bits (-1), and
                // this call from the constructor leaves exactly 0x2, a single pending bit.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This is true for any set bit, so it stays true from construction until
            // executeBindings resets the mask to 0.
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
            // A value of another type throws ClassCastException, while null is accepted. Any other
            // id returns false, telling the caller that this layout has no such variable.
            setVm((com.melberix.lunar.viewmodel.course.CourseDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.melberix.lunar.viewmodel.course.CourseDetailViewModel Vm) {
        // This only keeps the reference; it sets no dirty bit and requests no rebind.
        this.mVm = Vm;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // This is always false because no observable field is registered.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Resetting under the same lock as invalidateAll makes the 64-bit write atomic and
            // visible across threads, which a plain long does not guarantee. No view is written
            // here.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
