/*
 * Binds a theme detail item from two variables. isPad picks the clBg background drawable and the
 * name text's bottom margin and text size, each from a pad or a phone resource. data supplies the
 * name text and decides whether the ImageView in slot 3 is VISIBLE or GONE. Setters set bit 0x1
 * for isPad or 0x2 for data and request a rebind. executeBindings then applies only the groups
 * whose bit, or the full-refresh bit 0x4, is set.
 */
package com.melberix.creativecenter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import com.melberix.creativecenter.BR;
import com.melberix.creativecenter.R;

public class CreativeItemAdapterThemeDetailBindingImpl extends CreativeItemAdapterThemeDetailBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Only iv_anim is looked up by id, landing at slot 4. Slots 0 to 3 carry binding tags,
        // which is why the constructor clears their tags and not ivAnim's.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_anim, 4);
    }

    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    public final android.widget.ImageView mboundView3;

    // starts with every flag set
    public long mDirtyFlags = -1L;

    public CreativeItemAdapterThemeDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 5 is the highest slot, 4, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    public CreativeItemAdapterThemeDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.TextView) bindings[2]
        );
        this.clBg.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // mboundView3 is an ImageView separate from ivAnim and has no field in the base class;
        // executeBindings only toggles its visibility.
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.tvName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces any pending bits with 0x4, which both masks in executeBindings contain, so
            // a full pass reapplies every bound property.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Ids other than isPad and data return false and change nothing.
        if (BR.isPad == variableId) {
            setIsPad((java.lang.Boolean) variable);
        } else if (BR.data == variableId) {
            setData((com.melberix.creativestore.bean.ThemeMaterialDetail) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setIsPad(@Nullable java.lang.Boolean IsPad) {
        this.mIsPad = IsPad;
        synchronized (this) {
            // Bit 0x1 feeds only the 0x5 mask, so an isPad change never re-reads the data bean.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.isPad);
        super.requestRebind();
    }

    @Override
    public void setData(@Nullable com.melberix.creativestore.bean.ThemeMaterialDetail Data) {
        this.mData = Data;
        synchronized (this) {
            // Bit 0x2 feeds only the 0x6 mask, so a data change never reloads the dimension or
            // drawable resources.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags under the lock keeps any bit a setter sets during this
        // pass for the next one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean isPad = mIsPad;
        com.melberix.creativestore.bean.ThemeMaterialDetail data = mData;
        boolean dataCanAnim = false;
        java.lang.String dataMaterialName = null;
        int dataCanAnimViewVISIBLEViewGONE = 0;
        float float1 = 0;
        android.graphics.drawable.Drawable android0 = null;
        float float2 = 0;

        // safeUnbox maps a null isPad to false. Worked case: isPad true picks a 16dp text size, a
        // 10dp bottom margin and the pad background selector; false or null picks 12dp, 8dp and
        // the phone selector. getDimension returns each size in pixels.
        if ((dirtyFlags & 0x5L) != 0) {
            // read isPad
            boolean isPadJavaLangBooleanFalse = safeUnbox(isPad);
            if ((dirtyFlags & 0x5L) != 0) {
                if (isPadJavaLangBooleanFalse) {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x200L;
                }
            }
            // read isPad ? @dimen/creative_dimen_10dp : @dimen/creative_dimen_8dp
            float1 = tvName.getResources().getDimension(isPadJavaLangBooleanFalse ? R.dimen.creative_dimen_10dp : R.dimen.creative_dimen_8dp);
            // read isPad ? @dimen/creative_dimen_16dp : @dimen/creative_dimen_12dp
            float2 = tvName.getResources().getDimension(isPadJavaLangBooleanFalse ? R.dimen.creative_dimen_16dp : R.dimen.creative_dimen_12dp);
            // read isPad ? @drawable/pad_creative_bg_rectangle_style_selector : @drawable/creative_bg_rectangle_style_selector
            android0 = AppCompatResources.getDrawable(clBg.getContext(), isPadJavaLangBooleanFalse ? R.drawable.pad_creative_bg_rectangle_style_selector : R.drawable.creative_bg_rectangle_style_selector);
        }

        if ((dirtyFlags & 0x6L) != 0) {



                // With a null bean, canAnim stays false and the name stays null, so the slot 3
                // image is set to GONE and setText receives null.
                if (data != null) {
                    // read data.canAnim()
                    dataCanAnim = data.canAnim();
                    // read data.MaterialName
                    dataMaterialName = data.getMaterial_name();
                }
            if((dirtyFlags & 0x6L) != 0) {
                if(dataCanAnim) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }


                // read data.canAnim() ? View.VISIBLE : View.GONE
                dataCanAnimViewVISIBLEViewGONE = ((dataCanAnim) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {
            // All three values come from the same isPad branch and are written together; float1 is
            // the bottom margin and float2 the text size.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.clBg, android0);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutMarginBottom(this.tvName, float1);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setTextSize(this.tvName, float2);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // Visibility and text depend only on data, so this block runs on bit 0x2 or 0x4.
            this.mboundView3.setVisibility(dataCanAnimViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, dataMaterialName);
        }
    }

    // flag mapping
        // flag 0 (0x1L): isPad
        // flag 1 (0x2L): data
        // flag 2 (0x4L): null
        // flag 3 (0x8L): isPad ? null : @dimen/creative_dimen_8dp
        // flag 4 (0x10L): isPad ? @dimen/creative_dimen_10dp : null
        // flag 5 (0x20L): isPad ? null : @dimen/creative_dimen_12dp
        // flag 6 (0x40L): isPad ? @dimen/creative_dimen_16dp : null
        // flag 7 (0x80L): data.canAnim() ? null : View.GONE
        // flag 8 (0x100L): data.canAnim() ? View.VISIBLE : null
        // flag 9 (0x200L): isPad ? null : @drawable/creative_bg_rectangle_style_selector
        // flag 10 (0x400L): isPad ? @drawable/pad_creative_bg_rectangle_style_selector : null
}
