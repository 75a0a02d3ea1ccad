/*
 * Binds the footer item layout of the sound-change list. Its only bound expression swaps the
 * background of clBg between a pad and a non-pad selector drawable, driven by isPad. setIsPad
 * stores the value, sets a bit in mDirtyFlags and schedules a rebind. executeBindings then copies
 * those bits under the object's lock and reapplies the background only when its mask matches. The
 * constructor resolves the views through mapBindings and then marks everything dirty, so the first
 * pass runs in full.
 */
package com.melberix.creativecenter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melberix.creativecenter.BR;
import com.melberix.creativecenter.R;

public class CreativeItemAdapterChangeSoundFooterBindingImpl extends CreativeItemAdapterChangeSoundFooterBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 2 is iv_add, found by resource id. Slot 0 (the root) and slot 1 (clBg) carry
        // binding expressions and are located through their binding tags instead.
        sViewsWithIds.put(R.id.iv_add, 2);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // pending rebind bits; -1 marks everything as dirty
    public long mDirtyFlags = 0xffffffffffffffffL;

    public CreativeItemAdapterChangeSoundFooterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Array size 3 matches the slots used below: 0 root, 1 clBg, 2 iv_add.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public CreativeItemAdapterChangeSoundFooterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.ImageView) bindings[2]
            );
        // Clears the binding tags that mapBindings used to find these views; setRootTag then
        // stores this binding on the root view.
        this.clBg.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the invalidate-all bit; it lies inside the 0x6 mask tested in
                // executeBindings, so a full invalidation reapplies the background.
                mDirtyFlags = 0x4L;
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
        // Routes a generic variable id to its typed setter and returns false for ids this layout
        // does not declare; a non-Boolean value fails the cast.
        if (BR.isSelect == variableId) {
            setIsSelect((java.lang.Boolean) variable);
        }
        else if (BR.isPad == variableId) {
            setIsPad((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only stores the value: no dirty bit is set and no rebind is requested, and executeBindings
     * reads nothing from it.
     */
    public void setIsSelect(@Nullable java.lang.Boolean IsSelect) {
        this.mIsSelect = IsSelect;
    }
    @Override
    public void setIsPad(@Nullable java.lang.Boolean IsPad) {
        this.mIsPad = IsPad;
        synchronized(this) {
            // Bit 0x2 marks isPad as changed; requestRebind schedules executeBindings rather than
            // running it here.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.isPad);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setter running during this pass sets
            // fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean isPad = mIsPad;
        android.graphics.drawable.Drawable androidMColorStateBgClickBgAndroidMColorStateBgClickBg = null;

        if ((dirtyFlags & 0x6L) != 0) {
            // read safeUnbox(isPad)
            boolean isPad_boolean = false;
            isPad_boolean = androidx.databinding.ViewDataBinding.safeUnbox(isPad);

            if((dirtyFlags & 0x6L) != 0) {
                if(isPad_boolean) {
                        // These branch bits exist only in the local copy and are not written back
                        // to mDirtyFlags.
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


            // Example: isPad TRUE loads pad_creative_selector_bg_click_bg; FALSE or null
            // (safeUnbox gives false) loads creative_selector_bg_click_bg.
            androidMColorStateBgClickBgAndroidMColorStateBgClickBg = androidx.appcompat.content.res.AppCompatResources.getDrawable(clBg.getContext(), isPad_boolean ? R.drawable.pad_creative_selector_bg_click_bg : R.drawable.creative_selector_bg_click_bg);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.clBg, androidMColorStateBgClickBgAndroidMColorStateBgClickBg);
        }
    }
}
