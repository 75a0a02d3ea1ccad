/*
 * Binds the contact-teacher panel, whose root is the shaped ConstraintLayout and whose ten
 * children are located by id. The static sViewsWithIds maps each child id to slots 1 to 10.
 * mapBindings fills an eleven-slot array with the root in slot 0, and the constructor casts every
 * slot into its inherited field. There are no expressions, so binding work is only the dirty flag
 * that invalidateAll sets and executeBindings clears.
 */
package com.melberix.lunar.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melberix.lunar.view.FontTextView;
import com.melberix.shapeableui.shape.CvShapeConstraintLayout;
import com.melberix.shapeableui.shape.CvShapeTextView;

public class ViewPythonPartnerContactTeacherBindingImpl extends ViewPythonPartnerContactTeacherBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Each of the ten child ids gets its own slot from 1 to 10, leaving slot 0 for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131364692, 1);
        sViewsWithIds.put(2131365824, 2);
        sViewsWithIds.put(2131363642, 3);
        sViewsWithIds.put(2131364220, 4);
        sViewsWithIds.put(2131363769, 5);
        sViewsWithIds.put(2131365941, 6);
        sViewsWithIds.put(2131366346, 7);
        sViewsWithIds.put(2131364218, 8);
        sViewsWithIds.put(2131363744, 9);
        sViewsWithIds.put(2131365919, 10);
    }

    public ViewPythonPartnerContactTeacherBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots: the root plus the ten ids in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    public ViewPythonPartnerContactTeacherBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots follow the table, not field order. For example, slot 9 becomes ivCheck, slot 1
        // playAuido, slot 0 the root sclContainer and slot 7 tvUnreadCount. Several slots share
        // ImageView, LinearLayout or FontTextView types, so a mix-up between them would not fail a
        // cast.
        super(bindingComponent, root, 0
            , (ImageView) bindings[9]
            , (ImageView) bindings[3]
            , (ImageView) bindings[5]
            , (LinearLayout) bindings[8]
            , (LinearLayout) bindings[4]
            , (ImageView) bindings[1]
            , (CvShapeConstraintLayout) bindings[0]
            , (FontTextView) bindings[10]
            , (FontTextView) bindings[6]
            , (FontTextView) bindings[2]
            , (CvShapeTextView) bindings[7]
            );
        // Only the root's tag is reset, because the other views are reached through the id table.
        this.sclContainer.setTag(null);
        // Tags the single root so the binding can later be recovered from it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 1 is used, and any nonzero value means a rebind is pending.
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
        // No variables are declared, so nothing is stored and true is returned for every id.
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
            // Clearing the flag finishes the pass, since no view property depends on bound data.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
