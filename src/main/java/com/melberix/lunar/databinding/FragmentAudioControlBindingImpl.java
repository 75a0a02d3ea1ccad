/*
 * Concrete binding for the audio control layout. A static table gives each view id a slot in an
 * array. mapBindings walks the root, fills 13 slots (slot 0 is the root, slots 1 to 12 are the
 * listed ids), and the constructor casts each slot into the matching base-class field. The layout
 * has no variables and observes no fields. A rebind only clears the dirty flag, and writes nothing
 * to any view.
 */
package com.melberix.lunar.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melberix.live.R;

public class FragmentAudioControlBindingImpl extends FragmentAudioControlBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers start at 1 because mapBindings puts the root view in slot 0. The count of
        // 13 passed below must therefore be one more than the highest slot here, which is 12.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_bg, 1);
        sViewsWithIds.put(2131362524, 2);
        sViewsWithIds.put(2131363708, 3);
        sViewsWithIds.put(cn.melberix.cv.imview.R.id.iv_recording, 4);
        sViewsWithIds.put(cn.melberix.cv.imview.R.id.iv_record, 5);
        sViewsWithIds.put(2131363989, 6);
        sViewsWithIds.put(2131364721, 7);
        sViewsWithIds.put(cn.melberix.cv.imview.R.id.tv_time, 8);
        sViewsWithIds.put(2131364137, 9);
        sViewsWithIds.put(2131364138, 10);
        sViewsWithIds.put(2131362525, 11);
        sViewsWithIds.put(2131362526, 12);
    }
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentAudioControlBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Resolves every view once at construction time, so the fields never need lookups later.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    public FragmentAudioControlBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order follows the base constructor, not slot order. Each cast must match
        // the view registered at that slot. For example, slot 5 is the iv_record id and becomes
        // ivRecord as a LottieAnimationView, while slot 1 (iv_bg) becomes ivBg.
        super(bindingComponent, root, 0
            , (com.melberix.shapeableui.shape.CvShapeConstraintLayout) bindings[2]
            , (com.melberix.shapeableui.shape.CvShapeConstraintLayout) bindings[11]
            , (com.melberix.shapeableui.shape.CvShapeConstraintLayout) bindings[12]
            , (com.melberix.shapeableui.shape.CvShapeImageView) bindings[3]
            , (com.melberix.shapeableui.shape.CvShapeImageView) bindings[1]
            , (com.airbnb.lottie.LottieAnimationView) bindings[5]
            , (com.melberix.shapeableui.shape.CvShapeImageView) bindings[6]
            , (com.melberix.shapeableui.shape.CvShapeImageView) bindings[4]
            , (com.airbnb.lottie.LottieAnimationView) bindings[9]
            , (com.airbnb.lottie.LottieAnimationView) bindings[10]
            , (android.widget.ProgressBar) bindings[7]
            , (com.melberix.shapeableui.shape.CvShapeTextView) bindings[8]
            );
        // Slot 0 is the root of the inflated layout, kept here because no base-class field holds
        // it.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's tag so the layout tag is not read again. setRootTag then tags the root
        // with this binding so the library can find it from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules a first pass, so hasPendingBindings reports true
        // until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flag is written under the instance lock. requestRebind is called after the lock is
        // released, so scheduling never holds it.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True from invalidateAll until the next executeBindings, because nothing else sets or
        // clears the flag.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * There are no layout variables, yet this reports true for any id and drops the value.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (count 0), so no change can call for a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        // Only clears the flag, because the layout has no expressions to evaluate.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
