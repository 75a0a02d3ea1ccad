/*
 * Connects a HanshubarVM to a side bar with four image buttons. The VM's observable Boolean fields
 * canRevert, canRedo and isEditHanshuModel are registered as local fields 0 to 2, and a change to
 * them sets dirty bits 0x1, 0x2 and 0x4. setVm sets 0x8 and invalidateAll sets 0x10.
 * executeBindings re-reads only the fields whose bits are dirty, switches the back and restore
 * icons between enabled and disabled drawables, and shows or hides the whole bar. Click listeners
 * are attached on a full refresh and pass a source id to _internalCallbackOnClick, which forwards
 * the click to vm.mCallback.
 */
package com.melberix.creativecenter.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;

import com.melberix.creativecenter.BR;
import com.melberix.creativecenter.R;
import com.melberix.creativecenter.generated.callback.OnClickListener;
import com.melberix.creativecenter.vm.HanshubarVM;

@SuppressWarnings("unchecked")
public class CreativeLayoutHanshubarBindingImpl extends CreativeLayoutHanshubarBinding implements OnClickListener.Listener {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    /**
     * Each of the four listeners wraps this binding with a fixed source id, 36 through 39 matching
     * ids 1 through 4. Which view receives which listener is decided in executeBindings.
     */
    @Nullable
    public final View.OnClickListener mCallback36;
    @Nullable
    public final View.OnClickListener mCallback37;
    @Nullable
    public final View.OnClickListener mCallback38;
    @Nullable
    public final View.OnClickListener mCallback39;

    public CreativeLayoutHanshubarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public CreativeLayoutHanshubarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count 3 matches the three observable fields watched through
        // updateRegistration. The slots are 0 sideRoot, 1 ivQuit, 2 ivHanshuConfrom, 3 back and 4
        // restore.
        super(bindingComponent, root, 3
            , (ImageView) bindings[3]
            , (ImageView) bindings[2]
            , (ImageView) bindings[1]
            , (ImageView) bindings[4]
            , (FrameLayout) bindings[0]
            );
        this.back.setTag(null);
        this.ivHanshuConfrom.setTag(null);
        this.ivQuit.setTag(null);
        this.restore.setTag(null);
        this.sideRoot.setTag(null);
        setRootTag(root);
        // listeners
        mCallback39 = new OnClickListener(this, 4);
        mCallback37 = new OnClickListener(this, 2);
        mCallback38 = new OnClickListener(this, 3);
        mCallback36 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 appears in every mask tested in executeBindings, so a full refresh
                // recomputes all icons and visibility and reattaches the listeners.
                mDirtyFlags = 0x10L;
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
        if (BR.vm == variableId) {
            setVm((HanshubarVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable HanshubarVM Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // 0x8 is part of the 0x19, 0x1a and 0x1c masks, so a new VM makes all three fields be
            // read again and re-registered against it. Listeners are not reattached, because they
            // read mVm only when a click happens.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index given to updateRegistration: 0 canRevert, 1 canRedo, 2
        // isEditHanshuModel. Any other id is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeVmCanRevert((ObservableField<Boolean>) object, fieldId);
            case 1 :
                return onChangeVmCanRedo((ObservableField<Boolean>) object, fieldId);
            case 2 :
                return onChangeVmIsEditHanshuModel((ObservableField<Boolean>) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeVmCanRevert(ObservableField<Boolean> VmCanRevert, int fieldId) {
        // ObservableField.set reports its change with BR._all, so that is the only id handled.
        // Returning true tells the base class to schedule a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeVmCanRedo(ObservableField<Boolean> VmCanRedo, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeVmIsEditHanshuModel(ObservableField<Boolean> VmIsEditHanshuModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableField<Boolean> vmCanRevert = null;
        ObservableField<Boolean> vmCanRedo = null;
        boolean vmCanRevertGet = false;
        boolean vmCanRedoGet = false;
        ObservableField<Boolean> vmIsEditHanshuModel = null;
        boolean vmIsEditHanshuModelGet = false;
        int vmIsEditHanshuModelVisibility = 0;
        Drawable vmCanRevertDrawable = null;
        Drawable vmCanRedoDrawable = null;
        HanshubarVM vm = mVm;

        // 0x1f covers all five bits, so nothing is read when no bit is set.
        if ((dirtyFlags & 0x1fL) != 0) {

            // 0x19 is 0x10 | 0x08 | 0x01: a full refresh, a new VM or a canRevert change. A
            // canRedo-only change (0x02) skips this block.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (vm != null) {
                        // read vm.canRevert
                        vmCanRevert = vm.canRevert;
                    }
                    // Registering null drops the listener on the previous field. Registering a
                    // field makes a later set on it raise bit 0x1.
                    updateRegistration(0, vmCanRevert);

                    // read vm.canRevert.get()
                    vmCanRevertGet = ViewDataBinding.safeUnbox(vmCanRevert != null ? vmCanRevert.get() : null);
                if((dirtyFlags & 0x19L) != 0) {
                    if(vmCanRevertGet) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
                    // read vm.canRevert.get() ? @drawable/creative_icon_create_back : @drawable/creative_icon_create_back_unable
                    vmCanRevertDrawable = vmCanRevertGet ? AppCompatResources.getDrawable(this.back.getContext(), R.drawable.creative_icon_create_back) : AppCompatResources.getDrawable(this.back.getContext(), R.drawable.creative_icon_create_back_unable);
            }
            // 0x1a is 0x10 | 0x08 | 0x02, so the restore icon is recomputed on a full refresh, a
            // new VM or a canRedo change.
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (vm != null) {
                        // read vm.canRedo
                        vmCanRedo = vm.canRedo;
                    }
                    updateRegistration(1, vmCanRedo);

                    // read vm.canRedo.get()
                    vmCanRedoGet = ViewDataBinding.safeUnbox(vmCanRedo != null ? vmCanRedo.get() : null);
                if((dirtyFlags & 0x1aL) != 0) {
                    if(vmCanRedoGet) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
                    // read vm.canRedo.get() ? @drawable/creative_icon_create_revert : @drawable/creative_icon_create_revert_unable
                    vmCanRedoDrawable = vmCanRedoGet ? AppCompatResources.getDrawable(this.restore.getContext(), R.drawable.creative_icon_create_revert) : AppCompatResources.getDrawable(this.restore.getContext(), R.drawable.creative_icon_create_revert_unable);
            }
            // 0x1c is 0x10 | 0x08 | 0x04, so the bar's visibility follows a full refresh, a new VM
            // or an isEditHanshuModel change.
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (vm != null) {
                        // read vm.isEditHanshuModel
                        vmIsEditHanshuModel = vm.isEditHanshuModel;
                    }
                    updateRegistration(2, vmIsEditHanshuModel);

                    // read vm.isEditHanshuModel.get()
                    vmIsEditHanshuModelGet = ViewDataBinding.safeUnbox(vmIsEditHanshuModel != null ? vmIsEditHanshuModel.get() : null);
                if((dirtyFlags & 0x1cL) != 0) {
                    if(vmIsEditHanshuModelGet) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
                    // read vm.isEditHanshuModel.get() ? View.VISIBLE : View.GONE
                    vmIsEditHanshuModelVisibility = vmIsEditHanshuModelGet ? View.VISIBLE : View.GONE;
            }
        }
        // Listeners are attached only on a full refresh. They look up the VM when clicked, so they
        // do not depend on which VM is current.
        if ((dirtyFlags & 0x10L) != 0) {

            // Routing: back uses id 3 and calls clickHanshuRevoke, confirm uses id 2 and calls
            // saveHanshu, quit uses id 1 and calls quiteHanshu, and restore uses id 4 and calls
            // clickHanshuRestore.
            this.back.setOnClickListener(mCallback38);
            this.ivHanshuConfrom.setOnClickListener(mCallback37);
            this.ivQuit.setOnClickListener(mCallback36);
            this.restore.setOnClickListener(mCallback39);
        }
        // Each view update is guarded by the same mask as its computation, so the null
        // placeholders are never applied. For example, a canRedo change alone (0x2) leaves the
        // back icon as it is.
        if ((dirtyFlags & 0x19L) != 0) {

            ImageViewBindingAdapter.setImageDrawable(this.back, vmCanRevertDrawable);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            ImageViewBindingAdapter.setImageDrawable(this.restore, vmCanRedoDrawable);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // Hides or shows the whole bar, not the single buttons.
            this.sideRoot.setVisibility(vmIsEditHanshuModelVisibility);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        // vm
        HanshubarVM vm = mVm;
        // vm.mCallback
        HanshubarVM.CallBack vmMCallback = null;
        // vm != null
        boolean vmJavaLangObjectNull = false;
        // vm.mCallback != null
        boolean vmMCallbackJavaLangObjectNull = false;

        // mVm and its mCallback are read when the click happens. A click with either one null does
        // nothing. Ids 1 and 2 pass the clicked view to the callback; ids 3 and 4 pass no
        // arguments.
        switch(sourceId) {
            case 1: {
                // vm
                vm = mVm;
                // vm != null
                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {

                    // vm.mCallback
                    vmMCallback = vm.mCallback;

                    vmMCallbackJavaLangObjectNull = (vmMCallback) != (null);
                    if (vmMCallbackJavaLangObjectNull) {

                        vmMCallback.quiteHanshu(callbackArg_0);
                    }
                }
                break;
            }
            case 2: {
                // vm
                vm = mVm;
                // vm != null
                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {

                    // vm.mCallback
                    vmMCallback = vm.mCallback;

                    vmMCallbackJavaLangObjectNull = (vmMCallback) != (null);
                    if (vmMCallbackJavaLangObjectNull) {

                        vmMCallback.saveHanshu(callbackArg_0);
                    }
                }
                break;
            }
            case 3: {
                // vm
                vm = mVm;
                // vm != null
                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {

                    // vm.mCallback
                    vmMCallback = vm.mCallback;

                    vmMCallbackJavaLangObjectNull = (vmMCallback) != (null);
                    if (vmMCallbackJavaLangObjectNull) {

                        vmMCallback.clickHanshuRevoke();
                    }
                }
                break;
            }
            case 4: {
                // vm
                vm = mVm;
                // vm != null
                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {

                    // vm.mCallback
                    vmMCallback = vm.mCallback;

                    vmMCallbackJavaLangObjectNull = (vmMCallback) != (null);
                    if (vmMCallbackJavaLangObjectNull) {

                        vmMCallback.clickHanshuRestore();
                    }
                }
                break;
            }
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
