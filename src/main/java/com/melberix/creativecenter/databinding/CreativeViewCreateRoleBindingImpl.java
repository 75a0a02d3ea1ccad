/*
 * Binds the create-role layout's nine views to one ObserverAction. Whenever the observer is set or
 * the binding is fully invalidated, executeBindings asks the observer isPad() and picks the larger
 * or smaller dimension resource for sizes, paddings, margins and text size. It then applies those
 * values through DBExtendFunc. Three click listeners are built once in the constructor, attached
 * only on a full invalidation, and route taps through _internalCallbackOnClick back to the
 * observer. All work is coordinated through mDirtyFlags: setters and invalidateAll raise bits
 * under the object's lock and request a rebind, and executeBindings snapshots and clears those
 * bits before doing anything.
 */
package com.melberix.creativecenter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melberix.creativecenter.BR;

public class CreativeViewCreateRoleBindingImpl extends CreativeViewCreateRoleBinding implements com.melberix.creativecenter.generated.callback.OnClickListener.Listener {

    /**
     * Null because the layout includes no other layouts.
     */
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Null, so no view is looked up by id alone; mapBindings fills each of the nine slots from the
     * views' binding tags.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    // click listeners
    @Nullable
    public final android.view.View.OnClickListener mCallback42;
    /**
     * Source id 1, attached to ivDelScreen; a tap reaches clickDeleteScene on whatever observer is
     * current at that moment.
     */
    @Nullable
    public final android.view.View.OnClickListener mCallback40;
    /**
     * Source id 2, attached to ivAddScreen; a tap reaches clickAddScene.
     */
    @Nullable
    public final android.view.View.OnClickListener mCallback41;

