/*
 * Binds an upload list item by writing the data bean's audioName into tvNameUpload; the audio icon
 * and size text are only held as views. mapBindings fills four slots, finding the size text and
 * icon by id at the indices in sViewsWithIds, and the root and name text by tag. setData ORs bit
 * 0x1 into mDirtyFlags and requests a rebind. executeBindings takes the bits under the lock and
 * rewrites the name text when bit 0x1 or the full-refresh bit 0x4 is set.
 */
package com.melberix.creativecenter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melberix.creativecenter.BR;
import com.melberix.creativecenter.R;

public class CreativeItemAdapterMaterialUplaodBindingImpl extends CreativeItemAdapterMaterialUplaodBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Maps view ids to bindings slots: tv_size_upload to 2 and iv_audio to 3, matching the
        // casts in the constructor. The root and the name text sit at 0 and 1.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_size_upload, 2);
        sViewsWithIds.put(R.id.iv_audio, 3);
    }

    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    // starts with every flag set
    public long mDirtyFlags = -1L;

    public CreativeItemAdapterMaterialUplaodBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 4 covers slots 0 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    public CreativeItemAdapterMaterialUplaodBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[3]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[2]
        );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Only the root and the name text are cleared here, since the views in sViewsWithIds are
        // found by id rather than by tag.
        this.mboundView0.setTag(null);
        this.tvNameUpload.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites pending bits with 0x4, which the 0x5 mask in executeBindings includes.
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
        if (BR.data == variableId) {
            setData((com.melberix.creativecenter.bean.MaterialUploadBean) variable);
        } else if (BR.isPad == variableId) {
            setIsPad((java.lang.Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setData(@Nullable com.melberix.creativecenter.bean.MaterialUploadBean Data) {
        this.mData = Data;
        synchronized (this) {
            // Bit 0x1, together with the full-refresh bit 0x4, makes up the 0x5 mask that gates
            // the name text.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    public void setIsPad(@Nullable java.lang.Boolean IsPad) {
        this.mIsPad = IsPad;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags together under the lock keeps a bit set during this pass
        // for the next one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.melberix.creativecenter.bean.MaterialUploadBean data = mData;
        java.lang.String dataAudioName = null;

        if ((dirtyFlags & 0x5L) != 0) {



                // A null bean leaves dataAudioName null, and that null is still handed to setText.
                if (data != null) {
                    // read data.audioName
                    dataAudioName = data.audioName;
                }
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvNameUpload, dataAudioName);
        }
    }
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): isPad
        flag 2 (0x4L): null
    flag mapping end*/
}
