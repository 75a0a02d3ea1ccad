/*
 * Binds a music control layout whose root is a ConstraintLayout, locating its three children
 * through an id table. The static sViewsWithIds maps each child id to a slot. mapBindings fills a
 * four-slot array with the root in slot 0, and the constructor casts the slots into the inherited
 * fields. There are no expressions, so the flag that invalidateAll sets is simply cleared by
 * executeBindings.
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

import com.melberix.creativecenter.customview.CircleProgressView;

public class ViewPlayMusicBindingImpl extends ViewPlayMusicBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Child ids map to slots 1 to 3, and slot 0 holds the root view.
        sViewsWithIds = new SparseIntArray();
        // This id comes from the imported R class, while the other two entries are literal ids.
        sViewsWithIds.put(R.id.progress, 1);
        sViewsWithIds.put(2131364053, 2);
        sViewsWithIds.put(2131363962, 3);
    }
    @NonNull
    public final ConstraintLayout mboundView0;

    public ViewPlayMusicBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots, one for the root and one for each of the three ids in the table. This
        // constructor takes a single root view rather than an array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public ViewPlayMusicBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Following the table, slot 3 becomes ivPlay, slot 2 ivStop and slot 1 progress.
        super(bindingComponent, root, 0
            , (ImageView) bindings[3]
            , (ImageView) bindings[2]
            , (CircleProgressView) bindings[1]
            );
        // The root is kept in a field of its own, separate from the three inherited child fields.
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Only the root's tag is reset here, because the children are reached through the id
        // table.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 1 is used, and any nonzero value means work is pending.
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
            // Clearing the flag completes the rebind, since no view depends on bound data.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
