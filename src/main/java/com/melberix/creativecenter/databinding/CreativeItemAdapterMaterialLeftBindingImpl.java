/*
 * Binds a MaterialLeftBean, a first-item flag and a pad-mode flag to a list entry. The entry is
 * built from a Space, an icon frame, a view shown when the bean is selected, an icon, a name and a
 * bottom space. Setters set bits in mDirtyFlags (0x1 bean, 0x2 isFirst, 0x4 isPadMode, 0x8 full
 * refresh) and request a rebind. executeBindings then reads the bean fields and resolves the pad
 * or non-pad dimensions, applying only the groups whose mask matches. The height of the Space
 * mboundView1 depends on both flags, so it is picked from a pair of isFirst results that pad mode
 * chooses between.
 */
package com.melberix.creativecenter.databinding;

import android.view.View;

import com.melberix.creativecenter.BR;
import com.melberix.creativecenter.R;

public class CreativeItemAdapterMaterialLeftBindingImpl extends CreativeItemAdapterMaterialLeftBinding {

    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No views are looked up by id here; all seven come from binding tags.
        sViewsWithIds = null;
    }
    // views
    public final android.widget.LinearLayout mboundView0;
    public final android.widget.Space mboundView1;
    public final android.widget.FrameLayout mboundView2;
    public final android.view.View mboundView3;

    public CreativeItemAdapterMaterialLeftBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Collects the seven tagged views of the layout into an array indexed the way the casts
        // below expect.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public CreativeItemAdapterMaterialLeftBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 observed fields, so the bean is not watched. Changes to its fields show only
        // after setData is called again or the binding is invalidated.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (android.widget.Space) bindings[6]
            , (android.widget.TextView) bindings[5]
            );
        this.ivIcon.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.Space) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.FrameLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.view.View) bindings[3];
        this.mboundView3.setTag(null);
        this.spBottom.setTag(null);
        this.tvName.setTag(null);
        setRootTag(root);
        // This replaces the all-ones starting value of mDirtyFlags with 0x8 before the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites pending bits with the full-refresh bit 0x8, which the masks 0x9, 0xe
                // and 0xc all include.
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

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Unknown ids return false, and a value of the wrong type fails its cast.
        if (BR.data == variableId) {
            setData((com.melberix.creativecenter.bean.MaterialLeftBean) variable);
        }
        else if (BR.isFirst == variableId) {
            setIsFirst((java.lang.Boolean) variable);
        }
        else if (BR.isPadMode == variableId) {
            setIsPadMode((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(com.melberix.creativecenter.bean.MaterialLeftBean Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }
    @Override
    public void setIsFirst(java.lang.Boolean IsFirst) {
        this.mIsFirst = IsFirst;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.isFirst);
        super.requestRebind();
    }
    @Override
    public void setIsPadMode(java.lang.Boolean IsPadMode) {
        this.mIsPadMode = IsPadMode;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.isPadMode);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always returns false, because no observable is registered with this binding.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and clears the pending bits under the lock, so a setter call made during the
            // pass schedules a fresh one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.melberix.creativecenter.bean.MaterialLeftBean data = mData;
        int dataSrcRes = 0;
        boolean isSelect = false;
        float spBottomAndroidDimenCreativeDimen14dpSpBottomAndroidDimenCreativeDimen32dp = 0;
        float ivIconAndroidDimenCreativeDimen24dpIvIconAndroidDimenCreativeDimen26dp = 0;
        int mboundView3AndroidViewINVISIBLEMboundView3AndroidViewVISIBLE = 0;
        java.lang.Boolean isFirst = mIsFirst;
        float mboundView1AndroidDimenCreativeDimen14dpMboundView1AndroidDimenCreativeDimen0dp = 0;
        java.lang.String dataName = null;
        java.lang.Boolean isPadMode = mIsPadMode;
        boolean isPadModeBoolean = false;
        float frameSize = 0;
        float tvNameAndroidDimenCreativeDimen10dpTvNameAndroidDimenCreativeDimen14dp = 0;
        float mboundView1AndroidDimenCreativeDimen32dpMboundView1AndroidDimenCreativeDimen0dp = 0;
        float tvNameMarginTop = 0;
        float mboundView1Height = 0;

        // The bean's public fields are read only when the bean changed or on a full refresh. With
        // a null bean, isSelect stays false, srcRes stays 0 and name stays null. The selected view
        // is then hidden and null is passed as the text.
        if ((dirtyFlags & 0x9L) != 0) {



                if (data != null) {
                    // read data.isSelect
                    isSelect = data.isSelect;
                    // read data.srcRes
                    dataSrcRes = data.srcRes;
                    // read data.name
                    dataName = data.name;
                }
            // INVISIBLE rather than GONE keeps the selected view's space in the layout when the
            // entry is not selected.
            if((dirtyFlags & 0x9L) != 0) {
                if(isSelect) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }

                // read data.isSelect ? View.VISIBLE : View.INVISIBLE
                mboundView3AndroidViewINVISIBLEMboundView3AndroidViewVISIBLE = isSelect ? View.VISIBLE : View.INVISIBLE;
        }
        // isPadMode is unboxed whenever either flag changes, because the spacer height under 0xe
        // needs it even when only isFirst changed. A null flag counts as false.
        if ((dirtyFlags & 0xeL) != 0) {



                    // read isPadMode
                    isPadModeBoolean = androidx.databinding.ViewDataBinding.safeUnbox(isPadMode);
                if((dirtyFlags & 0xcL) != 0) {
                    if(isPadModeBoolean) {
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x800L;
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x10000L;
                    }
                }
                // Bits 0x8000 (pad) and 0x4000 (non-pad) choose which of the two isFirst
                // dimensions the next block computes.
                if((dirtyFlags & 0xeL) != 0) {
                    if(isPadModeBoolean) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }

                // All five pad-dependent sizes are resolved together here, as pixel floats from
                // getDimension. They are applied together under the same 0xc mask below, so a
                // change to isFirst alone does not touch them.
                if((dirtyFlags & 0xcL) != 0) {
                    // read isPadMode ? @dimen/creative_dimen_26dp : @dimen/creative_dimen_24dp
                    ivIconAndroidDimenCreativeDimen24dpIvIconAndroidDimenCreativeDimen26dp = isPadModeBoolean ? ivIcon.getResources().getDimension(R.dimen.creative_dimen_26dp) : ivIcon.getResources().getDimension(R.dimen.creative_dimen_24dp);
                    // read isPadMode ? @dimen/creative_dimen_14dp : @dimen/creative_dimen_10dp
                    tvNameAndroidDimenCreativeDimen10dpTvNameAndroidDimenCreativeDimen14dp = isPadModeBoolean ? tvName.getResources().getDimension(R.dimen.creative_dimen_14dp) : tvName.getResources().getDimension(R.dimen.creative_dimen_10dp);
                    // read isPadMode ? @dimen/creative_dimen_32dp : @dimen/creative_dimen_14dp
                    spBottomAndroidDimenCreativeDimen14dpSpBottomAndroidDimenCreativeDimen32dp = isPadModeBoolean ? spBottom.getResources().getDimension(R.dimen.creative_dimen_32dp) : spBottom.getResources().getDimension(R.dimen.creative_dimen_14dp);
                    // read isPadMode ? @dimen/creative_dimen_40dp : @dimen/creative_dimen_36dp
                    frameSize = isPadModeBoolean ? mboundView2.getResources().getDimension(R.dimen.creative_dimen_40dp) : mboundView2.getResources().getDimension(R.dimen.creative_dimen_36dp);
                    // read isPadMode ? @dimen/creative_dimen_4dp : 0
                    tvNameMarginTop = isPadModeBoolean ? tvName.getResources().getDimension(R.dimen.creative_dimen_4dp) : 0;
                }
        }
        // Runs exactly when the spacer height is recomputed. A first entry gets creative_dimen_0dp
        // in both modes.
        if ((dirtyFlags & 0xc000L) != 0) {



                    // read isFirst
                    boolean isFirstBoolean = androidx.databinding.ViewDataBinding.safeUnbox(isFirst);
                if((dirtyFlags & 0x4000L) != 0) {
                    if(isFirstBoolean) {
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                    }
                }
                if((dirtyFlags & 0x8000L) != 0) {
                    if(isFirstBoolean) {
                            dirtyFlags |= 0x200000L;
                    }
                    else {
                            dirtyFlags |= 0x100000L;
                    }
                }


                if((dirtyFlags & 0x4000L) != 0) {
                    // read isFirst ? @dimen/creative_dimen_0dp : @dimen/creative_dimen_14dp
                    mboundView1AndroidDimenCreativeDimen14dpMboundView1AndroidDimenCreativeDimen0dp = isFirstBoolean ? mboundView1.getResources().getDimension(R.dimen.creative_dimen_0dp) : mboundView1.getResources().getDimension(R.dimen.creative_dimen_14dp);
                }
                if((dirtyFlags & 0x8000L) != 0) {
                    // read isFirst ? @dimen/creative_dimen_0dp : @dimen/creative_dimen_32dp
                    mboundView1AndroidDimenCreativeDimen32dpMboundView1AndroidDimenCreativeDimen0dp = isFirstBoolean ? mboundView1.getResources().getDimension(R.dimen.creative_dimen_0dp) : mboundView1.getResources().getDimension(R.dimen.creative_dimen_32dp);
                }
        }
        // For example, non-pad and not first sets 0x4000, computes the creative_dimen_14dp value,
        // and this line picks it. Pad mode and first goes through 0x8000 and picks
        // creative_dimen_0dp.
        if ((dirtyFlags & 0xeL) != 0) {
                // read isPadMode ? (isFirst ? 0dp : 32dp) : (isFirst ? 0dp : 14dp)
                mboundView1Height = isPadModeBoolean ? mboundView1AndroidDimenCreativeDimen32dpMboundView1AndroidDimenCreativeDimen0dp : mboundView1AndroidDimenCreativeDimen14dpMboundView1AndroidDimenCreativeDimen0dp;
        }
        // batch finished
        if ((dirtyFlags & 0xcL) != 0) {

            // The icon and mboundView2 each get the same value for setLayoutHeight and
            // setLayoutWitdh.
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutHeight(this.ivIcon, ivIconAndroidDimenCreativeDimen24dpIvIconAndroidDimenCreativeDimen26dp);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutWitdh(this.ivIcon, ivIconAndroidDimenCreativeDimen24dpIvIconAndroidDimenCreativeDimen26dp);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutHeight(this.mboundView2, frameSize);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutWitdh(this.mboundView2, frameSize);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutHeight(this.spBottom, spBottomAndroidDimenCreativeDimen14dpSpBottomAndroidDimenCreativeDimen32dp);
            // The text size passed here is the pixel value from getDimension, not a dp or sp
            // number.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextSize(this.tvName, tvNameAndroidDimenCreativeDimen10dpTvNameAndroidDimenCreativeDimen14dp);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutMarginTop(this.tvName, tvNameMarginTop);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            // bindImgRes receives 0 when the bean is null.
            com.melberix.creativecenter.dbfunc.BindAdapters.bindImgRes(this.ivIcon, dataSrcRes);
            this.mboundView3.setVisibility(mboundView3AndroidViewINVISIBLEMboundView3AndroidViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, dataName);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // The spacer height is rewritten whenever either flag changes or on a full refresh.
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutHeight(this.mboundView1, mboundView1Height);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
