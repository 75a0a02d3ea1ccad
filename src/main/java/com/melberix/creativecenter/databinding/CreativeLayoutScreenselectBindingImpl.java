/*
 * Implements the screen-selection binding. It sizes the function panel, the add and delete
 * buttons, the screen icon and the screens list from the view model's isPad flag, and routes
 * clicks on the three image buttons to the view model. setVm and invalidateAll set bits in
 * mDirtyFlags and request a rebind. executeBindings takes and clears those bits, recomputes every
 * size when either bit is set, and attaches click listeners only when the invalidate-all bit is
 * set. Each click listener reads mVm at click time, so replacing the view model needs no new
 * listeners.
 */
package com.melberix.creativecenter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melberix.creativecenter.BR;
import com.melberix.creativecenter.R;

public class CreativeLayoutScreenselectBindingImpl extends CreativeLayoutScreenselectBinding implements com.melberix.creativecenter.generated.callback.OnClickListener.Listener {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The layout has no includes and no extra id-mapped views.
        sIncludes = null;
        sViewsWithIds = null;
    }

    public CreativeLayoutScreenselectBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills six slots from the tree, which the next constructor casts in a fixed
        // order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public CreativeLayoutScreenselectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0, so nothing observable is tracked. Slot order decides which
        // view becomes which field: 0 is flScreenLayout (the root), 1 clFunc, 2 ivDelScreen, 3
        // ivAddScreen, 4 ivScreen, 5 rvScreens.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            );
        this.clFunc.setTag(null);
        this.flScreenLayout.setTag(null);
        this.ivAddScreen.setTag(null);
        this.ivDelScreen.setTag(null);
        this.ivScreen.setTag(null);
        this.rvScreens.setTag(null);
        setRootTag(root);
        // listeners
        mCallback79 = new com.melberix.creativecenter.generated.callback.OnClickListener(this, 3);
        mCallback77 = new com.melberix.creativecenter.generated.callback.OnClickListener(this, 1);
        mCallback78 = new com.melberix.creativecenter.generated.callback.OnClickListener(this, 2);
        // The callbacks are created before invalidateAll because the first binding pass attaches
        // them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones start value with 0x2, which selects both the size block
                // (mask 0x3) and the listener block (mask 0x2).
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // With no includes and no observed fields, pending work means only this binding's own
            // dirty bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id is ignored and reported with false.
        if (BR.vm == variableId) {
            setVm((com.melberix.creativecenter.vm.ScreenSelectVM) variable);
        } else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.melberix.creativecenter.vm.ScreenSelectVM Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0x1 only triggers the size block. Listeners are not re-attached, because they
            // read mVm when clicked.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so every field change is ignored.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Read-and-clear happens under the lock so a setVm during this pass leaves its bit for
            // the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The local copy keeps the whole pass on one view model even if setVm runs on another
        // thread.
        com.melberix.creativecenter.vm.ScreenSelectVM vm = mVm;
        boolean vmIsPad = false;
        int vmIsPadInt36Int32 = 0;
        float androidxDatabindingViewDataBindingSafeUnboxVmIsPadIvAddScreenResourcesGetDimensionCreativeDimen50dpAndroidxDatabindingViewDataBindingSafeUnboxVmIsPadIvAddScreenResourcesGetDimensionCreativeDimen48dpFloat0f = 0;
        float androidxDatabindingViewDataBindingSafeUnboxVmIsPadIvDelScreenResourcesGetDimensionCreativeDimen50dpAndroidxDatabindingViewDataBindingSafeUnboxVmIsPadIvDelScreenResourcesGetDimensionCreativeDimen48dpFloat0f = 0;
        int vmIsPadInt21Int15 = 0;
        float androidxDatabindingViewDataBindingSafeUnboxVmIsPadRvScreensResourcesGetDimensionCreativeDimen48dpAndroidxDatabindingViewDataBindingSafeUnboxVmIsPadRvScreensResourcesGetDimensionCreativeDimen38dpFloat0f = 0;
        float androidxDatabindingViewDataBindingSafeUnboxVmIsPadIvAddScreenResourcesGetDimensionCreativeDimen14dpAndroidxDatabindingViewDataBindingSafeUnboxVmIsPadIvAddScreenResourcesGetDimensionCreativeDimen12dpFloat0f = 0;
        float vmIsPadIvDelScreenResourcesGetDimensionCreativeDimen14dpIvDelScreenResourcesGetDimensionCreativeDimen12dp = 0;
        float vmIsPadClFuncResourcesGetDimensionCreativeDimen140dpClFuncResourcesGetDimensionCreativeDimen120dp = 0;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null view model leaves vmIsPad false, so the non-pad sizes are used, e.g. the
                // 120dp panel width and 48dp buttons.
                if (vm != null) {
                    // read vm.isPad
                    vmIsPad = vm.isPad();
                }
            if((dirtyFlags & 0x3L) != 0) {
                // These bits record which side of each of the eight conditionals below was chosen,
                // one bit per side; no later test in this method looks at them, since the checks
                // only use masks 0x3 and 0x2.
                if(vmIsPad) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x2000L;
                        dirtyFlags |= 0x8000L;
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x4000L;
                        dirtyFlags |= 0x10000L;
                }
            }


                // read vm.isPad ? @dimen/creative_dimen_50dp : @dimen/creative_dimen_48dp
                androidxDatabindingViewDataBindingSafeUnboxVmIsPadIvAddScreenResourcesGetDimensionCreativeDimen50dpAndroidxDatabindingViewDataBindingSafeUnboxVmIsPadIvAddScreenResourcesGetDimensionCreativeDimen48dpFloat0f = vmIsPad ? ivAddScreen.getResources().getDimension(R.dimen.creative_dimen_50dp) : ivAddScreen.getResources().getDimension(R.dimen.creative_dimen_48dp);
                // read vm.isPad ? @dimen/creative_dimen_14dp : @dimen/creative_dimen_12dp
                vmIsPadIvDelScreenResourcesGetDimensionCreativeDimen14dpIvDelScreenResourcesGetDimensionCreativeDimen12dp = vmIsPad ? ivDelScreen.getResources().getDimension(R.dimen.creative_dimen_14dp) : ivDelScreen.getResources().getDimension(R.dimen.creative_dimen_12dp);
                // read vm.isPad ? @dimen/creative_dimen_50dp : @dimen/creative_dimen_48dp
                androidxDatabindingViewDataBindingSafeUnboxVmIsPadIvDelScreenResourcesGetDimensionCreativeDimen50dpAndroidxDatabindingViewDataBindingSafeUnboxVmIsPadIvDelScreenResourcesGetDimensionCreativeDimen48dpFloat0f = vmIsPad ? ivDelScreen.getResources().getDimension(R.dimen.creative_dimen_50dp) : ivDelScreen.getResources().getDimension(R.dimen.creative_dimen_48dp);
                // read vm.isPad ? @dimen/creative_dimen_48dp : @dimen/creative_dimen_38dp
                androidxDatabindingViewDataBindingSafeUnboxVmIsPadRvScreensResourcesGetDimensionCreativeDimen48dpAndroidxDatabindingViewDataBindingSafeUnboxVmIsPadRvScreensResourcesGetDimensionCreativeDimen38dpFloat0f = vmIsPad ? rvScreens.getResources().getDimension(R.dimen.creative_dimen_48dp) : rvScreens.getResources().getDimension(R.dimen.creative_dimen_38dp);
                // read vm.isPad ? 36 : 32
                vmIsPadInt36Int32 = vmIsPad ? 36 : 32;
                // read vm.isPad ? @dimen/creative_dimen_14dp : @dimen/creative_dimen_12dp
                androidxDatabindingViewDataBindingSafeUnboxVmIsPadIvAddScreenResourcesGetDimensionCreativeDimen14dpAndroidxDatabindingViewDataBindingSafeUnboxVmIsPadIvAddScreenResourcesGetDimensionCreativeDimen12dpFloat0f = vmIsPad ? ivAddScreen.getResources().getDimension(R.dimen.creative_dimen_14dp) : ivAddScreen.getResources().getDimension(R.dimen.creative_dimen_12dp);
                // read vm.isPad ? @dimen/creative_dimen_140dp : @dimen/creative_dimen_120dp
                vmIsPadClFuncResourcesGetDimensionCreativeDimen140dpClFuncResourcesGetDimensionCreativeDimen120dp = vmIsPad ? clFunc.getResources().getDimension(R.dimen.creative_dimen_140dp) : clFunc.getResources().getDimension(R.dimen.creative_dimen_120dp);
                // read vm.isPad ? 21 : 15
                vmIsPadInt21Int15 = vmIsPad ? 21 : 15;
        }
        // Example: with isPad true, the panel width becomes the 140dp dimension. Both buttons
        // become 50dp-dimension squares with 14dp-dimension padding, ivScreen gets 36 for width
        // and height and 21 for top margin, and the list height is the 48dp dimension. With false
        // these become 120, 48, 12, 32, 15 and 38.
        if ((dirtyFlags & 0x3L) != 0) {

            // Float arguments are pixel values from Resources.getDimension, while the ...Dp
            // setters below receive plain int numbers.
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutWitdh(this.clFunc, vmIsPadClFuncResourcesGetDimensionCreativeDimen140dpClFuncResourcesGetDimensionCreativeDimen120dp);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutHeight(this.ivAddScreen, androidxDatabindingViewDataBindingSafeUnboxVmIsPadIvAddScreenResourcesGetDimensionCreativeDimen50dpAndroidxDatabindingViewDataBindingSafeUnboxVmIsPadIvAddScreenResourcesGetDimensionCreativeDimen48dpFloat0f);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutWitdh(this.ivAddScreen, androidxDatabindingViewDataBindingSafeUnboxVmIsPadIvAddScreenResourcesGetDimensionCreativeDimen50dpAndroidxDatabindingViewDataBindingSafeUnboxVmIsPadIvAddScreenResourcesGetDimensionCreativeDimen48dpFloat0f);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setViewPadding(this.ivAddScreen, androidxDatabindingViewDataBindingSafeUnboxVmIsPadIvAddScreenResourcesGetDimensionCreativeDimen14dpAndroidxDatabindingViewDataBindingSafeUnboxVmIsPadIvAddScreenResourcesGetDimensionCreativeDimen12dpFloat0f);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutHeight(this.ivDelScreen, androidxDatabindingViewDataBindingSafeUnboxVmIsPadIvDelScreenResourcesGetDimensionCreativeDimen50dpAndroidxDatabindingViewDataBindingSafeUnboxVmIsPadIvDelScreenResourcesGetDimensionCreativeDimen48dpFloat0f);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutWitdh(this.ivDelScreen, androidxDatabindingViewDataBindingSafeUnboxVmIsPadIvDelScreenResourcesGetDimensionCreativeDimen50dpAndroidxDatabindingViewDataBindingSafeUnboxVmIsPadIvDelScreenResourcesGetDimensionCreativeDimen48dpFloat0f);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setViewPadding(this.ivDelScreen, vmIsPadIvDelScreenResourcesGetDimensionCreativeDimen14dpIvDelScreenResourcesGetDimensionCreativeDimen12dp);
            // ivScreen gets the same number for height and width, so it stays square.
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutHeightDp(this.ivScreen, vmIsPadInt36Int32);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutMarginTopDp(this.ivScreen, vmIsPadInt21Int15);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutWitdhDp(this.ivScreen, vmIsPadInt36Int32);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutHeight(this.rvScreens, androidxDatabindingViewDataBindingSafeUnboxVmIsPadRvScreensResourcesGetDimensionCreativeDimen48dpAndroidxDatabindingViewDataBindingSafeUnboxVmIsPadRvScreensResourcesGetDimensionCreativeDimen38dpFloat0f);
        }
        // Bit 0x2 is set only by invalidateAll, so listeners are attached on the first pass and
        // after later full invalidations, not after setVm.
        if ((dirtyFlags & 0x2L) != 0) {

            this.ivAddScreen.setOnClickListener(mCallback78);
            // Per the constructor, the delete button gets source id 1, the add button source id 2
            // and the screen icon source id 3.
            this.ivDelScreen.setOnClickListener(mCallback77);
            this.ivScreen.setOnClickListener(mCallback79);
        }
    }
    // callbacks
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // An unknown source id matches no case and does nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // vm != null
                boolean vmJavaLangObjectNull = false;
                // vm.getObserverAction()
                com.melberix.creativecenter.callback.ObserverAction vmGetObserverAction = null;
                // vm
                com.melberix.creativecenter.vm.ScreenSelectVM vm = mVm;
                // vm.getObserverAction() != null
                boolean vmGetObserverActionJavaLangObjectNull = false;



                // A click with no view model, or with no observer action, is dropped without
                // effect.
                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {


                    vmGetObserverAction = vm.getObserverAction();

                    vmGetObserverActionJavaLangObjectNull = (vmGetObserverAction) != (null);
                    if (vmGetObserverActionJavaLangObjectNull) {




                        // Source id 1 comes from ivDelScreen.
                        vmGetObserverAction.clickDeleteScene();
                    }
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // vm != null
                boolean vmJavaLangObjectNull = false;
                // vm.getObserverAction()
                com.melberix.creativecenter.callback.ObserverAction vmGetObserverAction = null;
                // vm
                com.melberix.creativecenter.vm.ScreenSelectVM vm = mVm;
                // vm.getObserverAction() != null
                boolean vmGetObserverActionJavaLangObjectNull = false;



                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {


                    vmGetObserverAction = vm.getObserverAction();

                    vmGetObserverActionJavaLangObjectNull = (vmGetObserverAction) != (null);
                    if (vmGetObserverActionJavaLangObjectNull) {




                        // Source id 2 comes from ivAddScreen.
                        vmGetObserverAction.clickAddScene();
                    }
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // vm != null
                boolean vmJavaLangObjectNull = false;
                // vm
                com.melberix.creativecenter.vm.ScreenSelectVM vm = mVm;
                // vm.getCallBack()
                com.melberix.creativecenter.vm.ScreenSelectVM.CallBack vmGetCallBack = null;
                // vm.getCallBack() != null
                boolean vmGetCallBackJavaLangObjectNull = false;



                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {


                    // Unlike the two buttons, the screen icon goes to the view model's CallBack
                    // rather than its ObserverAction.
                    vmGetCallBack = vm.getCallBack();

                    vmGetCallBackJavaLangObjectNull = (vmGetCallBack) != (null);
                    if (vmGetCallBackJavaLangObjectNull) {




                        vmGetCallBack.clickScreen();
                    }
                }
                break;
            }
        }
    }
    /**
     * Kept as final fields so the same listener instances are reused on every pass that attaches
     * them.
     */
    public final View.OnClickListener mCallback79;
    public final View.OnClickListener mCallback77;
    public final View.OnClickListener mCallback78;
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
