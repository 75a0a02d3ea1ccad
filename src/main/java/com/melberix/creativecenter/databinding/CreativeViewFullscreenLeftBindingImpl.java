/*
 * Keeps the fullscreen left bar's views in step with four variables. Each setter stores its value,
 * sets that variable's bit in mDirtyFlags and asks for a rebind, and onFieldChange sets bits when
 * an observed ObservableField of dashboardItemVM or a property of actor changes. executeBindings
 * takes and clears the bits under the lock, reads only the values whose bits are set, and writes
 * only the views those values feed, so a change to actor.x rewrites tvTranX alone. Flag 18 stands
 * for a full rebind: invalidateAll sets it, and every mask tested in executeBindings includes it.
 * Clicks on ten views come back through numbered listeners and are passed to the self view when
 * one is set.
 */
package com.melberix.creativecenter.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.melberix.creativecenter.BR;
import com.melberix.creativecenter.R;
import com.melberix.creativecenter.customview.CmFullScreenBottomView;
import com.melberix.creativecenter.dbfunc.BindAdapters;
import com.melberix.creativecenter.dbfunc.DBExtendFunc;
import com.melberix.creativecenter.generated.callback.OnClickListener;
import com.melberix.creativecenter.vm.StageDashboardItemVM;
import com.melberix.creativestore.bean.ActorVO;

/**
 * Binds the fullscreen left bar (the landscape form of the bottom bar) to the same four variables:
 * isPadMode, dashboardItemVM, self and actor, with the bottom bar's flag mapping and bindings. The
 * left bar adds its frame and divider, found by id.
 */
public class CreativeViewFullscreenLeftBindingImpl extends CreativeViewFullscreenLeftBinding implements OnClickListener.Listener {

    /**
     * No included layouts are bound, so mapBindings receives null here and maps only tagged views
     * and the ids listed in sViewsWithIds.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps a view id to the slot in the bindings array that mapBindings fills for the view
     * carrying that id.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Null rather than an empty object, which mapBindings treats as no included bindings at
        // all.
        sIncludes = null;
        // The left bar's frame and divider are found by id, after the twelve tagged views.
        sViewsWithIds = new SparseIntArray();
        // Slot 12 is later cast to FrameLayout and handed to the superclass constructor, so this
        // id must name a FrameLayout in the layout or the cast fails.
        sViewsWithIds.put(R.id.left_tools_framelayout, 12);
        // Slot 13 is passed on as a plain View, so any view type may carry this id.
        sViewsWithIds.put(R.id.line, 13);
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): dashboardItemVM.centerPEnable
        flag 1 (0x2L): dashboardItemVM.centerPSelected
        flag 2 (0x4L): dashboardItemVM.gridSelected
        flag 3 (0x8L): dashboardItemVM.fullscreenVisible
        flag 4 (0x10L): dashboardItemVM.fullscreenSelected
        flag 5 (0x20L): dashboardItemVM.centerPVisible
        flag 6 (0x40L): dashboardItemVM.gridEnable
        flag 7 (0x80L): actor
        flag 8 (0x100L): dashboardItemVM.gridVisible
        flag 9 (0x200L): dashboardItemVM.revertVisible
        flag 10 (0x400L): dashboardItemVM.revertSelected
        flag 11 (0x800L): isPadMode
        flag 12 (0x1000L): dashboardItemVM
        flag 13 (0x2000L): self
        flag 14 (0x4000L): actor.rotation
        flag 15 (0x8000L): actor.scale
        flag 16 (0x10000L): actor.x
        flag 17 (0x20000L): actor.y
        flag 18 (0x40000L): null
    flag mapping end*/
    public long mDirtyFlags_1 = 0xffffffffffffffffL;
    // views
    @NonNull
    public final ConstraintLayout mboundView0;
    // listeners
    @Nullable
    public final View.OnClickListener mCallback55;
    /**
     * Listener with source id 2; the constructor attaches it to ivOritation, and its clicks reach
     * case 2 of _internalCallbackOnClick. The digits in the field name differ from the source id.
     */
    @Nullable
    public final View.OnClickListener mCallback56;
    /**
     * Source id 10, attached to ivRevert and dispatched to clickRevert.
     */
    @Nullable
    public final View.OnClickListener mCallback64;
    /**
     * Source id 5, attached to tvRotate and dispatched to clickGuideRotate.
     */
    @Nullable
    public final View.OnClickListener mCallback59;
    /**
     * Source id 8, attached to tvTranY and dispatched to clickGuideY.
     */
    @Nullable
    public final View.OnClickListener mCallback62;
    /**
     * Source id 9, attached to ivUpload and dispatched to clickUpload.
     */
    @Nullable
    public final View.OnClickListener mCallback63;
    /**
     * Source id 3, attached to ivCenterP and dispatched to clickCenterP.
     */
    @Nullable
    public final View.OnClickListener mCallback57;
    /**
     * Source id 6, attached to tvScale and dispatched to clickGuideScale.
     */
    @Nullable
    public final View.OnClickListener mCallback60;
    /**
     * Source id 4, attached to ivGrids and dispatched to clickGuides.
     */
    @Nullable
    public final View.OnClickListener mCallback58;
    /**
     * Source id 7, attached to tvTranX and dispatched to clickGuideX.
     */
    @Nullable
    public final View.OnClickListener mCallback61;

