/*
 * Binds a LinearLayout container that holds one included item layout. It passes an isPad flag and
 * a click listener down to the included binding, and sets the container's height from isPad. Each
 * setter sets a bit in mDirtyFlags and requests a rebind. executeBindings later takes and clears
 * those bits under the object lock, recomputes only the values whose bits are set, and then
 * flushes the included binding. invalidateAll marks everything and also invalidates the included
 * binding; the constructor calls it so the first pass applies every value.
 */
package com.melberix.creativecenter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melberix.creativecenter.BR;
import com.melberix.creativecenter.R;

public class CreativeLayoutMaterialTopBindingImpl extends CreativeLayoutMaterialTopBinding  {

    /**
     * Describes one layout included inside the root (index 0), whose binding goes into slot 1 of
     * the bindings array; the size 2 matches the two slots mapBindings fills.
     */
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(2);
        sIncludes.setIncludes(0, 
            new String[] {"creative_layout_material_item"},
            new int[] {1},
            new int[] {R.layout.creative_layout_material_item});
        // No view needs an id-to-slot mapping, so only the root and the include are collected.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final android.widget.LinearLayout mboundView0;

    public CreativeLayoutMaterialTopBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree into a two-element array: slot 0 is the root
        // LinearLayout, slot 1 is the included item binding.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    public CreativeLayoutMaterialTopBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the local field count, giving observable slots 0 (the include) and 1 (the bean)
        // that onFieldChange dispatches on.
        super(bindingComponent, root, 2
            , (com.melberix.creativecenter.databinding.CreativeLayoutMaterialItemBinding) bindings[1]
            );
        // Linking the include to this binding routes its rebind requests through this binding, so
        // both run in one pass.
        setContainedBinding(this.include);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the tag removes the marker data binding used to find this view while mapping.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing replaces the all-ones start value with the 0x10
                // invalidate-all bit. That bit is part of both masks 0x18 and 0x14 in
                // executeBindings, so every value is pushed on the next pass.
                mDirtyFlags = 0x10L;
        }
        // The included binding keeps its own dirty flags, so it has to be invalidated separately.
        include.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Work is pending if this binding has any dirty bit, or if the included binding
            // reports pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (include.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any id other than the three handled returns false, so the caller can tell the variable
        // was not accepted.
        if (BR.listener == variableId) {
            setListener((com.melberix.creativecenter.adpater.MaterialActorAdapter.OnOtherListener) variable);
        } else if (BR.bean == variableId) {
            setBean((com.melberix.creativecenter.bean.MaterialHeaderInfo) variable);
        } else if (BR.isPad == variableId) {
            setIsPad((java.lang.Boolean) variable);
        } else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setListener(@Nullable com.melberix.creativecenter.adpater.MaterialActorAdapter.OnOtherListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            // Bit 0x4 marks the listener; executeBindings picks it up through mask 0x14.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }
    public void setBean(@Nullable com.melberix.creativecenter.bean.MaterialHeaderInfo Bean) {
        this.mBean = Bean;
    }
    public void setIsPad(@Nullable java.lang.Boolean IsPad) {
        this.mIsPad = IsPad;
        synchronized(this) {
            // Bit 0x8 marks isPad; mask 0x18 in executeBindings picks it up together with the
            // invalidate-all bit.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.isPad);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the included binding and slot 1 is the bean; any other slot returns
                // false.
                return onChangeInclude((com.melberix.creativecenter.databinding.CreativeLayoutMaterialItemBinding) object, fieldId);
            case 1 :
                return onChangeBean((com.melberix.creativecenter.bean.MaterialHeaderInfo) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeInclude(com.melberix.creativecenter.databinding.CreativeLayoutMaterialItemBinding Include, int fieldId) {
        // Only a whole-object change (BR._all) is recorded, as bit 0x1; a specific field id
        // returns false, so no rebind is scheduled.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeBean(com.melberix.creativecenter.bean.MaterialHeaderInfo Bean, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and resetting under the lock means a setter running during this pass sets
            // fresh bits for the next pass instead of having them wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fields are copied into locals so one pass works from a single consistent value even if a
        // setter runs concurrently.
        com.melberix.creativecenter.adpater.MaterialActorAdapter.OnOtherListener listener = mListener;
        java.lang.Boolean isPad = mIsPad;
        // Holds the container height chosen from isPad below; it stays 0 when neither the isPad
        // nor the invalidate-all bit is set, but it is then also not applied.
        float androidxDatabindingViewDataBindingSafeUnboxIsPadMboundView0ResourcesGetDimensionCreativeDimen60dpAndroidxDatabindingViewDataBindingSafeUnboxIsPadMboundView0ResourcesGetDimensionCreativeDimen56dpFloat0f = 0f;
        boolean androidxDatabindingViewDataBindingSafeUnboxIsPad = false;

        if ((dirtyFlags & 0x18L) != 0) {



                // read androidx.databinding.ViewDataBinding.safeUnbox(isPad)
                androidxDatabindingViewDataBindingSafeUnboxIsPad = androidx.databinding.ViewDataBinding.safeUnbox(isPad);
            // Bit 0x40 records that the true branch was taken and 0x20 the false branch; nothing
            // later in this method reads them.
            if((dirtyFlags & 0x18L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxIsPad) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }


                // read androidx.databinding.ViewDataBinding.safeUnbox(isPad) ? @dimen/creative_dimen_60dp : @dimen/creative_dimen_56dp
                androidxDatabindingViewDataBindingSafeUnboxIsPadMboundView0ResourcesGetDimensionCreativeDimen60dpAndroidxDatabindingViewDataBindingSafeUnboxIsPadMboundView0ResourcesGetDimensionCreativeDimen56dpFloat0f = (androidxDatabindingViewDataBindingSafeUnboxIsPad) ? mboundView0.getResources().getDimension(R.dimen.creative_dimen_60dp) : mboundView0.getResources().getDimension(R.dimen.creative_dimen_56dp);
        }
        // Example: setIsPad(true) sets 0x8, and 0x8 & 0x18 is nonzero, so the include receives
        // true and the container height becomes the 60dp dimension. setIsPad(null) or false
        // unboxes to false and gives the 56dp dimension.
        if ((dirtyFlags & 0x18L) != 0) {

            // The raw Boolean, possibly null, is handed on; only the local height choice uses the
            // unboxed value.
            this.include.setIsPad(isPad);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutHeight(this.mboundView0, androidxDatabindingViewDataBindingSafeUnboxIsPadMboundView0ResourcesGetDimensionCreativeDimen60dpAndroidxDatabindingViewDataBindingSafeUnboxIsPadMboundView0ResourcesGetDimensionCreativeDimen56dpFloat0f);
        }
        if ((dirtyFlags & 0x14L) != 0) {

            // A null listener is passed through unchanged.
            this.include.setListener(listener);
        }
        // Runs the include's pending bindings now, after its values were set above, so the child
        // reflects them in this same pass.
        androidx.databinding.ViewDataBinding.executeBindingsOn(include);
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