    /**
     * Inflation entry point: mapBindings walks root and collects nine views into slots 0 to 8,
     * which the three-argument constructor then casts into typed fields.
     */
    public CreativeViewCreateRoleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    /**
     * Each cast must match the view type found at that slot, so moving or retyping a view in the
     * layout throws ClassCastException here. The 0 passed to super registers no observable local
     * fields, which is why onFieldChange has nothing to handle.
     */
    public CreativeViewCreateRoleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
                , (android.widget.FrameLayout) bindings[6]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.ImageView) bindings[3]
                , (com.melberix.creativecenter.customview.DragRecyclerView) bindings[8]
                , (androidx.recyclerview.widget.RecyclerView) bindings[5]
                , (android.widget.TextView) bindings[7]
        );
        // Clearing the tags removes the markers mapBindings used to find these views; setRootTag
        // then records this binding on root so it can be fetched from the view.
        this.clBg.setTag(null);
        this.clFunc.setTag(null);
        this.flBottom.setTag(null);
        this.flScreenLayout.setTag(null);
        this.ivAddScreen.setTag(null);
        this.ivDelScreen.setTag(null);
        this.rvRoles.setTag(null);
        this.rvScreens.setTag(null);
        this.tvAddRole.setTag(null);
        setRootTag(root);
        // listeners
        mCallback42 = new com.melberix.creativecenter.generated.callback.OnClickListener(this, 3);
        mCallback40 = new com.melberix.creativecenter.generated.callback.OnClickListener(this, 1);
        mCallback41 = new com.melberix.creativecenter.generated.callback.OnClickListener(this, 2);
        // Replaces the all-ones starting value of mDirtyFlags with 0x2 and schedules the first
        // pass, which applies both the dimensions and the listeners.
        invalidateAll();
    }

    /**
     * Assigns rather than ORs, so a pending 0x1 bit is dropped. Because 0x2 lies inside the 0x3
     * mask, the next pass still re-reads the observer and redoes every dimension as well as
     * attaching the listeners.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * True from the moment a setter or invalidateAll raises a bit until the next executeBindings
     * zeroes the flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only BR.observer is accepted; any other id returns false so the caller knows the variable is
     * not part of this layout. Passing a value that is not an ObserverAction under BR.observer
     * throws ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.observer == variableId) {
            setObserver((com.melberix.creativecenter.callback.ObserverAction) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * The field is written before the flag is raised, so the pass that requestRebind schedules
     * reads the new observer. Only 0x1 is set, so that pass recomputes dimensions but does not
     * reattach click listeners, which look up mObserver at tap time anyway.
     */
    @Override
    public void setObserver(@Nullable com.melberix.creativecenter.callback.ObserverAction Observer) {
        this.mObserver = Observer;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.observer);
        super.requestRebind();
    }

    /**
     * No observable fields are registered, so there is never a field change to react to.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // The flags are copied and zeroed inside one locked block. A setObserver that runs during
        // this pass therefore raises a fresh bit and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The observer is read once into a local so every value in this pass comes from the same
        // object.
        com.melberix.creativecenter.callback.ObserverAction Observer = mObserver;
        boolean observerIsPad = false;
        float flBottomPadding = 0;
        float clFuncWidth = 0;
        float ivDelScreenPadding = 0;
        float rvRolesMarginHorizontal = 0;
        float rvScreensHeight = 0;
        float rvRolesMarginTop = 0;
        float rvScreensMarginEnd = 0;
        float ivAddScreenSize = 0;
        float tvAddRoleHeight = 0;
        float tvAddRolePaddingStart = 0;
        float flScreenLayoutHeight = 0;
        float ivDelScreenSize = 0;
        float tvAddRolePaddingEnd = 0;
        float tvAddRoleTextSize = 0;
        float flScreenLayoutMargin = 0;
        float ivAddScreenPadding = 0;

        // Entered for an observer change (0x1) or a full invalidation (0x2). With a null observer,
        // observerIsPad stays false and every pair resolves to its smaller, non-pad resource.
        if ((dirtyFlags & 0x3L) != 0) {
            if (Observer != null) {
                // read observer.isPad()
                observerIsPad = Observer.isPad();
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (observerIsPad) {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x80L;
                    dirtyFlags |= 0x200L;
                    dirtyFlags |= 0x800L;
                    dirtyFlags |= 0x2000L;
                    dirtyFlags |= 0x8000L;
                    dirtyFlags |= 0x20000L;
                    dirtyFlags |= 0x80000L;
                    dirtyFlags |= 0x200000L;
                    dirtyFlags |= 0x800000L;
                    dirtyFlags |= 0x2000000L;
                    dirtyFlags |= 0x8000000L;
                    dirtyFlags |= 0x20000000L;
                    dirtyFlags |= 0x80000000L;
                    dirtyFlags |= 0x200000000L;
                } else {
                    dirtyFlags |= 0x4L;
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
                    dirtyFlags |= 0x100L;
                    dirtyFlags |= 0x400L;
                    dirtyFlags |= 0x1000L;
                    dirtyFlags |= 0x4000L;
                    dirtyFlags |= 0x10000L;
                    dirtyFlags |= 0x40000L;
                    dirtyFlags |= 0x100000L;
                    dirtyFlags |= 0x400000L;
                    dirtyFlags |= 0x1000000L;
                    dirtyFlags |= 0x4000000L;
                    dirtyFlags |= 0x10000000L;
                    dirtyFlags |= 0x40000000L;
                    dirtyFlags |= 0x100000000L;
                }
            }
            // pad layouts use the larger dimension of each pair
            flBottomPadding = flBottom.getResources().getDimension(observerIsPad ? com.melberix.creativecenter.R.dimen.creative_dimen_20dp : com.melberix.creativecenter.R.dimen.creative_dimen_13dp);
            // getDimension returns pixels as a float. For example, with isPad() true clFunc's
            // width comes from creative_dimen_140dp, otherwise from creative_dimen_120dp.
            clFuncWidth = clFunc.getResources().getDimension(observerIsPad ? com.melberix.creativecenter.R.dimen.creative_dimen_140dp : com.melberix.creativecenter.R.dimen.creative_dimen_120dp);
            ivDelScreenPadding = ivDelScreen.getResources().getDimension(observerIsPad ? com.melberix.creativecenter.R.dimen.creative_dimen_14dp : com.melberix.creativecenter.R.dimen.creative_dimen_12dp);
            // One value serves both the start and end margins of rvRoles.
            rvRolesMarginHorizontal = rvRoles.getResources().getDimension(observerIsPad ? com.melberix.creativecenter.R.dimen.creative_dimen_6dp : com.melberix.creativecenter.R.dimen.creative_dimen_4dp);
            rvScreensHeight = rvScreens.getResources().getDimension(observerIsPad ? com.melberix.creativecenter.R.dimen.creative_dimen_48dp : com.melberix.creativecenter.R.dimen.creative_dimen_38dp);
            // On pad the top margin uses the same creative_dimen_6dp resource as the horizontal
            // margins; otherwise it drops to creative_dimen_2dp while the sides use
            // creative_dimen_4dp.
            rvRolesMarginTop = rvRoles.getResources().getDimension(observerIsPad ? com.melberix.creativecenter.R.dimen.creative_dimen_6dp : com.melberix.creativecenter.R.dimen.creative_dimen_2dp);
            // Reads the same resource pair as clFuncWidth, so rvScreens' end margin equals
            // clFunc's width in both modes.
            rvScreensMarginEnd = rvScreens.getResources().getDimension(observerIsPad ? com.melberix.creativecenter.R.dimen.creative_dimen_140dp : com.melberix.creativecenter.R.dimen.creative_dimen_120dp);
            // One size feeds both width and height of ivAddScreen, keeping it square; for example,
            // pad picks creative_dimen_64dp for both.
            ivAddScreenSize = ivAddScreen.getResources().getDimension(observerIsPad ? com.melberix.creativecenter.R.dimen.creative_dimen_64dp : com.melberix.creativecenter.R.dimen.creative_dimen_48dp);
            tvAddRoleHeight = tvAddRole.getResources().getDimension(observerIsPad ? com.melberix.creativecenter.R.dimen.creative_dimen_44dp : com.melberix.creativecenter.R.dimen.creative_dimen_32dp);
            tvAddRolePaddingStart = tvAddRole.getResources().getDimension(observerIsPad ? com.melberix.creativecenter.R.dimen.creative_dimen_20dp : com.melberix.creativecenter.R.dimen.creative_dimen_12dp);
            flScreenLayoutHeight = flScreenLayout.getResources().getDimension(observerIsPad ? com.melberix.creativecenter.R.dimen.creative_dimen_64dp : com.melberix.creativecenter.R.dimen.creative_dimen_48dp);
            // Like ivAddScreenSize, this one value sets both sides of ivDelScreen, and both use
            // the same 64dp/48dp resource pair.
            ivDelScreenSize = ivDelScreen.getResources().getDimension(observerIsPad ? com.melberix.creativecenter.R.dimen.creative_dimen_64dp : com.melberix.creativecenter.R.dimen.creative_dimen_48dp);
            tvAddRolePaddingEnd = tvAddRole.getResources().getDimension(observerIsPad ? com.melberix.creativecenter.R.dimen.creative_dimen_18dp : com.melberix.creativecenter.R.dimen.creative_dimen_10dp);
            tvAddRoleTextSize = tvAddRole.getResources().getDimension(observerIsPad ? com.melberix.creativecenter.R.dimen.creative_dimen_18dp : com.melberix.creativecenter.R.dimen.creative_dimen_14dp);
            // Applied to both the start and end margins of flScreenLayout.
            flScreenLayoutMargin = flScreenLayout.getResources().getDimension(observerIsPad ? com.melberix.creativecenter.R.dimen.creative_dimen_6dp : com.melberix.creativecenter.R.dimen.creative_dimen_4dp);
            ivAddScreenPadding = ivAddScreen.getResources().getDimension(observerIsPad ? com.melberix.creativecenter.R.dimen.creative_dimen_14dp : com.melberix.creativecenter.R.dimen.creative_dimen_12dp);
        }
        // Writes every computed value to its view under the same mask, so views change only when
        // the observer changed or everything was invalidated.
        if ((dirtyFlags & 0x3L) != 0) {
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutWitdh(this.clFunc, clFuncWidth);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setViewPadding(this.flBottom, flBottomPadding);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutHeight(this.flScreenLayout, flScreenLayoutHeight);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutMarginEnd(this.flScreenLayout, flScreenLayoutMargin);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutMarginStart(this.flScreenLayout, flScreenLayoutMargin);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutHeight(this.ivAddScreen, ivAddScreenSize);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutWitdh(this.ivAddScreen, ivAddScreenSize);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setViewPadding(this.ivAddScreen, ivAddScreenPadding);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutHeight(this.ivDelScreen, ivDelScreenSize);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutWitdh(this.ivDelScreen, ivDelScreenSize);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setViewPadding(this.ivDelScreen, ivDelScreenPadding);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutMarginEnd(this.rvRoles, rvRolesMarginHorizontal);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutMarginStart(this.rvRoles, rvRolesMarginHorizontal);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutMarginTop(this.rvRoles, rvRolesMarginTop);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutHeight(this.rvScreens, rvScreensHeight);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutMarginEnd(this.rvScreens, rvScreensMarginEnd);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutHeight(this.tvAddRole, tvAddRoleHeight);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setViewPaddingEnd(this.tvAddRole, tvAddRolePaddingEnd);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setViewPaddingStart(this.tvAddRole, tvAddRolePaddingStart);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setTextSize(this.tvAddRole, tvAddRoleTextSize);
        }
        // Runs only on a full invalidation, which the constructor triggers. A pass caused by
        // setObserver alone (0x1) skips this, since the listeners are already attached and resolve
        // the observer on each tap.
        if ((dirtyFlags & 0x2L) != 0) {
            this.ivAddScreen.setOnClickListener(mCallback41);
            this.ivDelScreen.setOnClickListener(mCallback40);
            this.tvAddRole.setOnClickListener(mCallback42);
        }
    }

    /**
     * Dispatches a tap by source id: 1 calls clickDeleteScene, 2 calls clickAddScene, and 3 calls
     * clickAddActor, the only one handed the tapped view. mObserver is read at tap time, so the
     * most recently set observer receives the call, and a tap while it is null does nothing.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // observer
        com.melberix.creativecenter.callback.ObserverAction Observer = mObserver;
        // observer != null
        boolean observerJavaLangObjectNull = false;

        switch(sourceId) {
            case 3: {
                // observer
                Observer = mObserver;
                // observer != null
                observerJavaLangObjectNull = (Observer) != (null);
                // A null check on each branch means taps before setObserver, or after it is set to
                // null, are silently ignored.
                if (observerJavaLangObjectNull) {
                    Observer.clickAddActor(callbackArg_0);
                }
                break;
            }
            case 1: {
                // observer
                Observer = mObserver;
                // observer != null
                observerJavaLangObjectNull = (Observer) != (null);
                if (observerJavaLangObjectNull) {
                    Observer.clickDeleteScene();
                }
                break;
            }
            case 2: {
                // observer
                Observer = mObserver;
                // observer != null
                observerJavaLangObjectNull = (Observer) != (null);
                if (observerJavaLangObjectNull) {
                    Observer.clickAddScene();
                }
                break;
            }
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): observer
        flag 1 (0x2L): null
    flag mapping end*/
}
