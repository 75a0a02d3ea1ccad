/*
 * Binds a layout whose only view is its root; it accepts an actor and an observer but writes
 * nothing to the view. Setting either variable just stores it, with no dirty bit and no rebind.
 * Actor notifications arriving through onFieldChange can set bit 0, but executeBindings only
 * clears whatever bits are pending.
 */
package com.melberix.creativecenter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melberix.creativecenter.BR;
import com.melberix.creativecenter.callback.ObserverAction;
import com.melberix.creativestore.bean.ActorVO;

public class CreativeItemEditEmptyBindingImpl extends CreativeItemEditEmptyBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final android.view.View mboundView0;

    public CreativeItemEditEmptyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Uses one slot, the root view at index 0; no ids or includes are mapped.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    public CreativeItemEditEmptyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 1 matches the single actor slot that onFieldChange handles.
        super(bindingComponent, root, 1
            );
        this.mboundView0 = (android.view.View) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-bind bit, and hasPendingBindings reports true until
                // executeBindings clears it.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns false for any id other than actor or observer; a value of the wrong type fails
        // on the cast.
        if (BR.actor == variableId) {
            setActor((ActorVO) variable);
        }
        else if (BR.observer == variableId) {
            setObserver((ObserverAction) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only stores the value: there is no dirty bit, no property notification and no rebind, and
     * executeBindings does not read it.
     */
    public void setActor(@Nullable ActorVO Actor) {
        this.mActor = Actor;
    }
    public void setObserver(@Nullable ObserverAction Observer) {
        this.mObserver = Observer;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeActor((ActorVO) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeActor(ActorVO Actor, int fieldId) {
        // Only the _all notification counts, and it sets bit 0; specific property changes return
        // false and trigger nothing.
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
        // Clears every pending bit, since there is no view update to make.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): actor
        flag 2 (0x4L): null
    flag mapping end*/
}
