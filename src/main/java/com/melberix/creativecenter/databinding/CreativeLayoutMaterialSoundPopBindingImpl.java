/*
 * Binds a SoundVO, an isPad flag and a separate selected flag into a seven-view sound item.
 * Setters record bits in mDirtyFlags and request a rebind. executeBindings then takes and clears
 * those bits under the lock and updates only the affected views. isPad drives the clRoot
 * background and the margins of ivCopy, ivDel and ivEdit, selected drives ivDel visibility, and
 * the data supplies the label text. Nothing is observed, so changes inside a SoundVO show only
 * after another setData call.
 */
package com.melberix.creativecenter.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.melberix.creativecenter.BR;
import com.melberix.creativecenter.R;

public class CreativeLayoutMaterialSoundPopBindingImpl extends CreativeLayoutMaterialSoundPopBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Only cpm is found by id, in slot 6, and the other slots come from binding tags, which is
        // why the constructor never clears cpm's tag.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cpm, 6);
    }
    // views
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    public final android.widget.TextView mboundView2;
    // dirty flags
    public long mDirtyFlags = -1L;

    public CreativeLayoutMaterialSoundPopBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View view) {
        // Slot order: 0 root, 1 clRoot, 2 label, 3 ivDel, 4 ivCopy, 5 ivEdit, 6 cpm.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 7, sIncludes, sViewsWithIds));
    }
    public CreativeLayoutMaterialSoundPopBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count is 0 because no variable is registered as an observable, so onFieldChange gets
        // nothing to act on.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (com.melberix.creativecenter.customview.CmPlayMusic) bindings[6]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[5]
            );
        this.clRoot.setTag(null);
        this.ivCopy.setTag(null);
        this.ivDel.setTag(null);
        this.ivEdit.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is contained in every mask used later (0x9, 0xa, 0xc), so it forces a full
                // rebind.
                mDirtyFlags = 0x8L;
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

    /**
     * Accepts three ids; an unknown id returns false and leaves all state unchanged.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (BR.isPad == variableId) {
            setIsPad((java.lang.Boolean) variable);
        }
        else if (BR.data == variableId) {
            setData((com.melberix.creativestore.bean.SoundVO) variable);
        }
        else if (BR.selected == variableId) {
            setSelected((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x1 touches the background and margins (mask 0x9). A null value unboxes to false at bind
     * time, which selects 5dp margins and the non-pad drawable.
     */
    public void setIsPad(java.lang.Boolean IsPad) {
        this.mIsPad = IsPad;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.isPad);
        super.requestRebind();
    }
    /**
     * Bit 0x2 touches only the label (mask 0xa). The bean is stored without being observed.
     */
    public void setData(com.melberix.creativestore.bean.SoundVO Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }
    /**
     * Bit 0x4 touches only ivDel (mask 0xc). A null value counts as false and hides ivDel.
     */
    public void setSelected(java.lang.Boolean Selected) {
        this.mSelected = Selected;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.selected);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Bits: 0x1 isPad, 0x2 data, 0x4 selected, 0x8 all. Example: setSelected(true) alone leaves
     * 0x4, and 0x4&0xc is nonzero, so ivDel becomes VISIBLE. Because 0x4&0x9 and 0x4&0xa are zero,
     * the background, margins and text stay as they were.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot and reset happen together under the lock, so bits set by a concurrent
        // setter survive for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean isPad = mIsPad;
        com.melberix.creativestore.bean.SoundVO data = mData;
        java.lang.Boolean selected = mSelected;
        float ivDelAndroidDimenCreativeDimen12dpIvDelAndroidDimenCreativeDimen5dp = 0f;
        float ivCopyAndroidDimenCreativeDimen12dpIvCopyAndroidDimenCreativeDimen5dp = 0f;
        android.graphics.drawable.Drawable clRootDrawableSoundSoundCreativeSelectorBgSoundBgClRootAndroidDrawableCreativeSelectorBgSoundBgClRootAndroidDrawablePadCreativeSelectorBgSoundBgClRoot = null;
        float ivEditAndroidDimenCreativeDimen12dpIvEditAndroidDimenCreativeDimen5dp = 0f;
        java.lang.String dataName = null;
        boolean boolSelected = false;
        int boolSelectedVISIBLEBoolSelectedGONE = 0;

        if ((dirtyFlags & 0x9L) != 0) {
            // read isPad
            boolean isPadBoolean = androidx.databinding.ViewDataBinding.safeUnbox(isPad);
            if((dirtyFlags & 0x9L) != 0) {
                if(isPadBoolean) {
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x80L;
                    dirtyFlags |= 0x200L;
                    dirtyFlags |= 0x800L;
                }
                else {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
                    dirtyFlags |= 0x100L;
                    dirtyFlags |= 0x400L;
                }
            }


                // read isPad ? @dimen/creative_dimen_12dp : @dimen/creative_dimen_5dp
                ivDelAndroidDimenCreativeDimen12dpIvDelAndroidDimenCreativeDimen5dp = isPadBoolean ? ivDel.getResources().getDimension(R.dimen.creative_dimen_12dp) : ivDel.getResources().getDimension(R.dimen.creative_dimen_5dp);
                // read isPad ? @dimen/creative_dimen_12dp : @dimen/creative_dimen_5dp
                ivCopyAndroidDimenCreativeDimen12dpIvCopyAndroidDimenCreativeDimen5dp = isPadBoolean ? ivCopy.getResources().getDimension(R.dimen.creative_dimen_12dp) : ivCopy.getResources().getDimension(R.dimen.creative_dimen_5dp);
                // read isPad ? @drawable/pad_creative_selector_bg_sound_bg : @drawable/creative_selector_bg_sound_bg
                clRootDrawableSoundSoundCreativeSelectorBgSoundBgClRootAndroidDrawableCreativeSelectorBgSoundBgClRootAndroidDrawablePadCreativeSelectorBgSoundBgClRoot = isPadBoolean ? androidx.appcompat.content.res.AppCompatResources.getDrawable(clRoot.getContext(), R.drawable.pad_creative_selector_bg_sound_bg) : androidx.appcompat.content.res.AppCompatResources.getDrawable(clRoot.getContext(), R.drawable.creative_selector_bg_sound_bg);
                // read isPad ? @dimen/creative_dimen_12dp : @dimen/creative_dimen_5dp
                ivEditAndroidDimenCreativeDimen12dpIvEditAndroidDimenCreativeDimen5dp = isPadBoolean ? ivEdit.getResources().getDimension(R.dimen.creative_dimen_12dp) : ivEdit.getResources().getDimension(R.dimen.creative_dimen_5dp);
        }

        if ((dirtyFlags & 0xaL) != 0) {
            // read data.name
            dataName = data != null ? data.getName() : null;
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // read selected
            boolSelected = androidx.databinding.ViewDataBinding.safeUnbox(selected);
            if((dirtyFlags & 0xcL) != 0) {
                if(boolSelected) {
                    dirtyFlags |= 0x2000L;
                }
                else {
                    dirtyFlags |= 0x1000L;
                }
            }
                // read selected ? View.VISIBLE : View.GONE
                boolSelectedVISIBLEBoolSelectedGONE = ((boolSelected) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        if ((dirtyFlags & 0x9L) != 0) {
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.clRoot, clRootDrawableSoundSoundCreativeSelectorBgSoundBgClRootAndroidDrawableCreativeSelectorBgSoundBgClRootAndroidDrawablePadCreativeSelectorBgSoundBgClRoot);
            // All three action images get equal margins: 12dp when isPad is true and 5dp
            // otherwise.
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setMargin(this.ivCopy, ivCopyAndroidDimenCreativeDimen12dpIvCopyAndroidDimenCreativeDimen5dp);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setMargin(this.ivDel, ivDelAndroidDimenCreativeDimen12dpIvDelAndroidDimenCreativeDimen5dp);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setMargin(this.ivEdit, ivEditAndroidDimenCreativeDimen12dpIvEditAndroidDimenCreativeDimen5dp);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            this.ivDel.setVisibility(boolSelectedVISIBLEBoolSelectedGONE);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, dataName);
        }
    }
}
