/*
 * Binds a sidebar layout of thirteen views to a SidebarVM and a CmSideBar: it sizes the views for
 * pad or phone, swaps undo and redo icons and their enabled state, shows or hides the screen and
 * run buttons, and routes clicks. The setters and the observable-field handlers OR bits into
 * mDirtyFlags under a lock and ask for a rebind. executeBindings then takes and clears those bits,
 * recomputes only the values whose input bits are set, and applies them to the views. Bits 0x1 to
 * 0x20 are the six observed vm fields, 0x40 is the vm, 0x80 is the sidebar and 0x100 is a full
 * invalidate. Ten click listeners each carry an id, and _internalCallbackOnClick dispatches on
 * that id.
 */
package com.melberix.creativecenter.databinding;

import android.view.View;

import com.melberix.creativecenter.BR;
import com.melberix.creativecenter.R;

/**
 * Implements the callback Listener so that every OnClickListener built in the constructor reports
 * back here with its id, and one switch handles all ten clickable views.
 */
public class CreativeLayoutSidebarBindingImpl extends CreativeLayoutSidebarBinding implements com.melberix.creativecenter.generated.callback.OnClickListener.Listener {

    /**
     * Both are null: the layout has no included sub-bindings, and every bound view is found
     * through its binding tag rather than through an id-only table.
     */
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final android.util.SparseIntArray sViewsWithIds = null;
    // bits of the bindings that still have to be evaluated
    public long mDirtyFlags = -1L;
    /**
     * Each listener wraps this binding with a fixed source id from 1 to 10. executeBindings
     * attaches them as menu=1, upload=2, run=3, ivScreen=4, back=5, restore=6, blockBack=7,
     * blockRestore=8, flCurrentActor=9 and ivCurrentActor=10.
     */
    public final android.view.View.OnClickListener mCallback2;
    public final android.view.View.OnClickListener mCallback9;
    public final android.view.View.OnClickListener mCallback1;
    public final android.view.View.OnClickListener mCallback8;
    public final android.view.View.OnClickListener mCallback7;
    public final android.view.View.OnClickListener mCallback6;
    public final android.view.View.OnClickListener mCallback5;
    public final android.view.View.OnClickListener mCallback4;
    public final android.view.View.OnClickListener mCallback10;
    public final android.view.View.OnClickListener mCallback3;

