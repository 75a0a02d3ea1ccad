/*
 * Binds the material bottom layout, which includes the material item layout, to two variables:
 * isPad and a listener. Each setter stores its value, ORs its own dirty bit and schedules a
 * rebind. executeBindings takes and clears the bits, forwards the listener and isPad to the
 * included binding, and sizes the empty-tips text and the inner LinearLayout from isPad. It then
 * runs the included binding's own pass. invalidateAll and hasPendingBindings also reach into the
 * included binding, so the two bind as one unit.
 */
package com.melberix.creativecenter.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melberix.creativecenter.BR;
import com.melberix.creativecenter.R;
import com.melberix.creativecenter.adpater.MaterialActorAdapter;
import com.melberix.creativecenter.dbfunc.DBExtendFunc;

public class CreativeLayoutMaterialBottomBindingImpl extends CreativeLayoutMaterialBottomBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // The one include sits under the root (slot 0), takes slot 3 and is inflated from
        // creative_layout_material_item; the 4 matches the slot count given to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, 
            new String[] {"creative_layout_material_item"},
            new int[] {3},
            new int[] {R.layout.creative_layout_material_item});
        // No views are looked up by id. Slot 1 is the empty-tips text and slot 2 is the inner
        // LinearLayout.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final LinearLayout mboundView0;
    @NonNull
    public final LinearLayout mboundView2;

    public CreativeLayoutMaterialBottomBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public CreativeLayoutMaterialBottomBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observed local field, which the include occupies as field 0.
        super(bindingComponent, root, 1
            , (CreativeLayoutMaterialItemBinding) bindings[3]
            , (TextView) bindings[1]
            );
        // Registers the include as local field 0, so its change notices arrive through
        // onFieldChange.
        setContainedBinding(this.clude);
        this.emptyTips.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Replaces the all-ones start value of mDirtyFlags with 0x8 and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 passes both the 0xa and 0xc tests, so the next pass recomputes and pushes
                // everything.
                mDirtyFlags = 0x8L;
        }
        // Invalidates the include too, so its views are rebound even when isPad and the listener
        // have not changed.
        clude.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The host counts as pending while the include still has work to flush.
        if (clude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts isPad and listener; any other id returns false.
        boolean variableSet = true;
        if (BR.isPad == variableId) {
            setIsPad((Boolean) variable);
        }
        else if (BR.listener == variableId) {
            setListener((MaterialActorAdapter.OnOtherListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setIsPad(@Nullable Boolean IsPad) {
        this.mIsPad = IsPad;
        synchronized(this) {
            // 0x2 appears only in the 0xa mask, so a new isPad resizes the views and is forwarded
            // again, but the listener is not re-sent.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.isPad);
        super.requestRebind();
    }
    public void setListener(@Nullable MaterialActorAdapter.OnOtherListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            // 0x4 appears only in the 0xc mask, so a new listener is passed on to the include
            // without any resource lookups.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the include, is observed; any other field id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeClude((CreativeLayoutMaterialItemBinding) object, fieldId);
        }
        return false;
    }
    /**
     * A whole-object change (BR._all) sets 0x1 and returns true; notices for single properties are
     * ignored.
     */
    public final boolean onChangeClude(CreativeLayoutMaterialItemBinding Clude, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the bits in one locked step, so a setter that runs during the pass
        // schedules another pass instead of being dropped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Both variables are read once, after the snapshot, so one pass uses one consistent pair.
        java.lang.Boolean isPad = mIsPad;
        MaterialActorAdapter.OnOtherListener listener = mListener;
        float mboundView2MarginBottomIsPadR_dimen_creative_dimen_26dpMboundView2MarginBottomIsPadR_dimen_creative_dimen_14dpMboundView2MarginBottomIsPadR_dimen_creative_dimen_26dpMboundView2MarginBottomR_dimen_creative_dimen_14dp = 0f;
        float emptyTipsMarginBottomIsPadR_dimen_creative_dimen_20dpEmptyTipsMarginBottomIsPadR_dimen_creative_dimen_12dpEmptyTipsMarginBottomIsPadR_dimen_creative_dimen_20dpEmptyTipsMarginBottomR_dimen_creative_dimen_20dp = 0f;
        float mboundView2MarginTopIsPadR_dimen_creative_dimen_20dpMboundView2MarginTopIsPadR_dimen_creative_dimen_14dpMboundView2MarginTopIsPadR_dimen_creative_dimen_20dpMboundView2MarginTopR_dimen_creative_dimen_20dp = 0f;
        float emptyTipsTextSizeIsPadR_dimen_creative_dimen_16dpEmptyTipsTextSizeIsPadR_dimen_creative_dimen_12dpEmptyTipsTextSizeIsPadR_dimen_creative_dimen_16dpEmptyTipsTextSizeR_dimen_creative_dimen_16dp = 0f;

        // Example: after only setListener the snapshot is 0x4, so this block and the size writes
        // are skipped and only the listener branch runs. After invalidateAll the snapshot is 0x8,
        // and every block runs.
        if ((dirtyFlags & 0xaL) != 0) {
                    // safeUnbox turns null into false, so a null isPad gets the phone sizes.
                    dirtyFlags |= safeUnbox(isPad) ? 0x20L : 0x10L;
                    dirtyFlags |= safeUnbox(isPad) ? 0x80L : 0x40L;
                    dirtyFlags |= safeUnbox(isPad) ? 0x200L : 0x100L;
                    dirtyFlags |= safeUnbox(isPad) ? 0x800L : 0x400L;


                if((dirtyFlags & 0xaL) != 0) {
                    // Tablet sizes: inner layout bottom margin 26dp and top margin 20dp, tips
                    // bottom margin 20dp and text size 16dp. Phone sizes: 14dp, 14dp, 12dp and
                    // 12dp.
                    if(safeUnbox(isPad)) {
                            mboundView2MarginBottomIsPadR_dimen_creative_dimen_26dpMboundView2MarginBottomIsPadR_dimen_creative_dimen_14dpMboundView2MarginBottomIsPadR_dimen_creative_dimen_26dpMboundView2MarginBottomR_dimen_creative_dimen_14dp = mboundView2.getResources().getDimension(R.dimen.creative_dimen_26dp);
                        emptyTipsMarginBottomIsPadR_dimen_creative_dimen_20dpEmptyTipsMarginBottomIsPadR_dimen_creative_dimen_12dpEmptyTipsMarginBottomIsPadR_dimen_creative_dimen_20dpEmptyTipsMarginBottomR_dimen_creative_dimen_20dp = emptyTips.getResources().getDimension(R.dimen.creative_dimen_20dp);
                        mboundView2MarginTopIsPadR_dimen_creative_dimen_20dpMboundView2MarginTopIsPadR_dimen_creative_dimen_14dpMboundView2MarginTopIsPadR_dimen_creative_dimen_20dpMboundView2MarginTopR_dimen_creative_dimen_20dp = mboundView2.getResources().getDimension(R.dimen.creative_dimen_20dp);
                        emptyTipsTextSizeIsPadR_dimen_creative_dimen_16dpEmptyTipsTextSizeIsPadR_dimen_creative_dimen_12dpEmptyTipsTextSizeIsPadR_dimen_creative_dimen_16dpEmptyTipsTextSizeR_dimen_creative_dimen_16dp = emptyTips.getResources().getDimension(R.dimen.creative_dimen_16dp);
                    }
                    else {
                            mboundView2MarginBottomIsPadR_dimen_creative_dimen_26dpMboundView2MarginBottomIsPadR_dimen_creative_dimen_14dpMboundView2MarginBottomIsPadR_dimen_creative_dimen_26dpMboundView2MarginBottomR_dimen_creative_dimen_14dp = mboundView2.getResources().getDimension(R.dimen.creative_dimen_14dp);
                        emptyTipsMarginBottomIsPadR_dimen_creative_dimen_20dpEmptyTipsMarginBottomIsPadR_dimen_creative_dimen_12dpEmptyTipsMarginBottomIsPadR_dimen_creative_dimen_20dpEmptyTipsMarginBottomR_dimen_creative_dimen_20dp = emptyTips.getResources().getDimension(R.dimen.creative_dimen_12dp);
                        mboundView2MarginTopIsPadR_dimen_creative_dimen_20dpMboundView2MarginTopIsPadR_dimen_creative_dimen_14dpMboundView2MarginTopIsPadR_dimen_creative_dimen_20dpMboundView2MarginTopR_dimen_creative_dimen_20dp = mboundView2.getResources().getDimension(R.dimen.creative_dimen_14dp);
                        emptyTipsTextSizeIsPadR_dimen_creative_dimen_16dpEmptyTipsTextSizeIsPadR_dimen_creative_dimen_12dpEmptyTipsTextSizeIsPadR_dimen_creative_dimen_16dpEmptyTipsTextSizeR_dimen_creative_dimen_16dp = emptyTips.getResources().getDimension(R.dimen.creative_dimen_12dp);
                    }
                }
        }
        // 0xc combines the listener bit and the full-invalidate bit.
        if ((dirtyFlags & 0xcL) != 0) {

            this.clude.setListener(listener);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            // Forwards isPad so the included item sizes itself in the same way; its setter
            // schedules its own rebind.
            this.clude.setIsPad(isPad);
            DBExtendFunc.setLayoutMarginBottom(this.emptyTips, emptyTipsMarginBottomIsPadR_dimen_creative_dimen_20dpEmptyTipsMarginBottomIsPadR_dimen_creative_dimen_12dpEmptyTipsMarginBottomIsPadR_dimen_creative_dimen_20dpEmptyTipsMarginBottomR_dimen_creative_dimen_20dp);
            // The text size passed is the pixel value that getDimension returned.
            DBExtendFunc.setTextSize(this.emptyTips, emptyTipsTextSizeIsPadR_dimen_creative_dimen_16dpEmptyTipsTextSizeIsPadR_dimen_creative_dimen_12dpEmptyTipsTextSizeIsPadR_dimen_creative_dimen_16dpEmptyTipsTextSizeR_dimen_creative_dimen_16dp);
            DBExtendFunc.setLayoutMarginBottom(this.mboundView2, mboundView2MarginBottomIsPadR_dimen_creative_dimen_26dpMboundView2MarginBottomIsPadR_dimen_creative_dimen_14dpMboundView2MarginBottomIsPadR_dimen_creative_dimen_26dpMboundView2MarginBottomR_dimen_creative_dimen_14dp);
            DBExtendFunc.setLayoutMarginTop(this.mboundView2, mboundView2MarginTopIsPadR_dimen_creative_dimen_20dpMboundView2MarginTopIsPadR_dimen_creative_dimen_14dpMboundView2MarginTopIsPadR_dimen_creative_dimen_20dpMboundView2MarginTopR_dimen_creative_dimen_20dp);
        }
        // Runs after the forwarding above, so the include binds with the new listener and isPad in
        // this same pass.
        executeBindingsOn(clude);
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): clude
        flag 1 (0x2L): isPad
        flag 2 (0x4L): listener
        flag 3 (0x8L): null
        flags 4-11 (0x10L-0x800L): which isPad branch each resource lookup took
    flag mapping end*/
}
