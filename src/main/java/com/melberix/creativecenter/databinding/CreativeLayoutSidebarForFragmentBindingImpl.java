/*
 * Binds the sidebar layout to a SidebarVM and a CmSideBarForFragment. Setters and observable-field
 * changes set bits in mDirtyFlags under a lock and request a rebind. executeBindings then takes
 * and clears those bits, reads vm.isLandscapeMode and vm.currentStatus, and sets the visibility of
 * ivScreen and run from them. Four image views share one click dispatcher,
 * _internalCallbackOnClick, which routes by id either to the sidebar or to the model's callback.
 * Listeners are attached only on a full invalidation, which the constructor triggers.
 */
package com.melberix.creativecenter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.melberix.creativecenter.BR;
import com.melberix.creativecenter.R;
import com.melberix.creativecenter.customview.CmSideBarForFragment;
import com.melberix.creativecenter.vm.SidebarVM;

public class CreativeLayoutSidebarForFragmentBindingImpl extends CreativeLayoutSidebarForFragmentBinding implements com.melberix.creativecenter.generated.callback.OnClickListener.Listener {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have ids but no bindings get slots 5 to 7 of the bindings array; slots 0 to 4
        // hold the bound views.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.topview, 5);
        sViewsWithIds.put(R.id.bottom, 6);
        sViewsWithIds.put(R.id.sw, 7);
    }
    /**
     * Bit layout: 0x1 means isLandscapeMode changed, 0x2 currentStatus changed, 0x4 vm set, 0x8
     * sidebar set and 0x10 full invalidation. Bits 0x20 to 0x400 only record which branch a pass
     * took. The field starts with every bit set, but the constructor's invalidateAll replaces that
     * with 0x10.
     */
    public long mDirtyFlags = -1L;
    /**
     * Each listener carries the sourceId that _internalCallbackOnClick switches on: mCallback24 is
     * 1 (run), mCallback25 is 2 (ivScreen), mCallback26 is 3 (flCurrentActor) and mCallback27 is 4
     * (ivCurrentActor).
     */
    public final View.OnClickListener mCallback27;
    public final View.OnClickListener mCallback25;
    public final View.OnClickListener mCallback26;
    public final View.OnClickListener mCallback24;

    public CreativeLayoutSidebarForFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an 8-slot array from the inflated tree, using the id table above for
        // slots 5 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    public CreativeLayoutSidebarForFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of watched observable fields: local field 0 is vm.isLandscapeMode
        // and 1 is vm.currentStatus, matching onFieldChange.
        super(bindingComponent, root, 2
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.melberix.creativecenter.customview.CmSwitchView) bindings[7]
            , (android.widget.FrameLayout) bindings[5]
            );
        this.flCurrentActor.setTag(null);
        this.ivCurrentActor.setTag(null);
        this.ivScreen.setTag(null);
        this.run.setTag(null);
        this.sideRoot.setTag(null);
        setRootTag(root);
        // listeners
        mCallback27 = new com.melberix.creativecenter.generated.callback.OnClickListener(this, 4);
        mCallback25 = new com.melberix.creativecenter.generated.callback.OnClickListener(this, 2);
        mCallback26 = new com.melberix.creativecenter.generated.callback.OnClickListener(this, 3);
        mCallback24 = new com.melberix.creativecenter.generated.callback.OnClickListener(this, 1);
        // Forces the first pass, which is the only place the click listeners get attached.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so pending bits are replaced. 0x10 alone already
                // matches every mask that executeBindings tests on entry, so no update is lost.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit counts as pending, including 0x8 from setSidebar, even though no view update
            // depends on it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any id other than vm or sidebar, so the caller can tell the variable
        // was not taken.
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((com.melberix.creativecenter.vm.SidebarVM) variable);
        }
        else if (BR.sidebar == variableId) {
            setSidebar((com.melberix.creativecenter.customview.CmSideBarForFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.melberix.creativecenter.vm.SidebarVM Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // 0x4 lies inside both masks 0x17 and 0x16, so a new model recomputes both button
            // visibilities.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }
    @Override
    public void setSidebar(@Nullable com.melberix.creativecenter.customview.CmSideBarForFragment Sidebar) {
        this.mSidebar = Sidebar;
        synchronized(this) {
            // 0x8 is in no mask in executeBindings; the sidebar is read only when run is clicked.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.sidebar);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids other than 0 and 1 fall through and report no change.
        switch (localFieldId) {
            case 0 :
                return onChangeVmIsLandscapeMode((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeVmCurrentStatus((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeVmIsLandscapeMode(androidx.databinding.ObservableField<java.lang.Boolean> VmIsLandscapeMode, int fieldId) {
        // Only a change with id BR._all marks the field dirty; any other id returns false and sets
        // nothing.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeVmCurrentStatus(androidx.databinding.ObservableField<java.lang.Integer> VmCurrentStatus, int fieldId) {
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
            // Snapshot and clear under the lock, so a change arriving mid-pass sets fresh bits for
            // the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SidebarVM vm = mVm;
        ObservableField<Boolean> vmIsLandscapeMode = null;
        Boolean vmIsLandscapeModeGet = null;
        ObservableField<Integer> vmCurrentStatus = null;
        Integer vmCurrentStatusGet = null;
        boolean notLandscape = false;
        boolean statusIsZero = false;
        boolean showScreen = false;
        int runVisibility = 0;
        int screenVisibility = 0;

        // 0x17 covers a full invalidation, a new vm, or either observable field changing.
        if ((dirtyFlags & 0x17L) != 0) {
            if (vm != null) {
                // read vm.isLandscapeMode
                vmIsLandscapeMode = vm.isLandscapeMode;
            }
            // Registering on every pass moves the change listener onto whichever field the current
            // vm holds.
            updateRegistration(0, vmIsLandscapeMode);

            if (vmIsLandscapeMode != null) {
                // read vm.isLandscapeMode.get()
                vmIsLandscapeModeGet = vmIsLandscapeMode.get();
            }

            // read !(safeUnbox(vm.isLandscapeMode.get()))
            notLandscape = !ViewDataBinding.safeUnbox(vmIsLandscapeModeGet);
            // A null model or null value unboxes to false, so it counts as portrait. Bits 0x100
            // and 0x80 record this choice for the block below.
            if (notLandscape) {
                dirtyFlags |= 0x100L;
            }
            else {
                dirtyFlags |= 0x80L;
            }

            // Skipped when only isLandscapeMode changed, because the run button depends on
            // currentStatus alone.
            if ((dirtyFlags & 0x16L) != 0) {
                if (vm != null) {
                    // read vm.currentStatus
                    vmCurrentStatus = vm.currentStatus;
                }
                updateRegistration(1, vmCurrentStatus);

                if (vmCurrentStatus != null) {
                    // read vm.currentStatus.get()
                    vmCurrentStatusGet = vmCurrentStatus.get();
                }

                // the run button is hidden while the status is 2
                boolean statusIsTwo = ViewDataBinding.safeUnbox(vmCurrentStatusGet) == 2;
                if (statusIsTwo) {
                    dirtyFlags |= 0x400L;
                }
                else {
                    dirtyFlags |= 0x200L;
                }
                // Example: status 2 gives GONE, while status 0, status 1 or null (unboxed to 0)
                // give VISIBLE.
                runVisibility = statusIsTwo ? View.GONE : View.VISIBLE;
            }
        }
        // Runs only in portrait, when bit 0x100 was set above. It rereads currentStatus because
        // the earlier read is skipped when only isLandscapeMode changed. In landscape statusIsZero
        // stays false, which changes nothing since showScreen is false there anyway.
        if ((dirtyFlags & 0x100L) != 0) {
            if (vm != null) {
                // read vm.currentStatus
                vmCurrentStatus = vm.currentStatus;
            }
            updateRegistration(1, vmCurrentStatus);

            if (vmCurrentStatus != null) {
                // read vm.currentStatus.get()
                vmCurrentStatusGet = vmCurrentStatus.get();
            }
            statusIsZero = ViewDataBinding.safeUnbox(vmCurrentStatusGet) == 0;
        }
        if ((dirtyFlags & 0x17L) != 0) {
            // the screen button is shown only in portrait mode while the status is 0
            showScreen = notLandscape ? statusIsZero : false;
            // Example: portrait with status 0 gives VISIBLE; portrait with status 1, or landscape
            // with any status, gives GONE.
            if (showScreen) {
                dirtyFlags |= 0x40L;
            }
            else {
                dirtyFlags |= 0x20L;
            }
            screenVisibility = showScreen ? View.VISIBLE : View.GONE;
        }
        // Only a full invalidation attaches the listeners; setVm and setSidebar leave them as they
        // are.
        if ((dirtyFlags & 0x10L) != 0) {
            this.flCurrentActor.setOnClickListener(mCallback26);
            this.ivCurrentActor.setOnClickListener(mCallback27);
            this.ivScreen.setOnClickListener(mCallback25);
            this.run.setOnClickListener(mCallback24);
        }
        if ((dirtyFlags & 0x17L) != 0) {
            this.ivScreen.setVisibility(screenVisibility);
        }
        // If only isLandscapeMode changed, this mask does not match and run keeps its visibility.
        if ((dirtyFlags & 0x16L) != 0) {
            this.run.setVisibility(runVisibility);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            // Each branch reads the current variable at click time and does nothing if that
            // variable, or the model's callback, is null.
            case 1: {
                CmSideBarForFragment sidebar = mSidebar;
                if (sidebar != null) {
                    sidebar.clickRunOrStop();
                }
                break;
            }
            case 2: {
                SidebarVM vm = mVm;
                if (vm != null) {
                    SidebarVM.CallBack callback = vm.mCallback;
                    if (callback != null) {
                        callback.clickScreen();
                    }
                }
                break;
            }
            // Clicking either the frame or the icon of the current actor leads to clickHead.
            case 3: {
                SidebarVM vm = mVm;
                if (vm != null) {
                    SidebarVM.CallBack callback = vm.mCallback;
                    if (callback != null) {
                        callback.clickHead();
                    }
                }
                break;
            }
            case 4: {
                SidebarVM vm = mVm;
                if (vm != null) {
                    SidebarVM.CallBack callback = vm.mCallback;
                    if (callback != null) {
                        callback.clickHead();
                    }
                }
                break;
            }
        }
    }
}
