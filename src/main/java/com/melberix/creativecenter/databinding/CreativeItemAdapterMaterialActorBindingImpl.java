/*
 * Binds a MaterialActorBean and an isPad flag to the material actor item. The bean sets the name
 * text and the visibility of an animation marker and two choose icons; isPad sets the background,
 * text size and bottom margin. The bean is observed in local field slot 0, so its property changes
 * reach onChangeData, which sets one dirty bit per property, while the setters set bits for
 * whole-variable changes. executeBindings copies and clears the bits under the lock and recomputes
 * only the groups whose mask overlaps them.
 */
package com.melberix.creativecenter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melberix.creativecenter.BR;
import com.melberix.creativecenter.R;

public class CreativeItemAdapterMaterialActorBindingImpl extends CreativeItemAdapterMaterialActorBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // collection_downloading_bg (slot 6) and iv_anim (slot 7) have no expressions and are
        // found by id.
        sViewsWithIds.put(R.id.collection_downloading_bg, 6);
        sViewsWithIds.put(R.id.iv_anim, 7);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * ImageView in slot 5 whose visibility follows data.canAnim(); the base class declares no
     * field for it.
     */
    @NonNull
    public final android.widget.ImageView mboundView5;
    // pending rebind bits; -1 marks everything as dirty
    public long mDirtyFlags = 0xffffffffffffffffL;

    public CreativeItemAdapterMaterialActorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: 0 root, 1 clBg, 2 tvName, 3 ivChoose, 4 ivCollectChoose, 5 mboundView5, and
        // 6 and 7 from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    public CreativeItemAdapterMaterialActorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 reserves the single observable slot used by setData.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.view.View) bindings[6]
            , (com.melberix.creativecenter.customview.AnimImageView) bindings[7]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        this.clBg.setTag(null);
        this.ivChoose.setTag(null);
        this.ivCollectChoose.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView5 = (android.widget.ImageView) bindings[5];
        this.mboundView5.setTag(null);
        this.tvName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit layout: 0x1 data, 0x2 isPad, 0x4 data.collectDeleteAble, 0x8 data.selected,
                // 0x10 invalidate-all. 0x10 is in every mask that executeBindings tests, so a full
                // invalidation refreshes every bound view.
                mDirtyFlags = 0x10L;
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
        // Returns false for unknown ids; a value of the wrong type fails its cast.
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

    @Override
    public void setIsPad(@Nullable java.lang.Boolean IsPad) {
        this.mIsPad = IsPad;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.isPad);
        super.requestRebind();
    }
    @Override
    public void setData(@Nullable com.melberix.creativestore.bean.MaterialActorBean Data) {
        // Registering in slot 0 makes property callbacks from the new bean reach onFieldChange;
        // registering null drops the listener on the previous bean.
        updateRegistration(0, Data);
        this.mData = Data;
        synchronized(this) {
            // 0x1 marks the whole bean as replaced, which recomputes every data-derived view.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the bean registered in setData, the only observable slot here.
                return onChangeData((com.melberix.creativestore.bean.MaterialActorBean) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeData(com.melberix.creativestore.bean.MaterialActorBean Data, int fieldId) {
        // _all means any property may have changed and is treated like replacing the bean;
        // properties other than the three handled here mark nothing and return false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.collectDeleteAble) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.selected) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean isPad = mIsPad;
        com.melberix.creativestore.bean.MaterialActorBean data = mData;
        int dataCanAnimViewVisibleViewGone = 0;
        boolean dataCollectDeleteAble = false;
        boolean notDataCollectDeleteAble = false;
        boolean dataSelected = false;
        int ivChooseAndroidVisibilityDataViewVisible08 = 0;
        float tvNameAndroidDimenDataAndroidBooleanTvNameAndroidDimenCreativeDimen10dpTvNameAndroidDimenCreativeDimen8dp = 0;
        float tvNameAndroidDimenDataAndroidBooleanTvNameAndroidDimenCreativeDimen16dpTvNameAndroidDimenCreativeDimen12dp = 0;
        java.lang.String dataName = null;
        android.graphics.drawable.Drawable androidColorStateBgSelectDataAndroidBooleanAndroidColorStateBgSelectPadAndroidColorStateBgSelect = null;
        int ivCollectChooseAndroidVisibilityDataViewVisible02 = 0;

        // 0x1d covers data, collectDeleteAble, selected and invalidate-all, which together gate
        // every data-derived value.
        if ((dirtyFlags & 0x1dL) != 0) {
            // 0x11 covers only whole-bean changes and invalidate-all, since name and canAnim have
            // no property bits of their own.
            if ((dirtyFlags & 0x11L) != 0) {
                boolean dataCanAnim = false;
                // A null bean leaves name null and canAnim false, so mboundView5 becomes GONE and
                // tvName gets null text.
                if (data != null) {
                    // read data.name
                    dataName = data.getName();
                    // read data.canAnim()
                    dataCanAnim = data.canAnim();
                }

                if((dirtyFlags & 0x11L) != 0) {
                    if(dataCanAnim) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }
                // read data.canAnim() ? View.VISIBLE : View.GONE
                dataCanAnimViewVisibleViewGone = ((dataCanAnim) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

            // collectDeleteAble is read for any bit in 0x1d, even a selected-only change, because
            // ivChoose depends on it too.
            if (data != null) {
                // read data.collectDeleteAble
                dataCollectDeleteAble = data.isCollectDeleteAble();
            }
            if((dirtyFlags & 0x15L) != 0) {
                if(dataCollectDeleteAble) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            // read !data.collectDeleteAble
            notDataCollectDeleteAble = !dataCollectDeleteAble;

            if ((dirtyFlags & 0x1dL) != 0) {
                // 0x100 is set only when collectDeleteAble is false; it gates the read of
                // data.selected further down.
                if(notDataCollectDeleteAble) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }

            if ((dirtyFlags & 0x15L) != 0) {
                // read data.collectDeleteAble ? View.VISIBLE : View.GONE
                ivCollectChooseAndroidVisibilityDataViewVisible02 = ((dataCollectDeleteAble) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // 0x12 covers isPad and invalidate-all; bean changes do not reload the pad resources.
        if ((dirtyFlags & 0x12L) != 0) {
            // read safeUnbox(isPad)
            boolean isPad_boolean = androidx.databinding.ViewDataBinding.safeUnbox(isPad);

            if((dirtyFlags & 0x12L) != 0) {
                if(isPad_boolean) {
                        dirtyFlags |= 0x4000L;
                        dirtyFlags |= 0x10000L;
                        dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                        dirtyFlags |= 0x8000L;
                        dirtyFlags |= 0x20000L;
                }
            }

            // getDimension returns pixels as a float. Example: isPad TRUE gives
            // creative_dimen_10dp for the margin and creative_dimen_16dp for the text size; FALSE
            // or null gives 8dp and 12dp.
            tvNameAndroidDimenDataAndroidBooleanTvNameAndroidDimenCreativeDimen10dpTvNameAndroidDimenCreativeDimen8dp = tvName.getResources().getDimension(isPad_boolean ? R.dimen.creative_dimen_10dp : R.dimen.creative_dimen_8dp);
            tvNameAndroidDimenDataAndroidBooleanTvNameAndroidDimenCreativeDimen16dpTvNameAndroidDimenCreativeDimen12dp = tvName.getResources().getDimension(isPad_boolean ? R.dimen.creative_dimen_16dp : R.dimen.creative_dimen_12dp);
            // Pad picks pad_creative_bg_rectangle_style_selector; otherwise
            // creative_bg_rectangle_style_selector is used.
            androidColorStateBgSelectDataAndroidBooleanAndroidColorStateBgSelectPadAndroidColorStateBgSelect = androidx.appcompat.content.res.AppCompatResources.getDrawable(clBg.getContext(), isPad_boolean ? R.drawable.pad_creative_bg_rectangle_style_selector : R.drawable.creative_bg_rectangle_style_selector);
        }

        // data.selected is read only when 0x100 was set above, that is, when collectDeleteAble is
        // false; otherwise dataSelected stays false.
        if ((dirtyFlags & 0x100L) != 0) {
            if (data != null) {
                // read data.selected
                dataSelected = data.isSelected();
            }
        }
        // Worked cases: collectDeleteAble false with selected true gives ivChoose VISIBLE and
        // ivCollectChoose GONE. collectDeleteAble true gives ivChoose GONE whatever selected is,
        // and ivCollectChoose VISIBLE.
        if ((dirtyFlags & 0x1dL) != 0) {
            // read !data.collectDeleteAble ? data.selected : false
            boolean dataSelected_boolean = ((notDataCollectDeleteAble) ? (dataSelected) : (false));

            if ((dirtyFlags & 0x1dL) != 0) {
                if (dataSelected_boolean) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }

                // read dataSelected_boolean ? View.VISIBLE : View.GONE
                ivChooseAndroidVisibilityDataViewVisible08 = ((dataSelected_boolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Views are applied in mask groups, so a selected-only change (0x8) matches only 0x1d and
        // touches only ivChoose.
        if ((dirtyFlags & 0x11L) != 0) {

            this.mboundView5.setVisibility(dataCanAnimViewVisibleViewGone);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, dataName);
        }
        if ((dirtyFlags & 0x1dL) != 0) {

            this.ivChoose.setVisibility(ivChooseAndroidVisibilityDataViewVisible08);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            this.ivCollectChoose.setVisibility(ivCollectChooseAndroidVisibilityDataViewVisible02);
        }
        if ((dirtyFlags & 0x12L) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.clBg, androidColorStateBgSelectDataAndroidBooleanAndroidColorStateBgSelectPadAndroidColorStateBgSelect);
            // The DBExtendFunc helpers receive the pixel values computed above for tvName's bottom
            // margin and text size.
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutMarginBottom(this.tvName, tvNameAndroidDimenDataAndroidBooleanTvNameAndroidDimenCreativeDimen10dpTvNameAndroidDimenCreativeDimen8dp);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setTextSize(this.tvName, tvNameAndroidDimenDataAndroidBooleanTvNameAndroidDimenCreativeDimen16dpTvNameAndroidDimenCreativeDimen12dp);
        }
    }
}