    /**
     * Collects the tagged views under root into a 13-slot array. Index 0 is the root
     * ConstraintLayout and indices 1 to 12 are the child views passed to the next constructor.
     */
    public CreativeLayoutSidebarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    public CreativeLayoutSidebarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 6 is the number of observable local fields, ids 0 to 5, which onFieldChange and
        // updateRegistration use. The array casts must match the order of the superclass
        // constructor's parameters, or a view lands in the wrong field or fails its cast.
        super(bindingComponent, root, 6
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[6]
            , (android.view.View) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.melberix.creativecenter.customview.CmSwitchView) bindings[5]
            , (android.widget.ImageView) bindings[3]
            );
        // Clears the binding tags that mapBindings used to locate each view, so the views carry no
        // leftover tag values once they are bound.
        this.back.setTag(null);
        this.blockBack.setTag(null);
        this.blockRestore.setTag(null);
        this.flCurrentActor.setTag(null);
        this.ivCurrentActor.setTag(null);
        this.ivScreen.setTag(null);
        this.line.setTag(null);
        this.menu.setTag(null);
        this.restore.setTag(null);
        this.run.setTag(null);
        this.sideBackground.setTag(null);
        this.sw.setTag(null);
        this.upload.setTag(null);
        // Links the root view to this binding so the binding can later be looked up from the view.
        setRootTag(root);
        // listeners
        mCallback2 = new com.melberix.creativecenter.generated.callback.OnClickListener(this, 2);
        mCallback9 = new com.melberix.creativecenter.generated.callback.OnClickListener(this, 9);
        mCallback1 = new com.melberix.creativecenter.generated.callback.OnClickListener(this, 1);
        mCallback8 = new com.melberix.creativecenter.generated.callback.OnClickListener(this, 8);
        mCallback7 = new com.melberix.creativecenter.generated.callback.OnClickListener(this, 7);
        mCallback6 = new com.melberix.creativecenter.generated.callback.OnClickListener(this, 6);
        mCallback5 = new com.melberix.creativecenter.generated.callback.OnClickListener(this, 5);
        mCallback4 = new com.melberix.creativecenter.generated.callback.OnClickListener(this, 4);
        mCallback10 = new com.melberix.creativecenter.generated.callback.OnClickListener(this, 10);
        mCallback3 = new com.melberix.creativecenter.generated.callback.OnClickListener(this, 3);
        // Sets 0x100, which every mask in executeBindings contains, so the first pass computes
        // every value and is also the pass that attaches the click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x100L;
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
        if (BR.vm == variableId) {
            setVm((com.melberix.creativecenter.vm.SidebarVM) variable);
        }
        else if (BR.sidebar == variableId) {
            setSidebar((com.melberix.creativecenter.customview.CmSideBar) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(com.melberix.creativecenter.vm.SidebarVM Vm) {
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }
    @Override
    public void setSidebar(com.melberix.creativecenter.customview.CmSideBar Sidebar) {
        this.mSidebar = Sidebar;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.sidebar);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVmBlockCanRedo((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeVmCurrentStatus((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeVmCanRedo((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeVmIsLandscapeMode((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeVmBlockCanUndo((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeVmCanRevert((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Only BR._all counts, which is the id an ObservableField sends on set(). Any other field id
     * is ignored and returns false, so no rebind follows. Bit 0x1 reopens the blockRestore icon
     * and enabled state.
     */
    public final boolean onChangeVmBlockCanRedo(androidx.databinding.ObservableField<java.lang.Boolean> VmBlockCanRedo, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 is in both 0x142 (run visibility) and 0x14a (screen visibility), so a status change
     * updates both views.
     */
    public final boolean onChangeVmCurrentStatus(androidx.databinding.ObservableField<java.lang.Integer> VmCurrentStatus, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 reopens only the restore icon, through mask 0x144.
     */
    public final boolean onChangeVmCanRedo(androidx.databinding.ObservableField<java.lang.Boolean> VmCanRedo, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 is in mask 0x14a, which recomputes the landscape test and, from it, the visibility
     * of ivScreen.
     */
    public final boolean onChangeVmIsLandscapeMode(androidx.databinding.ObservableField<java.lang.Boolean> VmIsLandscapeMode, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 reopens the blockBack icon and enabled state, through mask 0x150.
     */
    public final boolean onChangeVmBlockCanUndo(androidx.databinding.ObservableField<java.lang.Boolean> VmBlockCanUndo, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20 reopens the back icon, through mask 0x160.
     */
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
        synchronized(this) {
            // Taking and zeroing the flags inside one lock means a change that arrives while the
            // views are being updated sets a fresh bit and triggers another pass, instead of being
            // wiped out.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // All locals start as null, 0 or false. When vm is null they stay that way, and safeUnbox
        // turns null into false or 0, so a missing vm still yields defined phone sizes, disabled
        // icons and visibilities.
        java.lang.Integer vmCurrentStatusGet = null;
        com.melberix.creativecenter.vm.SidebarVM vm = mVm;
        androidx.databinding.ObservableField<java.lang.Boolean> vmBlockCanRedo = null;
        int vmBarSize = 0;
        androidx.databinding.ObservableField<java.lang.Boolean> vmCanRedo = null;
        androidx.databinding.ObservableField<java.lang.Boolean> vmBlockCanUndo = null;
        android.graphics.drawable.Drawable vmBlockRestoreIconDrawableCompat = null;
        boolean vmIsPad = false;
        int vmActorSize = 0;
        int vmRunVisibility = 0;
        android.graphics.drawable.Drawable vmRestoreIconDrawableCompat = null;
        int vmSwitchMarginBottom = 0;
        int vmActorMarginPadding = 0;
        androidx.databinding.ObservableField<java.lang.Integer> vmCurrentStatus = null;
        int vmRestoreMarginPadding = 0;
        int vmHeadBackGroundWidth = 0;
        java.lang.Boolean vmCanRedoGet1 = null;
        boolean vmCanRedoGet = false;
        int vmMenuMarginPadding = 0;
        int vmSwitchWidth = 0;
        java.lang.Boolean vmBlockCanRedoGet1 = null;
        boolean vmBlockCanRedoGet = false;
        android.graphics.drawable.Drawable vmBlockBackIconDrawableCompat = null;
        java.lang.Boolean vmBlockCanUndoGet1 = null;
        boolean vmBlockCanUndoGet = false;
        int vmRunWidth = 0;
        int vmLineMarginTopPadding = 0;
        int vmRunMarginBottomPadding = 0;
        int vmRunPadding = 0;
        androidx.databinding.ObservableField<java.lang.Boolean> vmIsLandscapeMode = null;
        java.lang.Boolean vmCanRevertGet1 = null;
        boolean vmCanRevertGet = false;
        int vmUploadMarginPadding = 0;
        java.lang.Boolean vmIsLandscapeModeGet = null;
        android.graphics.drawable.Drawable vmBackIconDrawableCompat = null;
        androidx.databinding.ObservableField<java.lang.Boolean> vmCanRevert = null;
        boolean vmIsLandscapeModeGet1 = false;
        int vmHeadMarginPadding = 0;
        boolean vmVmCurrentStatusGetValue2 = false;
        boolean vmVmCurrentStatusGetValue0 = false;
        boolean vmScreenShown = false;
        int vmScreenVisibility = 0;

        // 0x17f is the union of the vm bit, the six field bits and the full-invalidate bit. For
        // example, setVm alone gives 0x40 & 0x17f = 0x40, which is nonzero, so the block runs.
        if ((dirtyFlags & 0x17fL) != 0) {


            // isPad is a plain field and is not observed, so the sizes are recomputed only when
            // the vm is replaced or everything is invalidated. Changing isPad on the same vm has
            // no effect until then.
            if ((dirtyFlags & 0x140L) != 0) {
                if (vm != null) {
                    // read vm.isPad
                    vmIsPad = vm.isPad;
                }
                // These high bits record which branch of each pad conditional was taken. They are
                // set only in the local copy and disappear when the method returns.
                if ((dirtyFlags & 0x140L) != 0) {
                    if(vmIsPad) {
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x1000L;
                            dirtyFlags |= 0x4000L;
                            dirtyFlags |= 0x40000L;
                            dirtyFlags |= 0x400000L;
                            dirtyFlags |= 0x1000000L;
                            dirtyFlags |= 0x4000000L;
                            dirtyFlags |= 0x40000000L;
                            dirtyFlags |= 0x100000000L;
                            dirtyFlags |= 0x1000000000L;
                            dirtyFlags |= 0x400000000000L;
                            dirtyFlags |= 0x1000000000000L;
                            dirtyFlags |= 0x4000000000000L;
                            dirtyFlags |= 0x10000000000000L;
                    } else {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x800L;
                            dirtyFlags |= 0x2000L;
                            dirtyFlags |= 0x20000L;
                            dirtyFlags |= 0x200000L;
                            dirtyFlags |= 0x800000L;
                            dirtyFlags |= 0x2000000L;
                            dirtyFlags |= 0x20000000L;
                            dirtyFlags |= 0x80000000L;
                            dirtyFlags |= 0x800000000L;
                            dirtyFlags |= 0x200000000000L;
                            dirtyFlags |= 0x800000000000L;
                            dirtyFlags |= 0x2000000000000L;
                            dirtyFlags |= 0x8000000000000L;
                    }
                }


                // sizes in dp, larger on a pad
                vmBarSize = ((vmIsPad) ? (36) : (32));
                // Example: on a phone the switch is 36 dp wide, its bottom margin is 67 dp and the
                // side background is 64 dp wide; on a pad these are 44, 98 and 72 dp.
                vmSwitchWidth = ((vmIsPad) ? (44) : (36));
                vmActorSize = ((vmIsPad) ? (40) : (36));
                vmRunPadding = ((vmIsPad) ? (10) : (8));
                // The head margin is the top margin shared by back, blockBack and ivScreen. The
                // restore margin is shared by restore and blockRestore.
                vmHeadMarginPadding = ((vmIsPad) ? (31) : (23));
                vmRestoreMarginPadding = ((vmIsPad) ? (32) : (18));
                vmMenuMarginPadding = ((vmIsPad) ? (12) : (9));
                vmLineMarginTopPadding = ((vmIsPad) ? (12) : (7));
                vmSwitchMarginBottom = ((vmIsPad) ? (98) : (67));
                vmActorMarginPadding = ((vmIsPad) ? (28) : (21));
                vmRunMarginBottomPadding = ((vmIsPad) ? (16) : (12));
                // vmRunWidth sets both the width and the height of run and upload, giving square
                // buttons, for example 40x40 dp with 8 dp padding on a phone.
                vmRunWidth = ((vmIsPad) ? (50) : (40));
                vmUploadMarginPadding = ((vmIsPad) ? (20) : (16));
                vmHeadBackGroundWidth = ((vmIsPad) ? (72) : (64));
            }
            // 0x141 covers a change to blockCanRedo, a vm swap or a full invalidate.
            if ((dirtyFlags & 0x141L) != 0) {

                if (vm != null) {
                    // read vm.blockCanRedo
                    vmBlockCanRedo = vm.blockCanRedo;
                }
                // Moves the weak listener for id 0 onto whichever field object the vm now holds,
                // dropping the one on a replaced vm's field. Passing null only unregisters.
                updateRegistration(0, vmBlockCanRedo);


                if (vmBlockCanRedo != null) {
                    // read vm.blockCanRedo.get()
                    vmBlockCanRedoGet1 = vmBlockCanRedo.get();
                }
                // read safeUnbox(vm.blockCanRedo.get())
                vmBlockCanRedoGet = androidx.databinding.ViewDataBinding.safeUnbox(vmBlockCanRedoGet1);
                // safeUnbox has already turned a null field or value into false, so an absent flag
                // disables blockRestore and shows the unable icon.
                if((dirtyFlags & 0x141L) != 0) {
                    if(vmBlockCanRedoGet) {
                            dirtyFlags |= 0x100000L;
                            dirtyFlags |= 0x100000000000L;
                    } else {
                            dirtyFlags |= 0x80000L;
                            dirtyFlags |= 0x80000000000L;
                    }
                }


                // read vm.blockCanRedo.get() ? AppCompatResources.getDrawable(blockRestore.getContext(), @drawable/creative_icon_create_revert) : AppCompatResources.getDrawable(blockRestore.getContext(), @drawable/creative_icon_create_revert_unable)
                vmBlockRestoreIconDrawableCompat = ((vmBlockCanRedoGet) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(blockRestore.getContext(), R.drawable.creative_icon_create_revert)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(blockRestore.getContext(), R.drawable.creative_icon_create_revert_unable)));
            }
            // 0x142 covers a change to currentStatus, a vm swap or a full invalidate.
            if ((dirtyFlags & 0x142L) != 0) {

                if (vm != null) {
                    // read vm.currentStatus
                    vmCurrentStatus = vm.currentStatus;
                }
                // Registration id 1 is re-registered at the later status read too; using the same
                // index keeps a single listener on the field.
                updateRegistration(1, vmCurrentStatus);


                if (vmCurrentStatus != null) {
                    // read vm.currentStatus.get()
                    vmCurrentStatusGet = vmCurrentStatus.get();
                }


                // read safeUnbox(vm.currentStatus.get()) == 2
                vmVmCurrentStatusGetValue2 = (androidx.databinding.ViewDataBinding.safeUnbox(vmCurrentStatusGet)) == (2);
                // Status 2 hides run (View.GONE). Any other value, including a null that unboxes
                // to 0, keeps it visible. For example, status 1 leaves it visible.
                if((dirtyFlags & 0x142L) != 0) {
                    if(vmVmCurrentStatusGetValue2) {
                            dirtyFlags |= 0x10000000L;
                    } else {
                            dirtyFlags |= 0x8000000L;
                    }
                }


                // read safeUnbox(vm.currentStatus.get()) == 2 ? View.GONE : View.VISIBLE
                vmRunVisibility = ((vmVmCurrentStatusGetValue2) ? (View.GONE) : (View.VISIBLE));
            }
            // canRedo drives only the restore image. Unlike blockRestore, restore's enabled state
            // is never set here.
            if ((dirtyFlags & 0x144L) != 0) {

                if (vm != null) {
                    // read vm.canRedo
                    vmCanRedo = vm.canRedo;
                }
                // Keeps the listener for id 2 on the vm's current canRedo field, so
                // onChangeVmCanRedo fires when it changes.
                updateRegistration(2, vmCanRedo);


                if (vmCanRedo != null) {
                    // read vm.canRedo.get()
                    vmCanRedoGet1 = vmCanRedo.get();
                }
                // read safeUnbox(vm.canRedo.get())
                vmCanRedoGet = androidx.databinding.ViewDataBinding.safeUnbox(vmCanRedoGet1);
                if((dirtyFlags & 0x144L) != 0) {
                    if(vmCanRedoGet) {
                            dirtyFlags |= 0x10000000000L;
                    } else {
                            dirtyFlags |= 0x8000000000L;
                    }
                }


                // read vm.canRedo.get() ? AppCompatResources.getDrawable(restore.getContext(), @drawable/creative_icon_create_revert) : AppCompatResources.getDrawable(restore.getContext(), @drawable/creative_icon_create_revert_unable)
                vmRestoreIconDrawableCompat = ((vmCanRedoGet) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(restore.getContext(), R.drawable.creative_icon_create_revert)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(restore.getContext(), R.drawable.creative_icon_create_revert_unable)));
            }
            // This mask includes the currentStatus bit 0x2 because the screen visibility computed
            // below depends on both values. This block only prepares the landscape half.
            if ((dirtyFlags & 0x14aL) != 0) {

                if (vm != null) {
                    // read vm.isLandscapeMode
                    vmIsLandscapeMode = vm.isLandscapeMode;
                }
                updateRegistration(3, vmIsLandscapeMode);


                if (vmIsLandscapeMode != null) {
                    // read vm.isLandscapeMode.get()
                    vmIsLandscapeModeGet = vmIsLandscapeMode.get();
                }


                // read !vm.isLandscapeMode.get()
                vmIsLandscapeModeGet1 = !androidx.databinding.ViewDataBinding.safeUnbox(vmIsLandscapeModeGet);
                // When not landscape, sets local bit 0x10000, which opens the currentStatus == 0
                // check below. In landscape the status is not checked at all.
                if((dirtyFlags & 0x14aL) != 0) {
                    if(vmIsLandscapeModeGet1) {
                            dirtyFlags |= 0x10000L;
                    } else {
                            dirtyFlags |= 0x8000L;
                    }
                }
            }
            // 0x150 covers a change to blockCanUndo, a vm swap or a full invalidate.
            if ((dirtyFlags & 0x150L) != 0) {

                if (vm != null) {
                    // read vm.blockCanUndo
                    vmBlockCanUndo = vm.blockCanUndo;
                }
                updateRegistration(4, vmBlockCanUndo);


                if (vmBlockCanUndo != null) {
                    // read vm.blockCanUndo.get()
                    vmBlockCanUndoGet1 = vmBlockCanUndo.get();
                }
                // read safeUnbox(vm.blockCanUndo.get())
                vmBlockCanUndoGet = androidx.databinding.ViewDataBinding.safeUnbox(vmBlockCanUndoGet1);
                // True gives blockBack the normal back icon and enables it; false gives the unable
                // icon and disables it.
                if((dirtyFlags & 0x150L) != 0) {
                    if(vmBlockCanUndoGet) {
                            dirtyFlags |= 0x400000000L;
                            dirtyFlags |= 0x40000000000000L;
                    } else {
                            dirtyFlags |= 0x200000000L;
                            dirtyFlags |= 0x20000000000000L;
                    }
                }


                // read vm.blockCanUndo.get() ? AppCompatResources.getDrawable(blockBack.getContext(), @drawable/creative_icon_create_back) : AppCompatResources.getDrawable(blockBack.getContext(), @drawable/creative_icon_create_back_unable)
                vmBlockBackIconDrawableCompat = ((vmBlockCanUndoGet) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(blockBack.getContext(), R.drawable.creative_icon_create_back)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(blockBack.getContext(), R.drawable.creative_icon_create_back_unable)));
            }
            // 0x160 covers a change to canRevert, a vm swap or a full invalidate. The result
            // changes only the back image, not whether back is enabled.
            if ((dirtyFlags & 0x160L) != 0) {

                if (vm != null) {
                    // read vm.canRevert
                    vmCanRevert = vm.canRevert;
                }
                updateRegistration(5, vmCanRevert);


                if (vmCanRevert != null) {
                    // read vm.canRevert.get()
                    vmCanRevertGet1 = vmCanRevert.get();
                }
                // read safeUnbox(vm.canRevert.get())
                vmCanRevertGet = androidx.databinding.ViewDataBinding.safeUnbox(vmCanRevertGet1);
                if((dirtyFlags & 0x160L) != 0) {
                    if(vmCanRevertGet) {
                            dirtyFlags |= 0x4000000000L;
                    } else {
                            dirtyFlags |= 0x2000000000L;
                    }
                }

                // read vm.canRevert.get() ? AppCompatResources.getDrawable(back.getContext(), @drawable/creative_icon_create_back) : AppCompatResources.getDrawable(back.getContext(), @drawable/creative_icon_create_back_unable)
                vmBackIconDrawableCompat = ((vmCanRevertGet) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(back.getContext(), R.drawable.creative_icon_create_back)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(back.getContext(), R.drawable.creative_icon_create_back_unable)));
            }
        }

        // Runs only when the landscape test above found portrait. It reads currentStatus on its
        // own because the status block may not have run in this pass.
        if ((dirtyFlags & 0x10000L) != 0) {

                if (vm != null) {
                    // read vm.currentStatus
                    vmCurrentStatus = vm.currentStatus;
                }
                updateRegistration(1, vmCurrentStatus);


                if (vmCurrentStatus != null) {
                    // read vm.currentStatus.get()
                    vmCurrentStatusGet = vmCurrentStatus.get();
                }


                // read safeUnbox(vm.currentStatus.get()) == 0
                vmVmCurrentStatusGetValue0 = (androidx.databinding.ViewDataBinding.safeUnbox(vmCurrentStatusGet)) == (0);
        }
        // The screen is shown only in portrait with status 0. Landscape true gives GONE; portrait
        // with status 1 gives GONE; portrait with status 0 gives VISIBLE. With no vm, both values
        // unbox to false and 0, so the screen is shown.
        if ((dirtyFlags & 0x14aL) != 0) {

                // read !vm.isLandscapeMode.get() && safeUnbox(vm.currentStatus.get()) == 0
                vmScreenShown = ((vmIsLandscapeModeGet1) ? (vmVmCurrentStatusGetValue0) : (false));
                if((dirtyFlags & 0x14aL) != 0) {
                    if(vmScreenShown) {
                            dirtyFlags |= 0x40000000000L;
                    } else {
                            dirtyFlags |= 0x20000000000L;
                    }
                }


                vmScreenVisibility = ((vmScreenShown) ? (View.VISIBLE) : (View.GONE));
        }

        // Applies every pad or phone dimension through the DBExtendFunc dp helpers, only when the
        // vm was replaced or everything was invalidated.
        if ((dirtyFlags & 0x140L) != 0) {

            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutHeightDp(this.back, vmBarSize);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutMarginTopDp(this.back, vmHeadMarginPadding);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutWitdhDp(this.back, vmBarSize);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutHeightDp(this.blockBack, vmBarSize);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutMarginTopDp(this.blockBack, vmHeadMarginPadding);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutWitdhDp(this.blockBack, vmBarSize);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutHeightDp(this.blockRestore, vmBarSize);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutMarginTopDp(this.blockRestore, vmRestoreMarginPadding);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutWitdhDp(this.blockRestore, vmBarSize);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutHeightDp(this.ivCurrentActor, vmActorSize);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutMarginTopDp(this.ivCurrentActor, vmActorMarginPadding);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutWitdhDp(this.ivCurrentActor, vmActorSize);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutHeightDp(this.ivScreen, vmBarSize);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutMarginTopDp(this.ivScreen, vmHeadMarginPadding);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutWitdhDp(this.ivScreen, vmBarSize);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutMarginTopDp(this.line, vmLineMarginTopPadding);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutHeightDp(this.menu, vmBarSize);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutMarginTopDp(this.menu, vmMenuMarginPadding);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutWitdhDp(this.menu, vmBarSize);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutHeightDp(this.restore, vmBarSize);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutMarginTopDp(this.restore, vmRestoreMarginPadding);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutWitdhDp(this.restore, vmBarSize);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutHeightDp(this.run, vmRunWidth);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutMarginBottomDp(this.run, vmRunMarginBottomPadding);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutWitdhDp(this.run, vmRunWidth);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setViewPaddingDp(this.run, vmRunPadding);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutWitdhDp(this.sideBackground, vmHeadBackGroundWidth);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutMarginBottomDp(this.sw, vmSwitchMarginBottom);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutWitdhDp(this.sw, vmSwitchWidth);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutHeightDp(this.upload, vmRunWidth);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutMarginTopDp(this.upload, vmUploadMarginPadding);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutWitdhDp(this.upload, vmRunWidth);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setViewPaddingDp(this.upload, vmRunPadding);
        }
        // Each block below reuses the mask of the block that computed its value, so locals left at
        // their defaults are never pushed to a view whose inputs did not change.
        if ((dirtyFlags & 0x160L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.back, vmBackIconDrawableCompat);
        }
        if ((dirtyFlags & 0x150L) != 0) {

            // Sets enabled and the icon together, so the look of the control and its behaviour
            // stay in step.
            this.blockBack.setEnabled(vmBlockCanUndoGet);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.blockBack, vmBlockBackIconDrawableCompat);
        }
        if ((dirtyFlags & 0x141L) != 0) {

            this.blockRestore.setEnabled(vmBlockCanRedoGet);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.blockRestore, vmBlockRestoreIconDrawableCompat);
        }
        if ((dirtyFlags & 0x144L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.restore, vmRestoreIconDrawableCompat);
        }
        // The mask includes both landscape (0x8) and status (0x2), matching the two inputs to
        // vmScreenVisibility.
        if ((dirtyFlags & 0x14aL) != 0) {

            this.ivScreen.setVisibility(vmScreenVisibility);
        }
        if ((dirtyFlags & 0x142L) != 0) {

            this.run.setVisibility(vmRunVisibility);
        }
        // Listeners are attached only on a full invalidate. Each click reads mVm or mSidebar at
        // click time, so replacing the vm later needs no re-attachment.
        if ((dirtyFlags & 0x100L) != 0) {

            this.back.setOnClickListener(mCallback5);
            this.blockBack.setOnClickListener(mCallback7);
            this.blockRestore.setOnClickListener(mCallback8);
            this.flCurrentActor.setOnClickListener(mCallback9);
            this.ivCurrentActor.setOnClickListener(mCallback10);
            this.ivScreen.setOnClickListener(mCallback4);
            this.menu.setOnClickListener(mCallback1);
            this.restore.setOnClickListener(mCallback6);
            this.run.setOnClickListener(mCallback3);
            this.upload.setOnClickListener(mCallback2);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        switch(sourceId) {
            // Upload view; the only case that passes the clicked view on to the callback.
            case 2: {
                // localize variables for thread safety
                com.melberix.creativecenter.vm.SidebarVM vm = mVm;
                boolean vmNull = false;
                vmNull = (vm) != (null);


                // vm != null
                if (vmNull) {

                    // vm.mCallback
                    boolean vmMCallbackNull = false;
                    com.melberix.creativecenter.vm.SidebarVM.CallBack vmMCallback = null;


                    // mCallback is read at click time, so assigning it after binding still takes
                    // effect without a rebind.
                    vmMCallback = vm.mCallback;

                    vmMCallbackNull = (vmMCallback) != (null);
                    // vm.mCallback != null
                    if (vmMCallbackNull) {




                        vmMCallback.clickUpload(callbackArg_0);
                    }
                }
                break;
            }
            // flCurrentActor; calls the same head handler as case 10, so the frame and its image
            // behave alike.
            case 9: {
                // localize variables for thread safety
                com.melberix.creativecenter.vm.SidebarVM vm = mVm;
                boolean vmNull = false;
                vmNull = (vm) != (null);


                // vm != null
                if (vmNull) {

                    // vm.mCallback
                    boolean vmMCallbackNull = false;
                    com.melberix.creativecenter.vm.SidebarVM.CallBack vmMCallback = null;


                    vmMCallback = vm.mCallback;

                    vmMCallbackNull = (vmMCallback) != (null);
                    // vm.mCallback != null
                    if (vmMCallbackNull) {




                        vmMCallback.clickHead();
                    }
                }
                break;
            }
            // Menu view.
            case 1: {
                // localize variables for thread safety
                com.melberix.creativecenter.vm.SidebarVM vm = mVm;
                boolean vmNull = false;
                vmNull = (vm) != (null);


                // vm != null
                if (vmNull) {

                    // vm.mCallback
                    boolean vmMCallbackNull = false;
                    com.melberix.creativecenter.vm.SidebarVM.CallBack vmMCallback = null;


                    vmMCallback = vm.mCallback;

                    vmMCallbackNull = (vmMCallback) != (null);
                    // vm.mCallback != null
                    if (vmMCallbackNull) {




                        vmMCallback.clickMenu();
                    }
                }
                break;
            }
            // blockRestore view; this view is disabled while blockCanRedo is false.
            case 8: {
                // localize variables for thread safety
                com.melberix.creativecenter.vm.SidebarVM vm = mVm;
                boolean vmNull = false;
                vmNull = (vm) != (null);


                // vm != null
                if (vmNull) {

                    // vm.mCallback
                    boolean vmMCallbackNull = false;
                    com.melberix.creativecenter.vm.SidebarVM.CallBack vmMCallback = null;


                    vmMCallback = vm.mCallback;

                    vmMCallbackNull = (vmMCallback) != (null);
                    // vm.mCallback != null
                    if (vmMCallbackNull) {




                        vmMCallback.clickBlcokRestore();
                    }
                }
                break;
            }
            // blockBack view; this view is disabled while blockCanUndo is false.
            case 7: {
                // localize variables for thread safety
                com.melberix.creativecenter.vm.SidebarVM vm = mVm;
                boolean vmNull = false;
                vmNull = (vm) != (null);


                // vm != null
                if (vmNull) {

                    // vm.mCallback
                    boolean vmMCallbackNull = false;
                    com.melberix.creativecenter.vm.SidebarVM.CallBack vmMCallback = null;


                    vmMCallback = vm.mCallback;

                    vmMCallbackNull = (vmMCallback) != (null);
                    // vm.mCallback != null
                    if (vmMCallbackNull) {




                        vmMCallback.clickBlockRevoke();
                    }
                }
                break;
            }
            // Restore view. Its icon follows canRedo, but it stays clickable, so the handler runs
            // even when the unable icon is shown.
            case 6: {
                // localize variables for thread safety
                com.melberix.creativecenter.vm.SidebarVM vm = mVm;
                boolean vmNull = false;
                vmNull = (vm) != (null);


                // vm != null
                if (vmNull) {

                    // vm.mCallback
                    boolean vmMCallbackNull = false;
                    com.melberix.creativecenter.vm.SidebarVM.CallBack vmMCallback = null;


                    vmMCallback = vm.mCallback;

                    vmMCallbackNull = (vmMCallback) != (null);
                    // vm.mCallback != null
                    if (vmMCallbackNull) {




                        vmMCallback.clickRestore();
                    }
                }
                break;
            }
            // Back view. Its icon follows canRevert, but it stays clickable in either state.
            case 5: {
                // localize variables for thread safety
                com.melberix.creativecenter.vm.SidebarVM vm = mVm;
                boolean vmNull = false;
                vmNull = (vm) != (null);


                // vm != null
                if (vmNull) {

                    // vm.mCallback
                    boolean vmMCallbackNull = false;
                    com.melberix.creativecenter.vm.SidebarVM.CallBack vmMCallback = null;


                    vmMCallback = vm.mCallback;

                    vmMCallbackNull = (vmMCallback) != (null);
                    // vm.mCallback != null
                    if (vmMCallbackNull) {




                        vmMCallback.clickRevoke();
                    }
                }
                break;
            }
            // ivScreen, which is visible only in portrait with status 0.
            case 4: {
                // localize variables for thread safety
                com.melberix.creativecenter.vm.SidebarVM vm = mVm;
                boolean vmNull = false;
                vmNull = (vm) != (null);


                // vm != null
                if (vmNull) {

                    // vm.mCallback
                    boolean vmMCallbackNull = false;
                    com.melberix.creativecenter.vm.SidebarVM.CallBack vmMCallback = null;


                    vmMCallback = vm.mCallback;

                    vmMCallbackNull = (vmMCallback) != (null);
                    // vm.mCallback != null
                    if (vmMCallbackNull) {




                        vmMCallback.clickScreen();
                    }
                }
                break;
            }
            // Run view. It calls the sidebar instead of the vm callback, so it works with no vm as
            // long as setSidebar was called.
            case 3: {
                // localize variables for thread safety
                com.melberix.creativecenter.customview.CmSideBar sidebar = mSidebar;
                boolean sidebarNull = false;
                sidebarNull = (sidebar) != (null);


                // sidebar != null
                if (sidebarNull) {




                    sidebar.clickRunOrStop();
                }
                break;
            }
            // ivCurrentActor; same head handler as case 9.
            case 10: {
                // localize variables for thread safety
                com.melberix.creativecenter.vm.SidebarVM vm = mVm;
                boolean vmNull = false;
                vmNull = (vm) != (null);


                // vm != null
                if (vmNull) {

                    // vm.mCallback
                    boolean vmMCallbackNull = false;
                    com.melberix.creativecenter.vm.SidebarVM.CallBack vmMCallback = null;


                    vmMCallback = vm.mCallback;

                    vmMCallbackNull = (vmMCallback) != (null);
                    // vm.mCallback != null
                    if (vmMCallbackNull) {




                        vmMCallback.clickHead();
                    }
                }
                break;
            }
        }
    }
}
