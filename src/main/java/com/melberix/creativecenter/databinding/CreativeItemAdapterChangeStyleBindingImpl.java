/*
 * Binds the style item layout so that selection state drives its look: isSelect chooses the
 * background drawable of clBg and the text color of tvPosition. setIsSelect sets dirty bit 0x1 and
 * invalidateAll sets 0x2, and each schedules a rebind. executeBindings acts when either bit is in
 * its 0x3 mask, reading the flags once under the lock and clearing them. The view fields come from
 * an 8-slot array built by mapBindings: five views are found by resource id and the others by
 * binding tag.
 */
package com.melberix.creativecenter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melberix.creativecenter.BR;
import com.melberix.creativecenter.R;

public class CreativeItemAdapterChangeStyleBindingImpl extends CreativeItemAdapterChangeStyleBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_show, 3);
        sViewsWithIds.put(R.id.view_bg, 4);
        sViewsWithIds.put(R.id.iv_copy, 5);
        sViewsWithIds.put(R.id.iv_edit, 6);
        sViewsWithIds.put(R.id.iv_del, 7);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // pending rebind bits; -1 marks everything as dirty
    public long mDirtyFlags = 0xffffffffffffffffL;

    public CreativeItemAdapterChangeStyleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: 0 root, 1 clBg, 2 tvPosition, and 3 to 7 from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    public CreativeItemAdapterChangeStyleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from parameter order: ivCopy is slot 5, ivDel 7, ivEdit 6, ivShow 3
        // and viewBg 4.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            );
        // Only the root, clBg and tvPosition carry binding expressions, so only their lookup tags
        // are cleared.
        this.clBg.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvPosition.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidate-all bit, distinct from 0x1 for isSelect; both fall inside
                // the 0x3 mask.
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
        if (BR.isSelect == variableId) {
            setIsSelect((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsSelect(@Nullable java.lang.Boolean IsSelect) {
        this.mIsSelect = IsSelect;
        synchronized(this) {
            // The bit is set before the rebind is scheduled, so the coming pass sees the change.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.isSelect);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0, no observable is registered, so there is nothing to react
        // to.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot then clear under the lock, so a concurrent setIsSelect lands in the next
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean isSelect = mIsSelect;
        android.graphics.drawable.Drawable androidTintIsSelectIvAddClClickBgAndroidTintIsSelectCreativeDrawableBgRectangleStyleSelAndroidTintIsSelectCreativeDrawableBgRectangleStyleUnsel = null;
        int tvPositionAndroidTextColorIsSelectTvPositionAndroidColorCreativeFFFTvPositionAndroidColorCreativeTransparent20F = 0;

        if ((dirtyFlags & 0x3L) != 0) {
            // read safeUnbox(isSelect)
            boolean isSelect_boolean = false;
            // A null isSelect unboxes to false, which gives the unselected look.
            isSelect_boolean = androidx.databinding.ViewDataBinding.safeUnbox(isSelect);
            // read safeUnbox(isSelect) ? creative_FFF : creative_transparent20F
            tvPositionAndroidTextColorIsSelectTvPositionAndroidColorCreativeFFFTvPositionAndroidColorCreativeTransparent20F = ((isSelect_boolean) ? (getColorFromResource(tvPosition, R.color.creative_FFF)) : (getColorFromResource(tvPosition, R.color.creative_transparent20F)));

            if((dirtyFlags & 0x3L) != 0) {
                if(isSelect_boolean) {
                        // Branch bits 0x4 to 0x20 only record the chosen resources in the local
                        // copy.
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10L;
                }
            }


            // Example: isSelect TRUE gives creative_bg_rectangle_style_sel with text color
            // creative_FFF; FALSE or null gives creative_bg_rectangle_style_unsel with
            // creative_transparent20F.
            androidTintIsSelectIvAddClClickBgAndroidTintIsSelectCreativeDrawableBgRectangleStyleSelAndroidTintIsSelectCreativeDrawableBgRectangleStyleUnsel = androidx.appcompat.content.res.AppCompatResources.getDrawable(clBg.getContext(), isSelect_boolean ? R.drawable.creative_bg_rectangle_style_sel : R.drawable.creative_bg_rectangle_style_unsel);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Both views are updated together because each depends only on isSelect.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.clBg, androidTintIsSelectIvAddClClickBgAndroidTintIsSelectCreativeDrawableBgRectangleStyleSelAndroidTintIsSelectCreativeDrawableBgRectangleStyleUnsel);
            this.tvPosition.setTextColor(tvPositionAndroidTextColorIsSelectTvPositionAndroidColorCreativeFFFTvPositionAndroidColorCreativeTransparent20F);
        }
    }
}