    /**
     * 14 slots: the twelve tagged views, bindings[0] to bindings[11], then the two id views.
     */
    public CreativeViewFullscreenLeftBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the tree under root and fills an array of 14 slots: tagged views by
        // their tag index, and the frame and divider by the ids in sViewsWithIds. A slot stays
        // null if no view is found for it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    /**
     * Takes the array already filled by mapBindings; each slot is cast to the type its view must
     * have, so a layout whose views disagree fails here with a ClassCastException.
     */
    public CreativeViewFullscreenLeftBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 11 is the number of local field ids this binding observes, ids 0 to 10, matching
        // both the updateRegistration calls in executeBindings and setActor and the cases of
        // onFieldChange. Slot 0 is left out here because it is the root, kept below as
        // mboundView0.
        super(bindingComponent, root, 11
            , (ImageView) bindings[3]
            , (ImageView) bindings[4]
            , (ImageView) bindings[2]
            , (ImageView) bindings[11]
            , (ImageView) bindings[10]
            , (FrameLayout) bindings[12]
            , (View) bindings[13]
            , (LinearLayout) bindings[5]
            , (ImageView) bindings[1]
            , (TextView) bindings[6]
            , (TextView) bindings[7]
            , (TextView) bindings[8]
            , (TextView) bindings[9]
            );
        // Each tagged view's binding tag is cleared once the view has been found, so the view does
        // not keep it after mapping.
        this.ivCenterP.setTag(null);
        this.ivGrids.setTag(null);
        this.ivOritation.setTag(null);
        this.ivRevert.setTag(null);
        this.ivUpload.setTag(null);
        this.llFunc.setTag(null);
        // Only this class keeps the root, since executeBindings sets its height from isPadMode
        // (80dp on a pad, 74dp otherwise).
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.run.setTag(null);
        this.tvRotate.setTag(null);
        this.tvScale.setTag(null);
        this.tvTranX.setTag(null);
        this.tvTranY.setTag(null);
        // Tags the root with this binding so the binding can later be looked up from the root
        // view.
        setRootTag(root);
        // listeners
        mCallback55 = new OnClickListener(this, 1);
        // Each OnClickListener holds this binding and a source id from 1 to 10; a click calls back
        // into _internalCallbackOnClick with that id, which picks the method of self to call.
        mCallback56 = new OnClickListener(this, 2);
        mCallback64 = new OnClickListener(this, 10);
        mCallback59 = new OnClickListener(this, 5);
        mCallback62 = new OnClickListener(this, 8);
        mCallback63 = new OnClickListener(this, 9);
        mCallback57 = new OnClickListener(this, 3);
        mCallback60 = new OnClickListener(this, 6);
        mCallback58 = new OnClickListener(this, 4);
        mCallback61 = new OnClickListener(this, 7);
        // Must come after the listeners are built: the first executeBindings sees flag 18 and
        // attaches them to the views, and a listener still null at that moment would be set as
        // null.
        invalidateAll();
    }

    /**
     * Marks the whole binding as stale so the next executeBindings rereads every value and
     * rewrites every view.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 18 alone is enough for a full rebind, since every mask checked in
                // executeBindings includes 0x40000; this also replaces the all-ones start value of
                // the field.
                mDirtyFlags = 0x40000L;
                mDirtyFlags_1 = 0x0L;
        }
        // Schedules executeBindings instead of running it at once, so several changes made in a
        // row are bound in one pass.
        requestRebind();
    }

    /**
     * True while any bit in either word is set, that is, while a change has been recorded but
     * executeBindings has not yet taken it.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            if (mDirtyFlags_1 != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets a variable by its BR id. The value is cast to the variable's type, so passing the wrong
     * type for a known id throws ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.isPadMode == variableId) {
            setIsPadMode((Boolean) variable);
        }
        else if (BR.dashboardItemVM == variableId) {
            setDashboardItemVM((StageDashboardItemVM) variable);
        }
        else if (BR.self == variableId) {
            setSelf((CmFullScreenBottomView) variable);
        }
        else if (BR.actor == variableId) {
            setActor((ActorVO) variable);
        }
        else {
            // An unknown id changes nothing and returns false, which lets the caller see that this
            // layout has no such variable.
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * isPadMode only picks between two dimensions per view; a null value is read as false when
     * unboxed, which selects the smaller phone sizes.
     */
    @Override
    public void setIsPadMode(@Nullable Boolean IsPadMode) {
        // The field is written before the flag is set, so the rebind that sees flag 11 also sees
        // the new value.
        this.mIsPadMode = IsPadMode;
        synchronized(this) {
            // Flag 11 appears only in mask 0x40800, so a new isPadMode recomputes and reapplies
            // the sizes, margins, paddings and text sizes and nothing else.
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(BR.isPadMode);
        super.requestRebind();
    }
    /**
     * The view model itself is not observed; only its ObservableFields are, and they are
     * registered in executeBindings.
     */
    @Override
    public void setDashboardItemVM(@Nullable StageDashboardItemVM DashboardItemVM) {
        this.mDashboardItemVM = DashboardItemVM;
        synchronized(this) {
            // Flag 12 is part of every view-model mask (the 0x41xxx values), so a new view model
            // makes executeBindings reread all ten of its fields and move each registration from
            // the old model's fields to the new ones.
            mDirtyFlags |= 0x1000L;
        }
        notifyPropertyChanged(BR.dashboardItemVM);
        super.requestRebind();
    }
    /**
     * self is read only when a click arrives, not in executeBindings, so a new self takes effect
     * on the next click without any view being rewritten.
     */
    @Override
    public void setSelf(@Nullable CmFullScreenBottomView Self) {
        this.mSelf = Self;
        synchronized(this) {
            mDirtyFlags |= 0x2000L;
        }
        notifyPropertyChanged(BR.self);
        super.requestRebind();
    }
    @Override
    public void setActor(@Nullable ActorVO Actor) {
        // Registers the new actor under local id 7 before storing it; the registration replaces
        // the listener on any previous actor, and a null actor leaves nothing observed under that
        // id.
        updateRegistration(7, Actor);
        this.mActor = Actor;
        synchronized(this) {
            // Flag 7 is in all four actor masks, so a new actor rewrites rotation, scale, X and Y
            // together.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.actor);
        super.requestRebind();
    }

    /**
     * localFieldId is the id given to updateRegistration: 0 to 6 and 8 to 10 are view-model
     * fields, 7 is the actor. Returning true tells the base class that this change dirtied the
     * binding, so it requests a rebind.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeDashboardItemVMCenterPEnable((ObservableField<Boolean>) object, fieldId);
            case 1 :
                return onChangeDashboardItemVMCenterPSelected((ObservableField<Boolean>) object, fieldId);
            case 2 :
                return onChangeDashboardItemVMGridSelected((ObservableField<Boolean>) object, fieldId);
            case 3 :
                return onChangeDashboardItemVMFullscreenVisible((ObservableField<Boolean>) object, fieldId);
            case 4 :
                return onChangeDashboardItemVMFullscreenSelected((ObservableField<Boolean>) object, fieldId);
            case 5 :
                return onChangeDashboardItemVMCenterPVisible((ObservableField<Boolean>) object, fieldId);
            case 6 :
                return onChangeDashboardItemVMGridEnable((ObservableField<Boolean>) object, fieldId);
            case 7 :
                return onChangeActor((ActorVO) object, fieldId);
            case 8 :
                return onChangeDashboardItemVMGridVisible((ObservableField<Boolean>) object, fieldId);
            case 9 :
                return onChangeDashboardItemVMRevertVisible((ObservableField<Boolean>) object, fieldId);
            case 10 :
                return onChangeDashboardItemVMRevertSelected((ObservableField<Boolean>) object, fieldId);
        }
        // Any id outside 0 to 10 is not one this binding registered, so the change is ignored.
        return false;
    }
    /**
     * A change to an ObservableField's value is reported with BR._all, so that is the only field
     * id acted on; any other id returns false and nothing is rebound.
     */
    public final boolean onChangeDashboardItemVMCenterPEnable(ObservableField<Boolean> DashboardItemVMCenterPEnable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeDashboardItemVMCenterPSelected(ObservableField<Boolean> DashboardItemVMCenterPSelected, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeDashboardItemVMGridSelected(ObservableField<Boolean> DashboardItemVMGridSelected, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeDashboardItemVMFullscreenVisible(ObservableField<Boolean> DashboardItemVMFullscreenVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeDashboardItemVMFullscreenSelected(ObservableField<Boolean> DashboardItemVMFullscreenSelected, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeDashboardItemVMCenterPVisible(ObservableField<Boolean> DashboardItemVMCenterPVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeDashboardItemVMGridEnable(ObservableField<Boolean> DashboardItemVMGridEnable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Splits actor changes by property so only the affected text view is rebound: BR._all sets
     * flag 7 and refreshes all four, while a named property sets just its own flag.
     */
    public final boolean onChangeActor(ActorVO Actor, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BR.rotation) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == BR.scale) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == BR.x) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        else if (fieldId == BR.y) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        // Changes to any other actor property do not feed these views, so they are ignored.
        return false;
    }
    public final boolean onChangeDashboardItemVMGridVisible(ObservableField<Boolean> DashboardItemVMGridVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeDashboardItemVMRevertVisible(ObservableField<Boolean> DashboardItemVMRevertVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeDashboardItemVMRevertSelected(ObservableField<Boolean> DashboardItemVMRevertSelected, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs the pending rebind in three stages: read the variables that are dirty, read dependent
     * values, then write only the views whose masks match the bits taken.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and cleared in one locked step; a change that arrives while views
        // are being written sets fresh bits and triggers another rebind rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
            // The second word is cleared together with the first, so hasPendingBindings reports
            // false once this pass has taken the changes.
            mDirtyFlags_1 = 0;
        }
        // Each variable is read once into a local, so a setter running during this pass cannot
        // swap a value between the read and the view writes.
        Boolean isPadModeBoxed = mIsPadMode;
        StageDashboardItemVM dashboardItemVM = mDashboardItemVM;
        ActorVO actor = mActor;
        // These defaults are only written to views under the same mask that computed them, so a
        // zero here never reaches a view unless its source was read as zero, false or null.
        boolean isPadMode = false;
        float tvTranXPadding = 0.0f;
        float ivCenterPMarginStart = 0.0f;
        float ivUploadMarginEnd = 0.0f;
        float ivCenterPPadding = 0.0f;
        float mboundView0Height = 0.0f;
        float llFuncHeight = 0.0f;
        float runSize = 0.0f;
        float ivOritationMarginEnd = 0.0f;
        float ivRevertSize = 0.0f;
        float ivCenterPSize = 0.0f;
        float tvTranYPadding = 0.0f;
        float runPadding = 0.0f;
        float tvTranYTextSize = 0.0f;
        float tvTranYMarginStart = 0.0f;
        float tvScaleTextSize = 0.0f;
        float ivUploadPadding = 0.0f;
        float llFuncMargin = 0.0f;
        float tvTranXMarginStart = 0.0f;
        float tvRotatePadding = 0.0f;
        float ivGridsSize = 0.0f;
        float ivRevertMarginEnd = 0.0f;
        float ivOritationSize = 0.0f;
        float ivUploadSize = 0.0f;
        float tvTranXTextSize = 0.0f;
        float tvScalePadding = 0.0f;
        float ivGridsPadding = 0.0f;
        float ivGridsMarginEnd = 0.0f;
        float ivOritationPadding = 0.0f;
        float tvScaleMarginStart = 0.0f;
        float ivRevertPadding = 0.0f;
        float runMarginStart = 0.0f;
        boolean dashboardItemVMCenterPEnable = false;
        float dashboardItemVMCenterPEnableViewAlpha = 0.0f;
        boolean dashboardItemVMCenterPSelected = false;
        boolean dashboardItemVMGridSelected = false;
        int dashboardItemVMFullscreenVisibleViewVISIBLEViewGONE = 0;
        boolean dashboardItemVMFullscreenSelected = false;
        int dashboardItemVMCenterPVisibleViewVISIBLEViewGONE = 0;
        boolean dashboardItemVMGridEnable = false;
        float dashboardItemVMGridEnableViewAlpha = 0.0f;
        int dashboardItemVMGridVisibleViewVISIBLEViewGONE = 0;
        int dashboardItemVMRevertVisibleViewVISIBLEViewGONE = 0;
        boolean dashboardItemVMRevertSelected = false;
        double actorX = 0.0;
        double actorY = 0.0;
        double actorScale = 0.0;
        double actorRotation = 0.0;

        // 0x40800 is flag 11 (isPadMode) plus flag 18 (full rebind); the sizes are resolved only
        // then.
        if ((dirtyFlags & 0x40800L) != 0) {
            // read isPadMode
            isPadMode = ViewDataBinding.safeUnbox(isPadModeBoxed);
                // The bits set in these branches lie above flag 18, outside the flag mapping; the
                // view writes below test only masks built from flags 0 to 18 and take their values
                // from isPadMode directly.
                if (isPadMode) {
                    dirtyFlags |= 0x100000L;
                    dirtyFlags |= 0x400000L;
                    dirtyFlags |= 0x1000000L;
                    dirtyFlags |= 0x4000000L;
                    dirtyFlags |= 0x10000000L;
                    dirtyFlags |= 0x40000000L;
                    dirtyFlags |= 0x400000000L;
                    dirtyFlags |= 0x1000000000L;
                    dirtyFlags |= 0x4000000000L;
                    dirtyFlags |= 0x10000000000L;
                    dirtyFlags |= 0x40000000000L;
                    dirtyFlags |= 0x100000000000L;
                    dirtyFlags |= 0x400000000000L;
                    dirtyFlags |= 0x1000000000000L;
                    dirtyFlags |= 0x4000000000000L;
                    dirtyFlags |= 0x10000000000000L;
                    dirtyFlags |= 0x40000000000000L;
                    dirtyFlags |= 0x100000000000000L;
                    dirtyFlags |= 0x400000000000000L;
                } else {
                    dirtyFlags |= 0x80000L;
                    dirtyFlags |= 0x200000L;
                    dirtyFlags |= 0x800000L;
                    dirtyFlags |= 0x2000000L;
                    dirtyFlags |= 0x8000000L;
                    dirtyFlags |= 0x20000000L;
                    dirtyFlags |= 0x200000000L;
                    dirtyFlags |= 0x800000000L;
                    dirtyFlags |= 0x2000000000L;
                    dirtyFlags |= 0x8000000000L;
                    dirtyFlags |= 0x20000000000L;
                    dirtyFlags |= 0x80000000000L;
                    dirtyFlags |= 0x200000000000L;
                    dirtyFlags |= 0x800000000000L;
                    dirtyFlags |= 0x2000000000000L;
                    dirtyFlags |= 0x8000000000000L;
                    dirtyFlags |= 0x20000000000000L;
                    dirtyFlags |= 0x80000000000000L;
                    dirtyFlags |= 0x200000000000000L;
                    dirtyFlags |= 0x8000000000000000L;
                }
            // pad mode uses the larger dimension of each pair
            tvTranXPadding = tvTranX.getResources().getDimension(isPadMode ? R.dimen.creative_dimen_9dp : R.dimen.creative_dimen_4dp);
            // Each getDimension call resolves a dimension resource to pixels for the current
            // display; for ivCenterP's start margin a pad takes 28dp and a phone 20dp.
            ivCenterPMarginStart = ivCenterP.getResources().getDimension(isPadMode ? R.dimen.creative_dimen_28dp : R.dimen.creative_dimen_20dp);
            ivUploadMarginEnd = ivUpload.getResources().getDimension(isPadMode ? R.dimen.creative_dimen_16dp : R.dimen.creative_dimen_12dp);
            ivCenterPPadding = ivCenterP.getResources().getDimension(isPadMode ? R.dimen.creative_dimen_10dp : R.dimen.creative_dimen_8dp);
            // The root height is 80dp on a pad and 74dp on a phone.
            mboundView0Height = mboundView0.getResources().getDimension(isPadMode ? R.dimen.creative_dimen_80dp : R.dimen.creative_dimen_74dp);
            llFuncHeight = llFunc.getResources().getDimension(isPadMode ? R.dimen.creative_dimen_40dp : R.dimen.creative_dimen_30dp);
            // run is a square button: the same value feeds its width and its height, 50dp on a pad
            // and 40dp on a phone.
            runSize = run.getResources().getDimension(isPadMode ? R.dimen.creative_dimen_50dp : R.dimen.creative_dimen_40dp);
            // The orientation button's end margin, 94dp on a pad and 72dp on a phone, is the
            // widest spacing in the bar.
            ivOritationMarginEnd = ivOritation.getResources().getDimension(isPadMode ? R.dimen.creative_dimen_94dp : R.dimen.creative_dimen_72dp);
            ivRevertSize = ivRevert.getResources().getDimension(isPadMode ? R.dimen.creative_dimen_50dp : R.dimen.creative_dimen_40dp);
            ivCenterPSize = ivCenterP.getResources().getDimension(isPadMode ? R.dimen.creative_dimen_50dp : R.dimen.creative_dimen_40dp);
            tvTranYPadding = tvTranY.getResources().getDimension(isPadMode ? R.dimen.creative_dimen_9dp : R.dimen.creative_dimen_4dp);
            runPadding = run.getResources().getDimension(isPadMode ? R.dimen.creative_dimen_10dp : R.dimen.creative_dimen_8dp);
            tvTranYTextSize = tvTranY.getResources().getDimension(isPadMode ? R.dimen.creative_dimen_18dp : R.dimen.creative_dimen_14dp);
            tvTranYMarginStart = tvTranY.getResources().getDimension(isPadMode ? R.dimen.creative_dimen_8dp : R.dimen.creative_dimen_6dp);
            tvScaleTextSize = tvScale.getResources().getDimension(isPadMode ? R.dimen.creative_dimen_18dp : R.dimen.creative_dimen_14dp);
            ivUploadPadding = ivUpload.getResources().getDimension(isPadMode ? R.dimen.creative_dimen_10dp : R.dimen.creative_dimen_8dp);
            // One value feeds both the start and the end margin of llFunc, 18dp on a pad and 10dp
            // on a phone.
            llFuncMargin = llFunc.getResources().getDimension(isPadMode ? R.dimen.creative_dimen_18dp : R.dimen.creative_dimen_10dp);
            tvTranXMarginStart = tvTranX.getResources().getDimension(isPadMode ? R.dimen.creative_dimen_8dp : R.dimen.creative_dimen_6dp);
            tvRotatePadding = tvRotate.getResources().getDimension(isPadMode ? R.dimen.creative_dimen_9dp : R.dimen.creative_dimen_4dp);
            ivGridsSize = ivGrids.getResources().getDimension(isPadMode ? R.dimen.creative_dimen_50dp : R.dimen.creative_dimen_40dp);
            ivRevertMarginEnd = ivRevert.getResources().getDimension(isPadMode ? R.dimen.creative_dimen_16dp : R.dimen.creative_dimen_12dp);
            ivOritationSize = ivOritation.getResources().getDimension(isPadMode ? R.dimen.creative_dimen_50dp : R.dimen.creative_dimen_40dp);
            ivUploadSize = ivUpload.getResources().getDimension(isPadMode ? R.dimen.creative_dimen_50dp : R.dimen.creative_dimen_40dp);
            tvTranXTextSize = tvTranX.getResources().getDimension(isPadMode ? R.dimen.creative_dimen_18dp : R.dimen.creative_dimen_14dp);
            tvScalePadding = tvScale.getResources().getDimension(isPadMode ? R.dimen.creative_dimen_9dp : R.dimen.creative_dimen_4dp);
            ivGridsPadding = ivGrids.getResources().getDimension(isPadMode ? R.dimen.creative_dimen_10dp : R.dimen.creative_dimen_8dp);
            ivGridsMarginEnd = ivGrids.getResources().getDimension(isPadMode ? R.dimen.creative_dimen_16dp : R.dimen.creative_dimen_12dp);
            ivOritationPadding = ivOritation.getResources().getDimension(isPadMode ? R.dimen.creative_dimen_10dp : R.dimen.creative_dimen_8dp);
            tvScaleMarginStart = tvScale.getResources().getDimension(isPadMode ? R.dimen.creative_dimen_8dp : R.dimen.creative_dimen_6dp);
            ivRevertPadding = ivRevert.getResources().getDimension(isPadMode ? R.dimen.creative_dimen_10dp : R.dimen.creative_dimen_8dp);
            runMarginStart = run.getResources().getDimension(isPadMode ? R.dimen.creative_dimen_16dp : R.dimen.creative_dimen_12dp);
        }

        // 0x4177f covers flags 0 to 6, 8 to 10, 12 and 18: any view-model field change, a new view
        // model, or a full rebind. Flag 7 is left out, since it belongs to the actor.
        if ((dirtyFlags & 0x4177fL) != 0) {
            // 0x41001 is 0x40000 plus 0x1000 plus 0x1: a full rebind, a new view model, or
            // centerPEnable itself changed.
            if ((dirtyFlags & 0x41001L) != 0) {
                ObservableField<Boolean> dashboardItemVMCenterPEnable1 = null;
                if (dashboardItemVM != null) {
                    // read dashboardItemVM.centerPEnable
                    dashboardItemVMCenterPEnable1 = dashboardItemVM.getCenterPEnable();
                }
                // Re-registering under id 0 each pass keeps the listener on the field of the
                // current view model; when the model is null this passes null and no field is
                // observed under that id.
                updateRegistration(0, dashboardItemVMCenterPEnable1);
                // safeUnbox turns a null Boolean into false, so with no view model, or a field
                // holding null, the button reads as disabled.
                dashboardItemVMCenterPEnable = ViewDataBinding.safeUnbox(dashboardItemVMCenterPEnable1 != null ? dashboardItemVMCenterPEnable1.get() : null);
                // A disabled button is dimmed rather than hidden: true gives alpha 1.0, false
                // gives 0.3.
                dashboardItemVMCenterPEnableViewAlpha = dashboardItemVMCenterPEnable ? 1.0f : 0.3f;
            }
            if ((dirtyFlags & 0x41002L) != 0) {
                ObservableField<Boolean> dashboardItemVMCenterPSelected1 = null;
                if (dashboardItemVM != null) {
                    dashboardItemVMCenterPSelected1 = dashboardItemVM.getCenterPSelected();
                }
                // Registered under id 1, which onFieldChange maps back to centerPSelected.
                updateRegistration(1, dashboardItemVMCenterPSelected1);
                dashboardItemVMCenterPSelected = ViewDataBinding.safeUnbox(dashboardItemVMCenterPSelected1 != null ? dashboardItemVMCenterPSelected1.get() : null);
            }
            if ((dirtyFlags & 0x41004L) != 0) {
                ObservableField<Boolean> dashboardItemVMGridSelected1 = null;
                if (dashboardItemVM != null) {
                    dashboardItemVMGridSelected1 = dashboardItemVM.getGridSelected();
                }
                updateRegistration(2, dashboardItemVMGridSelected1);
                dashboardItemVMGridSelected = ViewDataBinding.safeUnbox(dashboardItemVMGridSelected1 != null ? dashboardItemVMGridSelected1.get() : null);
            }
            if ((dirtyFlags & 0x41008L) != 0) {
                ObservableField<Boolean> dashboardItemVMFullscreenVisible1 = null;
                if (dashboardItemVM != null) {
                    dashboardItemVMFullscreenVisible1 = dashboardItemVM.getFullscreenVisible();
                }
                updateRegistration(3, dashboardItemVMFullscreenVisible1);
                // Unlike the centre-point and grid checks, this one keeps no branch bits; the
                // orientation button is simply VISIBLE or GONE.
                dashboardItemVMFullscreenVisibleViewVISIBLEViewGONE = ViewDataBinding.safeUnbox(dashboardItemVMFullscreenVisible1 != null ? dashboardItemVMFullscreenVisible1.get() : null) ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x41010L) != 0) {
                ObservableField<Boolean> dashboardItemVMFullscreenSelected1 = null;
                if (dashboardItemVM != null) {
                    dashboardItemVMFullscreenSelected1 = dashboardItemVM.getFullscreenSelected();
                }
                updateRegistration(4, dashboardItemVMFullscreenSelected1);
                dashboardItemVMFullscreenSelected = ViewDataBinding.safeUnbox(dashboardItemVMFullscreenSelected1 != null ? dashboardItemVMFullscreenSelected1.get() : null);
            }
            if ((dirtyFlags & 0x41020L) != 0) {
                ObservableField<Boolean> dashboardItemVMCenterPVisible1 = null;
                if (dashboardItemVM != null) {
                    dashboardItemVMCenterPVisible1 = dashboardItemVM.getCenterPVisible();
                }
                updateRegistration(5, dashboardItemVMCenterPVisible1);
                // A missing view model or null value yields false here, so the centre-point button
                // is then removed from the layout.
                boolean dashboardItemVMCenterPVisible = ViewDataBinding.safeUnbox(dashboardItemVMCenterPVisible1 != null ? dashboardItemVMCenterPVisible1.get() : null);
                if (dashboardItemVMCenterPVisible) {
                    dirtyFlags |= 0x4000000000000000L;
                } else {
                    dirtyFlags |= 0x2000000000000000L;
                }
                dashboardItemVMCenterPVisibleViewVISIBLEViewGONE = dashboardItemVMCenterPVisible ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x41040L) != 0) {
                ObservableField<Boolean> dashboardItemVMGridEnable1 = null;
                if (dashboardItemVM != null) {
                    dashboardItemVMGridEnable1 = dashboardItemVM.getGridEnable();
                }
                updateRegistration(6, dashboardItemVMGridEnable1);
                // Same dimming rule as centerPEnable: a grid button that is not enabled is drawn
                // at 0.3 alpha.
                dashboardItemVMGridEnable = ViewDataBinding.safeUnbox(dashboardItemVMGridEnable1 != null ? dashboardItemVMGridEnable1.get() : null);
                dashboardItemVMGridEnableViewAlpha = dashboardItemVMGridEnable ? 1.0f : 0.3f;
            }
            if ((dirtyFlags & 0x41100L) != 0) {
                ObservableField<Boolean> dashboardItemVMGridVisible1 = null;
                if (dashboardItemVM != null) {
                    dashboardItemVMGridVisible1 = dashboardItemVM.getGridVisible();
                }
                // Uses id 8 because id 7 is held by the actor registration.
                updateRegistration(8, dashboardItemVMGridVisible1);
                boolean dashboardItemVMGridVisible = ViewDataBinding.safeUnbox(dashboardItemVMGridVisible1 != null ? dashboardItemVMGridVisible1.get() : null);
                if (dashboardItemVMGridVisible) {
                    dirtyFlags |= 0x100000000L;
                } else {
                    dirtyFlags |= 0x80000000L;
                }
                dashboardItemVMGridVisibleViewVISIBLEViewGONE = dashboardItemVMGridVisible ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x41200L) != 0) {
                ObservableField<Boolean> dashboardItemVMRevertVisible1 = null;
                if (dashboardItemVM != null) {
                    dashboardItemVMRevertVisible1 = dashboardItemVM.getRevertVisible();
                }
                updateRegistration(9, dashboardItemVMRevertVisible1);
                // Controls whether ivRevert takes space in the layout at all: false gives GONE
                // rather than INVISIBLE.
                boolean dashboardItemVMRevertVisible = ViewDataBinding.safeUnbox(dashboardItemVMRevertVisible1 != null ? dashboardItemVMRevertVisible1.get() : null);
                if (dashboardItemVMRevertVisible) {
                    dirtyFlags |= 0x1000000000000000L;
                } else {
                    dirtyFlags |= 0x800000000000000L;
                }
                dashboardItemVMRevertVisibleViewVISIBLEViewGONE = dashboardItemVMRevertVisible ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x41400L) != 0) {
                ObservableField<Boolean> dashboardItemVMRevertSelected1 = null;
                if (dashboardItemVM != null) {
                    dashboardItemVMRevertSelected1 = dashboardItemVM.getRevertSelected();
                }
                updateRegistration(10, dashboardItemVMRevertSelected1);
                // Registered under id 10, the last of the eleven local ids given to the superclass
                // constructor.
                dashboardItemVMRevertSelected = ViewDataBinding.safeUnbox(dashboardItemVMRevertSelected1 != null ? dashboardItemVMRevertSelected1.get() : null);
            }
        }

        // 0x7c080 covers flag 7 (actor or any actor change), flags 14 to 17 (rotation, scale, x,
        // y) and flag 18.
        if ((dirtyFlags & 0x7c080L) != 0) {
            // 0x50080 is flag 18, flag 16 (actor.x) and flag 7; with a null actor the value stays
            // 0.0 and that is what gets bound.
            if ((dirtyFlags & 0x50080L) != 0 && actor != null) {
                // read actor.x
                actorX = actor.getX();
            }
            // 0x60080 matches a change to actor.y, a new actor, or a full rebind.
            if ((dirtyFlags & 0x60080L) != 0 && actor != null) {
                // read actor.y
                actorY = actor.getY();
            }
            // 0x48080 matches a change to actor.scale, a new actor, or a full rebind.
            if ((dirtyFlags & 0x48080L) != 0 && actor != null) {
                // read actor.scale
                actorScale = actor.getScale();
            }
            // 0x44080 matches a change to actor.rotation, a new actor, or a full rebind.
            if ((dirtyFlags & 0x44080L) != 0 && actor != null) {
                // read actor.rotation
                actorRotation = actor.getRotation();
            }
        }
        // batch finished

        if ((dirtyFlags & 0x41001L) != 0) {
            // setAlpha exists only from API level 11, so on an older build the dimming is skipped
            // while the enabled state below is still applied.
            if (getBuildSdkInt() >= 11) {
                this.ivCenterP.setAlpha(dashboardItemVMCenterPEnableViewAlpha);
            }
            // Enabled state and alpha are written under the same mask, so the dimming never
            // disagrees with whether the button responds.
            DBExtendFunc.setEnable(this.ivCenterP, dashboardItemVMCenterPEnable);
        }
        // Listeners are attached only on a full rebind; since each one reads mSelf when clicked, a
        // later setSelf needs no reattaching.
        if ((dirtyFlags & 0x40000L) != 0) {
            this.ivCenterP.setOnClickListener(mCallback57);
            this.ivGrids.setOnClickListener(mCallback58);
            this.ivOritation.setOnClickListener(mCallback56);
            this.ivRevert.setOnClickListener(mCallback64);
            this.ivUpload.setOnClickListener(mCallback63);
            this.run.setOnClickListener(mCallback55);
            this.tvRotate.setOnClickListener(mCallback59);
            this.tvScale.setOnClickListener(mCallback60);
            this.tvTranX.setOnClickListener(mCallback61);
            this.tvTranY.setOnClickListener(mCallback62);
        }
        if ((dirtyFlags & 0x41020L) != 0) {
            // Written on a full rebind, a new view model, or a centerPVisible change; the
            // visibility was computed under the same mask 0x41020.
            this.ivCenterP.setVisibility(dashboardItemVMCenterPVisibleViewVISIBLEViewGONE);
        }
        // Applies the sizes resolved from isPadMode, under the same 0x40800 mask that computed
        // them, so no default zero is ever applied here.
        if ((dirtyFlags & 0x40800L) != 0) {
            // Width and height both take ivCenterPSize, so the button stays square at 50dp on a
            // pad or 40dp on a phone.
            DBExtendFunc.setLayoutHeight(this.ivCenterP, ivCenterPSize);
            DBExtendFunc.setLayoutMarginStart(this.ivCenterP, ivCenterPMarginStart);
            DBExtendFunc.setLayoutWitdh(this.ivCenterP, ivCenterPSize);
            DBExtendFunc.setViewPadding(this.ivCenterP, ivCenterPPadding);
            DBExtendFunc.setLayoutHeight(this.ivGrids, ivGridsSize);
            DBExtendFunc.setLayoutMarginEnd(this.ivGrids, ivGridsMarginEnd);
            DBExtendFunc.setLayoutWitdh(this.ivGrids, ivGridsSize);
            DBExtendFunc.setViewPadding(this.ivGrids, ivGridsPadding);
            DBExtendFunc.setLayoutHeight(this.ivOritation, ivOritationSize);
            DBExtendFunc.setLayoutMarginEnd(this.ivOritation, ivOritationMarginEnd);
            DBExtendFunc.setLayoutWitdh(this.ivOritation, ivOritationSize);
            DBExtendFunc.setViewPadding(this.ivOritation, ivOritationPadding);
            DBExtendFunc.setLayoutHeight(this.ivRevert, ivRevertSize);
            DBExtendFunc.setLayoutMarginEnd(this.ivRevert, ivRevertMarginEnd);
            DBExtendFunc.setLayoutWitdh(this.ivRevert, ivRevertSize);
            DBExtendFunc.setViewPadding(this.ivRevert, ivRevertPadding);
            DBExtendFunc.setLayoutHeight(this.ivUpload, ivUploadSize);
            DBExtendFunc.setLayoutMarginEnd(this.ivUpload, ivUploadMarginEnd);
            DBExtendFunc.setLayoutWitdh(this.ivUpload, ivUploadSize);
            DBExtendFunc.setViewPadding(this.ivUpload, ivUploadPadding);
            DBExtendFunc.setLayoutHeight(this.llFunc, llFuncHeight);
            // llFunc gets the same margin on both ends, so the row stays centred between its
            // neighbours.
            DBExtendFunc.setLayoutMarginEnd(this.llFunc, llFuncMargin);
            DBExtendFunc.setLayoutMarginStart(this.llFunc, llFuncMargin);
            // Only the root's height changes with isPadMode; its width is left to the layout.
            DBExtendFunc.setLayoutHeight(this.mboundView0, mboundView0Height);
            DBExtendFunc.setLayoutHeight(this.run, runSize);
            DBExtendFunc.setLayoutMarginStart(this.run, runMarginStart);
            DBExtendFunc.setLayoutWitdh(this.run, runSize);
            DBExtendFunc.setViewPadding(this.run, runPadding);
            // tvRotate gets padding only; unlike the other three value views, no start margin or
            // text size is set on it here.
            DBExtendFunc.setViewPadding(this.tvRotate, tvRotatePadding);
            DBExtendFunc.setLayoutMarginStart(this.tvScale, tvScaleMarginStart);
            DBExtendFunc.setViewPadding(this.tvScale, tvScalePadding);
            DBExtendFunc.setTextSize(this.tvScale, tvScaleTextSize);
            DBExtendFunc.setLayoutMarginStart(this.tvTranX, tvTranXMarginStart);
            DBExtendFunc.setViewPadding(this.tvTranX, tvTranXPadding);
            DBExtendFunc.setTextSize(this.tvTranX, tvTranXTextSize);
            DBExtendFunc.setLayoutMarginStart(this.tvTranY, tvTranYMarginStart);
            DBExtendFunc.setViewPadding(this.tvTranY, tvTranYPadding);
            DBExtendFunc.setTextSize(this.tvTranY, tvTranYTextSize);
        }
        if ((dirtyFlags & 0x41002L) != 0) {
            // The selected state follows centerPSelected; a null model or field gives false, so
            // the button shows as not selected.
            DBExtendFunc.setSelect(this.ivCenterP, dashboardItemVMCenterPSelected);
        }
        if ((dirtyFlags & 0x41040L) != 0) {
            if (getBuildSdkInt() >= 11) {
                this.ivGrids.setAlpha(dashboardItemVMGridEnableViewAlpha);
            }
            DBExtendFunc.setEnable(this.ivGrids, dashboardItemVMGridEnable);
        }
        if ((dirtyFlags & 0x41100L) != 0) {
            // Visibility and the enable state are written under separate masks, so a hidden grid
            // button still keeps its last alpha.
            this.ivGrids.setVisibility(dashboardItemVMGridVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x41004L) != 0) {
            DBExtendFunc.setSelect(this.ivGrids, dashboardItemVMGridSelected);
        }
        if ((dirtyFlags & 0x41008L) != 0) {
            this.ivOritation.setVisibility(dashboardItemVMFullscreenVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x41010L) != 0) {
            // The orientation button's selected state follows fullscreenSelected.
            DBExtendFunc.setSelect(this.ivOritation, dashboardItemVMFullscreenSelected);
        }
        if ((dirtyFlags & 0x41200L) != 0) {
            this.ivRevert.setVisibility(dashboardItemVMRevertVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x41400L) != 0) {
            // The revert button's selected state follows revertSelected, false when the field or
            // model is missing.
            DBExtendFunc.setSelect(this.ivRevert, dashboardItemVMRevertSelected);
        }
        if ((dirtyFlags & 0x44080L) != 0) {
            // Receives 0.0 when the actor is null, so the rotation text is still written for an
            // empty actor.
            BindAdapters.bindRotate(this.tvRotate, actorRotation);
        }
        if ((dirtyFlags & 0x48080L) != 0) {
            BindAdapters.bindScale(this.tvScale, actorScale);
        }
        // X and Y share bindTranset; only the view and the coordinate passed differ.
        if ((dirtyFlags & 0x50080L) != 0) {
            BindAdapters.bindTranset(this.tvTranX, actorX);
        }
        if ((dirtyFlags & 0x60080L) != 0) {
            BindAdapters.bindTranset(this.tvTranY, actorY);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        // self != null
        boolean selfJavaLangObjectNull = false;
        // self
        CmFullScreenBottomView self = mSelf;

        // sourceId is the number given to each OnClickListener in the constructor; an id outside 1
        // to 10 does nothing.
        switch(sourceId) {
            case 1: {
                // self.clickRun(view)
                selfJavaLangObjectNull = (self) != (null);
                // With no self set, the click is dropped and nothing happens.
                if (selfJavaLangObjectNull) {
                    self.clickRun(callbackArg_0);
                }
                break;
            }
            case 2: {
                // self.clickOritation()
                selfJavaLangObjectNull = (self) != (null);
                if (selfJavaLangObjectNull) {
                    // The only handler called without the clicked view; the other nine receive it.
                    self.clickOritation();
                }
                break;
            }
            case 3: {
                // self.clickCenterP(view)
                selfJavaLangObjectNull = (self) != (null);
                if (selfJavaLangObjectNull) {
                    self.clickCenterP(callbackArg_0);
                }
                break;
            }
            case 4: {
                // self.clickGuides(view)
                selfJavaLangObjectNull = (self) != (null);
                if (selfJavaLangObjectNull) {
                    // The grid button's clicks go to clickGuides.
                    self.clickGuides(callbackArg_0);
                }
                break;
            }
            case 5: {
                // self.clickGuideRotate(view)
                selfJavaLangObjectNull = (self) != (null);
                if (selfJavaLangObjectNull) {
                    // Tapping the rotation value calls clickGuideRotate with the tapped text view.
                    self.clickGuideRotate(callbackArg_0);
                }
                break;
            }
            case 6: {
                // self.clickGuideScale(view)
                selfJavaLangObjectNull = (self) != (null);
                if (selfJavaLangObjectNull) {
                    // Tapping the scale value calls clickGuideScale with the tapped text view.
                    self.clickGuideScale(callbackArg_0);
                }
                break;
            }
            case 7: {
                // self.clickGuideX(view)
                selfJavaLangObjectNull = (self) != (null);
                if (selfJavaLangObjectNull) {
                    // Tapping the X value calls clickGuideX.
                    self.clickGuideX(callbackArg_0);
                }
                break;
            }
            case 8: {
                // self.clickGuideY(view)
                selfJavaLangObjectNull = (self) != (null);
                if (selfJavaLangObjectNull) {
                    // Tapping the Y value calls clickGuideY.
                    self.clickGuideY(callbackArg_0);
                }
                break;
            }
            case 9: {
                // self.clickUpload(view)
                selfJavaLangObjectNull = (self) != (null);
                if (selfJavaLangObjectNull) {
                    // The upload button, source id 9, calls clickUpload.
                    self.clickUpload(callbackArg_0);
                }
                break;
            }
            case 10: {
                // self.clickRevert(view)
                selfJavaLangObjectNull = (self) != (null);
                if (selfJavaLangObjectNull) {
                    // Source id 10, from ivRevert, is the highest id; it calls clickRevert.
                    self.clickRevert(callbackArg_0);
                }
                break;
            }
        }
    }
}
