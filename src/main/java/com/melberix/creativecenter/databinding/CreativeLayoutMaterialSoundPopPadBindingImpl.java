/*
 * Binds a SoundVO and a selected flag into the pad sound pop layout, updating only the label text
 * and ivDel visibility. Setters mark bits and request a rebind, and executeBindings consumes those
 * bits under the lock. The bean is not observed, so edits inside it appear only after another
 * setData call.
 */
package com.melberix.creativecenter.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.melberix.creativecenter.BR;
import com.melberix.creativecenter.R;

public class CreativeLayoutMaterialSoundPopPadBindingImpl extends CreativeLayoutMaterialSoundPopPadBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Four views are located by id in slots 3 to 6 and only slots 0 to 2 come from tags, so
        // only the root, the label and ivDel have their tags cleared.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cl_root, 3);
        sViewsWithIds.put(R.id.cpm, 4);
        sViewsWithIds.put(R.id.iv_copy, 5);
        sViewsWithIds.put(R.id.iv_edit, 6);
    }
    // views
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    public final android.widget.TextView mboundView1;
    // dirty flags
    public long mDirtyFlags = -1L;

    public CreativeLayoutMaterialSoundPopPadBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 7, sIncludes, sViewsWithIds));
    }
    public CreativeLayoutMaterialSoundPopPadBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order: 0 root, 1 label, 2 ivDel, 3 clRoot, 4 cpm, 5 ivCopy, 6 ivEdit.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (com.melberix.creativecenter.customview.CmPlayMusic) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[6]
            );
        this.ivDel.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // With only two variable bits, full invalidation uses 0x4, which both masks 0x5
                // and 0x6 contain.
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (BR.data == variableId) {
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
     * Bit 0x1 refreshes only the label (mask 0x5).
     */
    public void setData(com.melberix.creativestore.bean.SoundVO Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }
    /**
     * Bit 0x2 refreshes only ivDel (mask 0x6). A null value is unboxed to false, which hides
     * ivDel.
     */
    public void setSelected(java.lang.Boolean Selected) {
        this.mSelected = Selected;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.selected);
        super.requestRebind();
    }

    /**
     * Returns false in every case, since no observable is registered.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Example: setData and then setSelected(false) before a pass leave 0x3. Both masks hit, so the
     * label gets data.getName() or null and ivDel becomes GONE.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.melberix.creativestore.bean.SoundVO data = mData;
        java.lang.Boolean selected = mSelected;
        java.lang.String dataName = null;
        int boolSelectedVISIBLEBoolSelectedGONE = 0;

        if ((dirtyFlags & 0x5L) != 0) {
            // read data.name
            dataName = data != null ? data.getName() : null;
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // read selected
            boolean boolSelected = androidx.databinding.ViewDataBinding.safeUnbox(selected);
            if((dirtyFlags & 0x6L) != 0) {
                if(boolSelected) {
                    dirtyFlags |= 0x10L;
                }
                else {
                    dirtyFlags |= 0x8L;
                }
            }
                // read selected ? View.VISIBLE : View.GONE
                boolSelectedVISIBLEBoolSelectedGONE = ((boolSelected) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        if ((dirtyFlags & 0x6L) != 0) {
            this.ivDel.setVisibility(boolSelectedVISIBLEBoolSelectedGONE);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, dataName);
        }
    }
}
