/*
 * Pushes a MaterialActorBean and an isPad flag into a five-view sound item: a root
 * ConstraintLayout, clRoot, the CmPlayMusic view cpm, a name TextView and ivChoose. Setters and
 * change callbacks only record which inputs changed as bits in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits under the object lock, and then writes only
 * the views whose inputs changed. The bean is registered as an observable in slot 0, so its own
 * notifications also mark bits, while isPad takes effect only through setIsPad.
 */
package com.melberix.creativecenter.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.melberix.creativecenter.BR;
import com.melberix.creativecenter.R;

public class CreativeLayoutMaterialSoundBindingImpl extends CreativeLayoutMaterialSoundBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null means no view is looked up by id, so mapBindings finds all five bound views through
     * their binding tags.
     */
    public static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    public final android.widget.TextView mboundView3;
    // dirty flags
    public long mDirtyFlags = -1L;

    public CreativeLayoutMaterialSoundBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View view) {
        // Fills five slots: 0 root, 1 clRoot, 2 cpm, 3 name TextView and 4 ivChoose, matching the
        // casts in the next constructor.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds));
    }
    public CreativeLayoutMaterialSoundBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 1 because exactly one observable, the data bean, is tracked, in
        // slot 0.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (com.melberix.creativecenter.customview.CmPlayMusic) bindings[2]
            , (android.widget.ImageView) bindings[4]
            );
        this.clRoot.setTag(null);
        this.cpm.setTag(null);
        this.ivChoose.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // Runs last so that the first executeBindings pass writes every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Each mask in executeBindings (0x9, 0xa and 0xd) contains 0x8, so this replaces
                // any partial set of bits with a full rebind.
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
     * Routes a value by its BR id and returns false for an id this layout does not declare; a
     * value of the wrong type fails the cast with ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (BR.isPad == variableId) {
            setIsPad((java.lang.Boolean) variable);
        }
        else if (BR.data == variableId) {
            setData((com.melberix.creativestore.bean.MaterialActorBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x2 touches only clRoot and cpm (mask 0xa). A null value is unboxed to false at bind
     * time, which picks 44dp and the non-pad drawable.
     */
    public void setIsPad(java.lang.Boolean IsPad) {
        this.mIsPad = IsPad;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.isPad);
        super.requestRebind();
    }
    public void setData(com.melberix.creativestore.bean.MaterialActorBean Data) {
        // Moves the observer in slot 0 to the new bean, so that bean's notifications reach
        // onFieldChange; bit 0x1 then schedules both the name and ivChoose.
        updateRegistration(0, Data);
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeData((com.melberix.creativestore.bean.MaterialActorBean) object, fieldId);
        }
        return false;
    }
    /**
     * A whole-bean notification sets 0x1, which refreshes the name (mask 0x9) and ivChoose (mask
     * 0xd). A selected notification sets only 0x4, which matches 0xd but not 0x9, so the name is
     * left alone. Returning true requests a rebind.
     */
    public final boolean onChangeData(com.melberix.creativestore.bean.MaterialActorBean Data, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.selected) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bits: 0x1 data, 0x2 isPad, 0x4 data.selected, 0x8 all. Example: after setData alone the
     * flags are 0x1, so 0x1&0xd and 0x1&0x9 are nonzero and visibility and name update, while
     * 0x1&0xa is zero and the background and cpm size stay.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing under the lock means a setter that runs mid-pass sets fresh bits for
        // another pass, and those bits are not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean isPad = mIsPad;
        com.melberix.creativestore.bean.MaterialActorBean data = mData;
        boolean dataSelected = false;
        android.graphics.drawable.Drawable clRootDrawableSoundSoundBgCreativeSelectorBgSoundBgClRootAndroidDrawableCreativeSelectorBgSoundBgClRootAndroidDrawablePadCreativeSelectorBgSoundBgClRoot = null;
        float cpmAndroidDimenCreativeDimen52dpCpmAndroidDimenCreativeDimen44dp = 0f;
        java.lang.String dataName = null;
        int dataSelectedVISIBLEDataSelectedGONE = 0;

        if ((dirtyFlags & 0xaL) != 0) {
            // read isPad
            boolean isPadBoolean = androidx.databinding.ViewDataBinding.safeUnbox(isPad);
            if((dirtyFlags & 0xaL) != 0) {
                if(isPadBoolean) {
                    dirtyFlags |= 0x80L;
                    dirtyFlags |= 0x200L;
                }
                else {
                    dirtyFlags |= 0x40L;
                    dirtyFlags |= 0x100L;
                }
            }


                // read isPad ? @dimen/creative_dimen_52dp : @dimen/creative_dimen_44dp
                cpmAndroidDimenCreativeDimen52dpCpmAndroidDimenCreativeDimen44dp = isPadBoolean ? cpm.getResources().getDimension(R.dimen.creative_dimen_52dp) : cpm.getResources().getDimension(R.dimen.creative_dimen_44dp);
                // read isPad ? @drawable/pad_creative_selector_bg_sound_bg : @drawable/creative_selector_bg_sound_bg
                clRootDrawableSoundSoundBgCreativeSelectorBgSoundBgClRootAndroidDrawableCreativeSelectorBgSoundBgClRootAndroidDrawablePadCreativeSelectorBgSoundBgClRoot = isPadBoolean ? androidx.appcompat.content.res.AppCompatResources.getDrawable(clRoot.getContext(), R.drawable.pad_creative_selector_bg_sound_bg) : androidx.appcompat.content.res.AppCompatResources.getDrawable(clRoot.getContext(), R.drawable.creative_selector_bg_sound_bg);
        }

        if ((dirtyFlags & 0xdL) != 0) {
            // read data.selected
            dataSelected = data != null ? data.isSelected() : false;
            if((dirtyFlags & 0xdL) != 0) {
                if(dataSelected) {
                    dirtyFlags |= 0x20L;
                }
                else {
                    dirtyFlags |= 0x10L;
                }
            }
                // read data.selected ? View.VISIBLE : View.GONE
                dataSelectedVISIBLEDataSelectedGONE = ((dataSelected) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x9L) != 0) {
            // read data.name
            dataName = data != null ? data.getName() : null;
        }

        if ((dirtyFlags & 0xaL) != 0) {
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.clRoot, clRootDrawableSoundSoundBgCreativeSelectorBgSoundBgClRootAndroidDrawableCreativeSelectorBgSoundBgClRootAndroidDrawablePadCreativeSelectorBgSoundBgClRoot);
            // Both height and width get the same dimension, which keeps cpm square.
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutHeight(this.cpm, cpmAndroidDimenCreativeDimen52dpCpmAndroidDimenCreativeDimen44dp);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutWitdh(this.cpm, cpmAndroidDimenCreativeDimen52dpCpmAndroidDimenCreativeDimen44dp);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.ivChoose.setVisibility(dataSelectedVISIBLEDataSelectedGONE);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, dataName);
        }
    }
}
