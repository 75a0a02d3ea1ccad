/*
 * Binds a name string and an isPad flag onto one TextView: the name becomes its text, and isPad
 * chooses its text size from a 16dp or 12dp dimension. Each setter ORs its bit into mDirtyFlags
 * and requests a rebind. executeBindings later takes the bits and updates only the properties they
 * cover. The constructor ends with invalidateAll, so the first pass applies both the text and the
 * size.
 */
package com.melberix.creativecenter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melberix.creativecenter.BR;
import com.melberix.creativecenter.R;

public class CreativeItemAdapterMaterialTextBindingImpl extends CreativeItemAdapterMaterialTextBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = null;

    // starts with every flag set
    public long mDirtyFlags = -1L;

    public CreativeItemAdapterMaterialTextBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 1 sizes the bindings array for the one tagged view, the root TextView at
        // index 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    public CreativeItemAdapterMaterialTextBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[0]
        );
        this.tvName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so any pending bits collapse into 0x4. Both masks in
            // executeBindings include 0x4, so a full pass redoes the text and the size.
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
        // Unknown ids leave variableSet false, so the caller learns the variable does not belong
        // to this layout.
        if (BR.name == variableId) {
            setName((java.lang.String) variable);
        } else if (BR.isPad == variableId) {
            setIsPad((java.lang.Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setName(@Nullable java.lang.String Name) {
        this.mName = Name;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.name);
        super.requestRebind();
    }

    @Override
    public void setIsPad(@Nullable java.lang.Boolean IsPad) {
        this.mIsPad = IsPad;
        synchronized (this) {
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
        // Copying and zeroing the flags in one locked step means a setter running during this pass
        // keeps its bit for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String Name = mName;
        java.lang.Boolean IsPad = mIsPad;
        float Float0 = 0;

        // Mask 0x6 is the isPad bit plus the full-refresh bit. After only setName the flags are
        // 0x1, and 0x1 & 0x6 is 0, so the dimension lookup is skipped. safeUnbox turns a null
        // isPad into false, so an unset flag picks the 12dp dimension.
        if ((dirtyFlags & 0x6L) != 0) {
            // read IsPad
            boolean IsPadJavaLangBooleanFalse = safeUnbox(IsPad);
            if ((dirtyFlags & 0x6L) != 0) {
                if (IsPadJavaLangBooleanFalse) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }
            // read IsPad ? @dimen/creative_dimen_16dp : @dimen/creative_dimen_12dp
            Float0 = tvName.getResources().getDimension(IsPadJavaLangBooleanFalse ? R.dimen.creative_dimen_16dp : R.dimen.creative_dimen_12dp);
        }
        // Mask 0x5 is the name bit plus the full-refresh bit, so a null name is still passed to
        // setText after invalidateAll.
        if ((dirtyFlags & 0x5L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, Name);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setTextSize(this.tvName, Float0);
        }
    }

    // flag mapping
        // flag 0 (0x1L): name
        // flag 1 (0x2L): isPad
        // flag 2 (0x4L): null
        // flag 3 (0x8L): isPad ? null : @dimen/creative_dimen_12dp
        // flag 4 (0x10L): isPad ? @dimen/creative_dimen_16dp : null
}
