/*
 * Concrete binding for the FragmentLinkIntroducePadBinding layout, declaring no variables and
 * watching no observable fields. Its public constructor maps the root into a twelve-slot array,
 * with slot 0 the root and slots 1 to 11 the views named in sViewsWithIds. It then casts the slots
 * and hands them to the base. A single dirty-flag word carries the rebind state: invalidateAll
 * sets it and requests a rebind, hasPendingBindings tests it, and executeBindings resets it to
 * zero without updating any view.
 */
package com.melberix.lunar.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.melberix.cv.imview.R;

import com.melberix.lunar.view.FontTextView;
import com.melberix.shapeableui.shape.CvShapeLinearLayout;
import com.melberix.shapeableui.shape.CvShapeTextView;

public class FragmentLinkIntroducePadBindingImpl extends FragmentLinkIntroducePadBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers differ from FragmentLinkIntroduceBindingImpl's table from bg_content on.
        // bg_content takes slot 5, so li_content moves to 6 and ll_stv_submit_program_work ends at
        // 11.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.li_back, 1);
        sViewsWithIds.put(R.id.li_title, 2);
        sViewsWithIds.put(R.id.homework_list, 3);
        sViewsWithIds.put(R.id.li_empty, 4);
        sViewsWithIds.put(R.id.bg_content, 5);
        sViewsWithIds.put(R.id.li_content, 6);
        sViewsWithIds.put(R.id.li_name, 7);
        sViewsWithIds.put(R.id.li_icon, 8);
        sViewsWithIds.put(R.id.li_confirm, 9);
        sViewsWithIds.put(R.id.ll_stv_submit_photo_work, 10);
        sViewsWithIds.put(R.id.ll_stv_submit_program_work, 11);
    }

    public FragmentLinkIntroducePadBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 slots: the root at index 0 plus the eleven mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    public FragmentLinkIntroducePadBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[5]
            , (CvShapeTextView) bindings[3]
            , (ImageView) bindings[1]
            , (CvShapeTextView) bindings[9]
            , (FontTextView) bindings[6]
            , (View) bindings[4]
            , (ImageView) bindings[8]
            , (CvShapeTextView) bindings[7]
            , (FontTextView) bindings[2]
            , (ConstraintLayout) bindings[0]
            , (CvShapeLinearLayout) bindings[10]
            , (CvShapeLinearLayout) bindings[11]
            );
        // Clears the root view's tag and stores this binding as root's tag so it can be looked up
        // from the view. invalidateAll then sets the flag to 1 and requests the first rebind.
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
