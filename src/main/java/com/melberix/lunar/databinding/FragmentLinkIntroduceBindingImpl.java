/*
 * Concrete binding for the layout declared by FragmentLinkIntroduceBinding, with no variables and
 * no observed fields. The public two-argument constructor runs mapBindings over the root to fill
 * an eleven-slot array. Slot 0 is the root, and slots 1 to 10 are the views listed in
 * sViewsWithIds. The constructor then casts those slots and passes them to the base. The
 * mDirtyFlags field drives the rebind cycle: invalidateAll marks work pending, hasPendingBindings
 * reports it, and executeBindings clears it without touching any view.
 */
package com.melberix.lunar.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.melberix.cv.imview.R;

import com.melberix.lunar.view.FontTextView;
import com.melberix.shapeableui.shape.CvShapeLinearLayout;
import com.melberix.shapeableui.shape.CvShapeTextView;

public class FragmentLinkIntroduceBindingImpl extends FragmentLinkIntroduceBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. For example, li_confirm goes to
        // slot 8, which the constructor casts to CvShapeTextView for liConfirm.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.li_back, 1);
        sViewsWithIds.put(R.id.li_title, 2);
        sViewsWithIds.put(R.id.homework_list, 3);
        sViewsWithIds.put(R.id.li_empty, 4);
        sViewsWithIds.put(R.id.li_content, 5);
        sViewsWithIds.put(R.id.li_name, 6);
        sViewsWithIds.put(R.id.li_icon, 7);
        sViewsWithIds.put(R.id.li_confirm, 8);
        sViewsWithIds.put(R.id.ll_stv_submit_photo_work, 9);
        sViewsWithIds.put(R.id.ll_stv_submit_program_work, 10);
    }

    public FragmentLinkIntroduceBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the slot count: one for the root plus the ten ids in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    public FragmentLinkIntroduceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because no observable objects are watched, which is also why
        // onFieldChange returns false.
        super(bindingComponent, root, 0
            , (CvShapeTextView) bindings[3]
            , (ImageView) bindings[1]
            , (CvShapeTextView) bindings[8]
            , (CvShapeTextView) bindings[5]
            , (View) bindings[4]
            , (ImageView) bindings[7]
            , (CvShapeTextView) bindings[6]
            , (FontTextView) bindings[2]
            , (ConstraintLayout) bindings[0]
            , (CvShapeLinearLayout) bindings[9]
            , (CvShapeLinearLayout) bindings[10]
            );
        // Clears the root's tag and stores this binding on root so it can be found from the view.
        // invalidateAll then sets the flag to 1 and requests the first rebind.
        this.liWrap.setTag(null);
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
