/*
 * Concrete binding for ActivityBcmPhotoCodingBinding. The static table gives each view id a slot,
 * mapBindings walks the root and fills a 15-slot array, and the second constructor passes those
 * slots to the parent fields. The layout declares no variables and no observable fields, so the
 * dirty-flag methods only record whether a rebind was requested, and executeBindings just clears
 * the flag.
 */
package com.melberix.lunar.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.jpush.client.android.R;

import com.melberix.lunar.photocoding.view.CropImageView;
import com.melberix.lunar.view.FontTextView;

public class ActivityBcmPhotoCodingBindingImpl extends ActivityBcmPhotoCodingBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    // Maps view ids to their index in the bindings array
    static {
        sIncludes = null;
        // Slot 0 is kept for the root, so the table starts at 1. The size 15 passed to mapBindings
        // must exceed the largest slot, 14. With sIncludes null, no included layouts are mapped.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131364732, 1);
        sViewsWithIds.put(2131364883, 2);
        sViewsWithIds.put(2131362823, 3);
        sViewsWithIds.put(2131363431, 4);
        sViewsWithIds.put(R.id.bg_view, 5);
        sViewsWithIds.put(2131363429, 6);
        sViewsWithIds.put(2131362746, 7);
        sViewsWithIds.put(2131365658, 8);
        sViewsWithIds.put(2131362627, 9);
        sViewsWithIds.put(2131362629, 10);
        sViewsWithIds.put(2131362628, 11);
        sViewsWithIds.put(2131362630, 12);
        sViewsWithIds.put(2131362632, 13);
        sViewsWithIds.put(2131362631, 14);
    }
    public final ConstraintLayout mboundView0;

    public ActivityBcmPhotoCodingBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Fifteen slots cover the root at index 0 plus the fourteen mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    public ActivityBcmPhotoCodingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot index here must match the table. For example, previewView reads slot 1, which
        // is the first id put in the static block, and takePhoto reads slot 8.
        super(bindingComponent, root, 0
            , (View) bindings[5]
            , (View) bindings[9]
            , (FontTextView) bindings[11]
            , (ImageView) bindings[10]
            , (View) bindings[12]
            , (FontTextView) bindings[14]
            , (ImageView) bindings[13]
            , (ConstraintLayout) bindings[7]
            , (CropImageView) bindings[3]
            , (ImageView) bindings[6]
            , (ConstraintLayout) bindings[4]
            , (PreviewView) bindings[1]
            , (View) bindings[2]
            , (ImageView) bindings[8]
            );
        // Slot 0 holds the root itself, which is kept in its own field because no parent field
        // receives it.
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Clears the root's tag after mapping; setRootTag then stores this binding on the root so
        // it can be found from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used because nothing else is tracked. The lock matches the one
                // executeBindings uses to clear the flag.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This is true from invalidateAll until the next executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Accepts any variableId by returning true and stores nothing, since no variables exist.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observed field can trigger a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // With nothing to bind, executing bindings reduces to clearing the pending flag.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
