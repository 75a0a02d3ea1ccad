/*
 * Binds a pad-layout sidebar to a SidebarVM and a CmSideBarForFragment. Six observable fields of
 * the view model drive button icons, enabled states and visibility, and eight click listeners
 * route taps back to the view model's callback or to the sidebar. Setters, invalidateAll and the
 * field-change handlers only set bits in mDirtyFlags under the instance lock and request a rebind.
 * executeBindings later takes and clears those bits and refreshes just the views whose bits are
 * set. Each observable read there is registered under a local field id from 0 to 5, and
 * onFieldChange maps a change on that id back to the dirty bit 1 shifted left by the id.
 */
package com.melberix.creativecenter.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.melberix.creativecenter.BR;
import com.melberix.creativecenter.R;
import com.melberix.creativecenter.generated.callback.OnClickListener;
import com.melberix.creativecenter.vm.SidebarVM;

public class CreativeLayoutSidebarForFragmentPadBindingImpl extends CreativeLayoutSidebarForFragmentPadBinding implements OnClickListener.Listener {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views found by id rather than by tag fill slots 9 to 11 of the bindings array; slots 0 to 8
     * hold the root and the eight clickable views.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.topview, 9);
        sViewsWithIds.put(R.id.bottom, 10);
        sViewsWithIds.put(R.id.sw, 11);
    }
    // click listeners, dispatched to _internalCallbackOnClick by source id
    public final View.OnClickListener mCallback35;
    public final View.OnClickListener mCallback30;
    public final View.OnClickListener mCallback28;
    public final View.OnClickListener mCallback32;
    public final View.OnClickListener mCallback31;
    public final View.OnClickListener mCallback33;
    public final View.OnClickListener mCallback29;
    public final View.OnClickListener mCallback34;

    public CreativeLayoutSidebarForFragmentPadBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve is the number of slots in the bindings array, indices 0 to 11 as cast in the next
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    public CreativeLayoutSidebarForFragmentPadBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 6 is the count of observable local fields, matching ids 0 to 5 in onFieldChange and
        // updateRegistration.
        super(bindingComponent, root, 6
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.melberix.creativecenter.customview.CmSwitchView) bindings[11]
            , (android.widget.FrameLayout) bindings[9]
            );
        // The view tags are cleared once the views are held in fields.
        this.back.setTag(null);
        this.blockBack.setTag(null);
        this.blockRestore.setTag(null);
        this.flCurrentActor.setTag(null);
        this.ivCurrentActor.setTag(null);
        this.ivScreen.setTag(null);
        this.restore.setTag(null);
        this.run.setTag(null);
        this.sideRoot.setTag(null);
        // Attaches this binding to the root view so it can be looked up from that view later.
        setRootTag(root);
        // listeners
        mCallback35 = new OnClickListener(this, 8);
        mCallback30 = new OnClickListener(this, 3);
        mCallback28 = new OnClickListener(this, 1);
        mCallback32 = new OnClickListener(this, 5);
        mCallback31 = new OnClickListener(this, 4);
        mCallback33 = new OnClickListener(this, 6);
        mCallback29 = new OnClickListener(this, 2);
        mCallback34 = new OnClickListener(this, 7);
        // Flags every binding for the first pass, so the listeners and initial icons are applied
        // even before any variable is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x100 is the full-refresh bit: every mask tested in executeBindings includes it,
                // so the next pass re-reads all six fields and re-attaches the click listeners. It
                // replaces the flags rather than ORing into them, and the full pass covers any
                // individual bits it drops.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the sidebar bit 0x80.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for variable ids this layout does not declare, so the caller can tell the
        // value was ignored; a value of the wrong type for a known id fails in the cast.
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
            // Bit 0x40 is in every property mask (0x142, 0x144, 0x145, 0x148, 0x150, 0x160). A new
            // view model therefore makes the next pass read all six of its fields and move the
            // registrations off the old model's fields.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }
    @Override
    public void setSidebar(@Nullable com.melberix.creativecenter.customview.CmSideBarForFragment Sidebar) {
        this.mSidebar = Sidebar;
        synchronized(this) {
            // Bit 0x80 appears in no mask in executeBindings, so a new sidebar refreshes no view;
            // mSidebar is read only when the run button is clicked.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.sidebar);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id that was passed to updateRegistration for the field. Id 0 marks
        // 0x1, 1 marks 0x2, 2 marks 0x4, 3 marks 0x8, 4 marks 0x10 and 5 marks 0x20; any other id
        // reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeVmIsLandscapeMode((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeVmBlockCanRedo((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeVmCurrentStatus((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 3 :
                return onChangeVmCanRedo((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeVmBlockCanUndo((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeVmCanRevert((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeVmIsLandscapeMode(androidx.databinding.ObservableField<java.lang.Boolean> VmIsLandscapeMode, int fieldId) {
        // Only a whole-object change, reported with BR._all as ObservableField.set does, dirties
        // the field. Any other property id returns false, so no rebind is scheduled.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeVmBlockCanRedo(androidx.databinding.ObservableField<java.lang.Boolean> VmBlockCanRedo, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * currentStatus feeds two outputs: its bit 0x4 is in mask 0x144 for run and in 0x145 for
     * ivScreen.
     */
    public final boolean onChangeVmCurrentStatus(androidx.databinding.ObservableField<java.lang.Integer> VmCurrentStatus, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeVmCanRedo(androidx.databinding.ObservableField<java.lang.Boolean> VmCanRedo, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeVmBlockCanUndo(androidx.databinding.ObservableField<java.lang.Boolean> VmBlockCanUndo, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeVmCanRevert(androidx.databinding.ObservableField<java.lang.Boolean> VmCanRevert, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the bits in one locked step means a change that arrives while views
        // are updated sets fresh bits for another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local so every branch of this pass works on the same view model, even
        // if setVm runs meanwhile.
        SidebarVM vm = mVm;
        ObservableField<Integer> vmCurrentStatus = null;
        Integer vmCurrentStatusValue = null;
        boolean vmIsNotLandscape = false;
        boolean vmBlockCanRedo = false;
        boolean vmBlockCanUndo = false;
        int runVisibility = 0;
        Drawable backDrawable = null;
        Drawable blockBackDrawable = null;
        Drawable blockRestoreDrawable = null;
        Drawable restoreDrawable = null;

        // 0x17f covers bits 0x1 to 0x40 plus 0x100, every input except the sidebar bit 0x80; when
        // only 0x80 is set, all property reads are skipped.
        if ((dirtyFlags & 0x17fL) != 0) {

            // 0x145 combines landscape 0x1, status 0x4, vm 0x40 and full refresh 0x100, the inputs
            // of ivScreen's visibility.
            if ((dirtyFlags & 0x145L) != 0) {
                ObservableField<Boolean> vmIsLandscapeMode = null;
                if (vm != null) {
                    // read vm.isLandscapeMode
                    vmIsLandscapeMode = vm.isLandscapeMode;
                }
                // Registering under id 0 subscribes to the current field and drops the
                // subscription to any field registered before, which matters after the view model
                // is replaced; passing null only unsubscribes.
                updateRegistration(0, vmIsLandscapeMode);
                // read !vm.isLandscapeMode.get()
                vmIsNotLandscape = !ViewDataBinding.safeUnbox(vmIsLandscapeMode != null ? vmIsLandscapeMode.get() : null);
                // Portrait sets 0x400000 in the local copy of the flags, and that bit gates the
                // status == 0 read further down. With no view model, safeUnbox(null) gives false,
                // so the layout counts as portrait.
                if (vmIsNotLandscape) {
                    dirtyFlags |= 0x400000L;
                }
                else {
                    dirtyFlags |= 0x200000L;
                }
            }

            if ((dirtyFlags & 0x142L) != 0) {
                ObservableField<Boolean> vmBlockCanRedoField = null;
                if (vm != null) {
                    // read vm.blockCanRedo
                    vmBlockCanRedoField = vm.blockCanRedo;
                }
                updateRegistration(1, vmBlockCanRedoField);
                // read androidx.databinding.ViewDataBinding.safeUnbox(vm.blockCanRedo.get())
                vmBlockCanRedo = ViewDataBinding.safeUnbox(vmBlockCanRedoField != null ? vmBlockCanRedoField.get() : null);
                if (vmBlockCanRedo) {
                        dirtyFlags |= 0x100000L;
                        dirtyFlags |= 0x1000000L;
                }
                else {
                        dirtyFlags |= 0x80000L;
                        dirtyFlags |= 0x800000L;
                }
                // read vmBlockCanRedo ? @drawable/creative_icon_create_revert : @drawable/creative_icon_create_revert_unable
                blockRestoreDrawable = AppCompatResources.getDrawable(blockRestore.getContext(), vmBlockCanRedo ? R.drawable.creative_icon_create_revert : R.drawable.creative_icon_create_revert_unable);
            }

            if ((dirtyFlags & 0x144L) != 0) {
                if (vm != null) {
                    // read vm.currentStatus
                    vmCurrentStatus = vm.currentStatus;
                }
                updateRegistration(2, vmCurrentStatus);
                if (vmCurrentStatus != null) {
                    // read vm.currentStatus.get()
                    vmCurrentStatusValue = vmCurrentStatus.get();
                }
                // read vm.currentStatus.get() == 2
                boolean vmCurrentStatusIsTwo = ViewDataBinding.safeUnbox(vmCurrentStatusValue) == 2;
                // With a null vm or a null status the value unboxes to 0, which is not 2, so run
                // stays visible. A status of 2 hides run with GONE, which frees its space.
                if (vmCurrentStatusIsTwo) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
                // read vmCurrentStatusIsTwo ? View.GONE : View.VISIBLE
                runVisibility = vmCurrentStatusIsTwo ? View.GONE : View.VISIBLE;
            }

            // restore only changes its icon and is never disabled, so taps still reach
            // clickRestore whatever canRedo holds.
            if ((dirtyFlags & 0x148L) != 0) {
                ObservableField<Boolean> vmCanRedo = null;
                if (vm != null) {
                    // read vm.canRedo
                    vmCanRedo = vm.canRedo;
                }
                updateRegistration(3, vmCanRedo);
                // read androidx.databinding.ViewDataBinding.safeUnbox(vm.canRedo.get())
                boolean vmCanRedoValue = ViewDataBinding.safeUnbox(vmCanRedo != null ? vmCanRedo.get() : null);
                if (vmCanRedoValue) {
                        dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x20000L;
                }
                // read vmCanRedoValue ? @drawable/creative_icon_create_revert : @drawable/creative_icon_create_revert_unable
                restoreDrawable = AppCompatResources.getDrawable(restore.getContext(), vmCanRedoValue ? R.drawable.creative_icon_create_revert : R.drawable.creative_icon_create_revert_unable);
            }

            // 0x150 combines blockCanUndo, vm and full refresh; the same boolean also sets
            // blockBack's enabled state below.
            if ((dirtyFlags & 0x150L) != 0) {
                ObservableField<Boolean> vmBlockCanUndoField = null;
                if (vm != null) {
                    // read vm.blockCanUndo
                    vmBlockCanUndoField = vm.blockCanUndo;
                }
                updateRegistration(4, vmBlockCanUndoField);
                // read androidx.databinding.ViewDataBinding.safeUnbox(vm.blockCanUndo.get())
                vmBlockCanUndo = ViewDataBinding.safeUnbox(vmBlockCanUndoField != null ? vmBlockCanUndoField.get() : null);
                if (vmBlockCanUndo) {
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x4000000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x2000000L;
                }
                // read vmBlockCanUndo ? @drawable/creative_icon_create_back : @drawable/creative_icon_create_back_unable
                blockBackDrawable = AppCompatResources.getDrawable(blockBack.getContext(), vmBlockCanUndo ? R.drawable.creative_icon_create_back : R.drawable.creative_icon_create_back_unable);
            }

            // back, like restore, only swaps between the normal and unable icon; its enabled state
            // is left alone.
            if ((dirtyFlags & 0x160L) != 0) {
                ObservableField<Boolean> vmCanRevert = null;
                if (vm != null) {
                    // read vm.canRevert
                    vmCanRevert = vm.canRevert;
                }
                updateRegistration(5, vmCanRevert);
                // read androidx.databinding.ViewDataBinding.safeUnbox(vm.canRevert.get())
                boolean vmCanRevertValue = ViewDataBinding.safeUnbox(vmCanRevert != null ? vmCanRevert.get() : null);
                if (vmCanRevertValue) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
                // read vmCanRevertValue ? @drawable/creative_icon_create_back : @drawable/creative_icon_create_back_unable
                backDrawable = AppCompatResources.getDrawable(back.getContext(), vmCanRevertValue ? R.drawable.creative_icon_create_back : R.drawable.creative_icon_create_back_unable);
            }
        }
        // Stays false unless the portrait bit was set above, so in landscape ivScreen is always
        // hidden.
        boolean vmCurrentStatusIsZero = false;
        if ((dirtyFlags & 0x400000L) != 0) {

                if (vm != null) {
                    // read vm.currentStatus
                    vmCurrentStatus = vm.currentStatus;
                }
                // When the 0x144 branch also ran this registers the same field again; when only
                // the landscape bit changed, this is the first read of currentStatus in this pass.
                updateRegistration(2, vmCurrentStatus);

                // read vm.currentStatus.get() == 0
                vmCurrentStatusIsZero = ViewDataBinding.safeUnbox(vmCurrentStatus != null ? vmCurrentStatus.get() : vmCurrentStatusValue) == 0;
        }
        int ivScreenVisibility = 0;
        // Example: portrait with status 0 gives VISIBLE; portrait with status 1, or landscape with
        // any status, gives INVISIBLE. INVISIBLE keeps the button's space in the layout, whereas
        // run uses GONE.
        if ((dirtyFlags & 0x145L) != 0) {

                // the screen button shows only in portrait while the status is 0
                boolean screenVisible = vmIsNotLandscape && vmCurrentStatusIsZero;
                if (screenVisible) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
                ivScreenVisibility = screenVisible ? View.VISIBLE : View.INVISIBLE;
        }
        // Listeners are attached only on a full refresh, which the constructor's invalidateAll
        // guarantees once. They never depend on the current view model, because each click reads
        // mVm or mSidebar when it happens.
        if ((dirtyFlags & 0x100L) != 0) {

            this.back.setOnClickListener(mCallback30);
            this.blockBack.setOnClickListener(mCallback32);
            this.blockRestore.setOnClickListener(mCallback33);
            this.flCurrentActor.setOnClickListener(mCallback34);
            this.ivCurrentActor.setOnClickListener(mCallback35);
            this.ivScreen.setOnClickListener(mCallback28);
            this.restore.setOnClickListener(mCallback31);
            this.run.setOnClickListener(mCallback29);
        }
        // Each view is touched only when its own inputs are dirty, using the same mask as the read
        // above, so the computed local is always valid when it is applied.
        if ((dirtyFlags & 0x160L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.back, backDrawable);
        }
        if ((dirtyFlags & 0x150L) != 0) {

            // With blockCanUndo false or absent, blockBack is disabled and its click callback does
            // not fire.
            blockBack.setEnabled(vmBlockCanUndo);

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.blockBack, blockBackDrawable);
        }
        if ((dirtyFlags & 0x142L) != 0) {

            // blockRestore follows blockCanRedo in the same way.
            blockRestore.setEnabled(vmBlockCanRedo);

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.blockRestore, blockRestoreDrawable);
        }
        if ((dirtyFlags & 0x145L) != 0) {

            this.ivScreen.setVisibility(ivScreenVisibility);
        }
        if ((dirtyFlags & 0x148L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.restore, restoreDrawable);
        }
        if ((dirtyFlags & 0x144L) != 0) {

            this.run.setVisibility(runVisibility);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Each view-model callback is reached through mVm.mCallback, read at click time, so a null
        // view model or callback makes the tap do nothing. Ids 7 and 8 both call clickHead, so
        // flCurrentActor and ivCurrentActor act alike.
        switch(sourceId) {
            case 8: {
                SidebarVM vm = mVm;
                if (vm != null) {
                    SidebarVM.CallBack vmCallBack = vm.mCallback;
                    if (vmCallBack != null) {
                        vmCallBack.clickHead();
                    }
                }
                break;
            }
            case 3: {
                SidebarVM vm = mVm;
                if (vm != null) {
                    SidebarVM.CallBack vmCallBack = vm.mCallback;
                    if (vmCallBack != null) {
                        vmCallBack.clickRevoke();
                    }
                }
                break;
            }
            case 1: {
                SidebarVM vm = mVm;
                if (vm != null) {
                    SidebarVM.CallBack vmCallBack = vm.mCallback;
                    if (vmCallBack != null) {
                        vmCallBack.clickScreen();
                    }
                }
                break;
            }
            case 5: {
                SidebarVM vm = mVm;
                if (vm != null) {
                    SidebarVM.CallBack vmCallBack = vm.mCallback;
                    if (vmCallBack != null) {
                        vmCallBack.clickBlockRevoke();
                    }
                }
                break;
            }
            case 4: {
                SidebarVM vm = mVm;
                if (vm != null) {
                    SidebarVM.CallBack vmCallBack = vm.mCallback;
                    if (vmCallBack != null) {
                        vmCallBack.clickRestore();
                    }
                }
                break;
            }
            case 6: {
                SidebarVM vm = mVm;
                if (vm != null) {
                    SidebarVM.CallBack vmCallBack = vm.mCallback;
                    if (vmCallBack != null) {
                        vmCallBack.clickBlcokRestore();
                    }
                }
                break;
            }
            case 7: {
                SidebarVM vm = mVm;
                if (vm != null) {
                    SidebarVM.CallBack vmCallBack = vm.mCallback;
                    if (vmCallBack != null) {
                        vmCallBack.clickHead();
                    }
                }
                break;
            }
            // Only the run button goes to the sidebar rather than the view model, calling
            // clickRunOrStop on whatever mSidebar holds at that moment.
            case 2: {
                com.melberix.creativecenter.customview.CmSideBarForFragment sidebar = mSidebar;
                if (sidebar != null) {
                    sidebar.clickRunOrStop();
                }
                break;
            }
            default:
                break;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
