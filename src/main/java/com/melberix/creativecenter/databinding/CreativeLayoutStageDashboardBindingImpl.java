/*
 * Binds a stage dashboard layout to four variables: a pad-mode flag, a StageDashboardItemVM whose
 * ObservableField<Boolean> values drive the visibility, alpha, enabled and selected state of four
 * image buttons, an ActorVO whose rotation, scale, x and y feed four text views, and a
 * CmStageDashboardView that receives clicks. Setters and observable change callbacks only OR bits
 * into mDirtyFlags and request a rebind. executeBindings later copies those bits, clears them,
 * reads only the values the set bits need and writes only the views those bits cover. Pad mode
 * picks between two sets of dimension resources, and click listeners carrying numeric source ids
 * are dispatched through _internalCallbackOnClick to the current self view.
 */
package com.melberix.creativecenter.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.melberix.creativecenter.BR;
import com.melberix.creativecenter.R;
import com.melberix.creativecenter.customview.CmStageDashboardView;
import com.melberix.creativecenter.dbfunc.BindAdapters;
import com.melberix.creativecenter.dbfunc.DBExtendFunc;
import com.melberix.creativecenter.generated.callback.OnClickListener;
import com.melberix.creativecenter.vm.StageDashboardItemVM;
import com.melberix.creativestore.bean.ActorVO;

/**
 * Implements OnClickListener.Listener so each of the eight click listeners can call back into
 * _internalCallbackOnClick with its own source id.
 */
public class CreativeLayoutStageDashboardBindingImpl extends CreativeLayoutStageDashboardBinding implements OnClickListener.Listener {

    /**
     * Both stay null and are passed to mapBindings: there are no included layouts and no extra
     * id-only views, so every view here comes from the bindings array.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    public final ConstraintLayout mboundView0;
    // listeners
    public final View.OnClickListener mCallback89;
    /**
     * Each listener is created once in the constructor with a fixed source id from 1 to 8. The
     * numeric suffix is not that id: mCallback92 carries id 8 and serves tvTranY.
     */
    public final View.OnClickListener mCallback92;
    public final View.OnClickListener mCallback87;
    public final View.OnClickListener mCallback86;
    public final View.OnClickListener mCallback90;
    public final View.OnClickListener mCallback88;
    public final View.OnClickListener mCallback91;
    public final View.OnClickListener mCallback85;

    public CreativeLayoutStageDashboardBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Pulls ten views, indexes 0 to 9, out of the inflated root, then hands the array to the
        // constructor below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    public CreativeLayoutStageDashboardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 11 is the number of observable slots, local field ids 0 to 10, that updateRegistration
        // and onFieldChange share. bindings[1] to bindings[9] are passed by position to the parent
        // constructor.
        super(bindingComponent, root, 11
            , (ImageView) bindings[1]
            , (ImageView) bindings[3]
            , (ImageView) bindings[2]
            , (ImageView) bindings[4]
            , (LinearLayout) bindings[5]
            , (TextView) bindings[6]
            , (TextView) bindings[7]
            , (TextView) bindings[8]
            , (TextView) bindings[9]
            );
        // Clears the tag each bound view carried in the layout, so the tag is free for other use.
        this.ivCenterP.setTag(null);
        this.ivGrids.setTag(null);
        this.ivOritation.setTag(null);
        this.ivRevert.setTag(null);
        this.llFunc.setTag(null);
        // bindings[0] is the root layout, held in this class so its tag can be cleared like the
        // others.
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvRotate.setTag(null);
        this.tvScale.setTag(null);
        this.tvTranX.setTag(null);
        this.tvTranY.setTag(null);
        // Stores this binding on the root view so the binding can be found from that view later.
        setRootTag(root);
        // listeners
        mCallback89 = new OnClickListener(this, 5);
        // Source ids match the views they are attached to in executeBindings: 1 ivCenterP, 2
        // ivOritation, 3 ivGrids, 4 ivRevert, 5 tvRotate, 6 tvScale, 7 tvTranX, 8 tvTranY.
        mCallback92 = new OnClickListener(this, 8);
        mCallback87 = new OnClickListener(this, 3);
        mCallback86 = new OnClickListener(this, 2);
        mCallback90 = new OnClickListener(this, 6);
        mCallback88 = new OnClickListener(this, 4);
        mCallback91 = new OnClickListener(this, 7);
        mCallback85 = new OnClickListener(this, 1);
        // This must come after the listeners are created. The first executeBindings pass attaches
        // them under the 0x40000 bit that invalidateAll sets, and a null listener there would
        // leave a view without clicks.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40000 is included in every mask tested in executeBindings, so the next pass
                // re-reads every variable and rewrites every view. It is also the only bit that
                // attaches the click listeners. Assigning it, rather than ORing it in, drops
                // pending bits because this one bit already covers them.
                mDirtyFlags = 0x40000L;
                mDirtyFlags_1 = 0x0L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit in either word means some change has not yet been written to the views.
            // The check runs under the same lock the setters use.
            if (mDirtyFlags != 0) {
                return true;
            }
            if (mDirtyFlags_1 != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Dispatches a variable id to its typed setter and reports whether this layout knows it.
        // An unknown id returns false with no side effects. A known id with a value of the wrong
        // type throws ClassCastException from the cast.
        boolean variableSet = true;
        if (BR.isPadMode == variableId) {
            setIsPadMode((Boolean) variable);
        }
        else if (BR.dashboardItemVM == variableId) {
            setDashboardItemVM((StageDashboardItemVM) variable);
        }
        else if (BR.self == variableId) {
            setSelf((CmStageDashboardView) variable);
        }
        else if (BR.actor == variableId) {
            setActor((ActorVO) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsPadMode(Boolean IsPadMode) {
        // isPadMode is not observed, so a change reaches the views only through this setter. It
        // marks bit 0x800, and the next pass recomputes every pad-dependent dimension.
        this.mIsPadMode = IsPadMode;
        synchronized(this) {
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(BR.isPadMode);
        super.requestRebind();
    }
    @Override
    public void setDashboardItemVM(StageDashboardItemVM DashboardItemVM) {
        // Nothing is registered here. Every model mask in executeBindings includes 0x1000, so the
        // next pass re-reads all ten fields of the new model and moves each registration slot onto
        // that model's ObservableField.
        this.mDashboardItemVM = DashboardItemVM;
        synchronized(this) {
            mDirtyFlags |= 0x1000L;
        }
        notifyPropertyChanged(BR.dashboardItemVM);
        super.requestRebind();
    }
    @Override
    public void setSelf(CmStageDashboardView Self) {
        // Bit 0x2000 appears in no mask in executeBindings. The click handlers read mSelf when a
        // click happens, so changing the target needs no view update.
        this.mSelf = Self;
        synchronized(this) {
            mDirtyFlags |= 0x2000L;
        }
        notifyPropertyChanged(BR.self);
        super.requestRebind();
    }
    @Override
    public void setActor(ActorVO Actor) {
        // Registers the new actor under slot 7, replacing the previous registration, so its
        // property notices arrive in onFieldChange case 7. Bit 0x80 is in all four actor masks, so
        // x, y, scale and rotation are all re-read.
        updateRegistration(7, Actor);
        this.mActor = Actor;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.actor);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: slots 0 to 6 and 8 to 10 hold the
        // model's ObservableFields and slot 7 holds the actor. A true result means the binding
        // needs a rebind. An id outside 0 to 10 falls through to false.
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
        return false;
    }
    public final boolean onChangeDashboardItemVMCenterPEnable(ObservableField<Boolean> DashboardItemVMCenterPEnable, int fieldId) {
        // Only a whole-object change counts, because ObservableField reports set() as BR._all. Any
        // other field id returns false, so no rebind is requested.
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x1 matches the 0x41001 masks, which re-read centerPEnable and then
                    // reapply both the alpha and the enabled state of ivCenterP.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeDashboardItemVMCenterPSelected(ObservableField<Boolean> DashboardItemVMCenterPSelected, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x2 leads only to the selected state of ivCenterP.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeDashboardItemVMGridSelected(ObservableField<Boolean> DashboardItemVMGridSelected, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x4 leads only to the selected state of ivGrids.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeDashboardItemVMFullscreenVisible(ObservableField<Boolean> DashboardItemVMFullscreenVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x8 drives the visibility of ivOritation, which is the view tied to the
                    // model's fullscreen fields.
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeDashboardItemVMFullscreenSelected(ObservableField<Boolean> DashboardItemVMFullscreenSelected, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x10 drives the selected state of ivOritation.
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeDashboardItemVMCenterPVisible(ObservableField<Boolean> DashboardItemVMCenterPVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x20 drives the visibility of ivCenterP.
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeDashboardItemVMGridEnable(ObservableField<Boolean> DashboardItemVMGridEnable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x40 drives both the alpha and the enabled state of ivGrids.
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeActor(ActorVO Actor, int fieldId) {
        // BR._all marks 0x80, which every actor mask includes, so all four values are refreshed. A
        // single named property marks only its own bit.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BR.rotation) {
            synchronized(this) {
                    // For example, a rotation change sets 0x4000. Of the four actor masks only
                    // 0x44080 matches it, so only tvRotate is rewritten and x, y and scale are
                    // neither read nor applied.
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
        // Any other actor property id is ignored and does not trigger a rebind.
        return false;
    }
    public final boolean onChangeDashboardItemVMGridVisible(ObservableField<Boolean> DashboardItemVMGridVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x100 drives ivGrids visibility. Its slot is 8, not 7, because 7 belongs
                    // to the actor.
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeDashboardItemVMRevertVisible(ObservableField<Boolean> DashboardItemVMRevertVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x200 drives ivRevert visibility.
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeDashboardItemVMRevertSelected(ObservableField<Boolean> DashboardItemVMRevertSelected, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x400 drives ivRevert selected state.
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the pending bits under the lock. A change that arrives while views are
        // being written sets fresh bits and asks for another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
            mDirtyFlags_1 = 0;
        }
        // Each variable is read once into a local, so one pass works with a single value even if a
        // setter runs meanwhile.
        Boolean isPadMode = mIsPadMode;
        StageDashboardItemVM dashboardItemVM = mDashboardItemVM;
        ActorVO actor = mActor;
        // These defaults reach a view only if its block is skipped. Each value that is written is
        // computed under the same mask that guards its write, so a skipped computation never feeds
        // a write.
        float tvTranXPadding = 0;
        float ivCenterPPadding = 0;
        float llFuncHeight = 0;
        float ivRevertMarginBottom = 0;
        float ivCenterPSize = 0;
        float tvTranYPadding = 0;
        float ivRevertSize = 0;
        float tvTranYTextSize = 0;
        float ivRevertMarginEnd = 0;
        float tvTranYMarginStart = 0;
        float tvScaleTextSize = 0;
        float tvTranXMarginStart = 0;
        float tvRotatePadding = 0;
        float ivGridsMarginEnd = 0;
        float llFuncMarginHorizontal = 0;
        float ivOritationMarginEnd = 0;
        float ivCenterPMargin = 0;
        float tvTranXTextSize = 0;
        float tvScalePadding = 0;
        float ivGridsPadding = 0;
        float ivOritationSize = 0;
        float ivOritationPadding = 0;
        float tvScaleMarginStart = 0;
        float ivRevertPadding = 0;
        float ivGridsSize = 0;
        float llFuncMarginBottom = 0;
        boolean dashboardItemVMCenterPEnableGetValue = false;
        float ivCenterPAlpha = 0;
        boolean dashboardItemVMCenterPSelectedGetValue = false;
        boolean dashboardItemVMGridSelectedGetValue = false;
        int dashboardItemVMFullscreenVisibleViewVISIBLEViewGONE = 0;
        boolean dashboardItemVMFullscreenSelectedGetValue = false;
        int dashboardItemVMCenterPVisibleViewVISIBLEViewGONE = 0;
        boolean dashboardItemVMGridEnableGetValue = false;
        float ivGridsAlpha = 0;
        int dashboardItemVMGridVisibleViewVISIBLEViewGONE = 0;
        int dashboardItemVMRevertVisibleViewVISIBLEViewGONE = 0;
        boolean dashboardItemVMRevertSelectedGetValue = false;
        double actorRotation = 0.0;
        double actorScale = 0.0;
        double actorX = 0.0;
        double actorY = 0.0;

        // Runs on a pad-mode change or a full invalidation. safeUnbox turns a null isPadMode into
        // false, giving the non-pad dimensions. getDimension returns pixels as a float: in pad
        // mode ivCenterP takes its width and height from creative_dimen_48dp, and otherwise from
        // creative_dimen_36dp.
        if ((dirtyFlags & 0x40800L) != 0) {
                // read isPadMode
                boolean isPadModeGetValue = ViewDataBinding.safeUnbox(isPadMode);

                if(isPadModeGetValue) {
                        dirtyFlags |= 0x100000L;
                        dirtyFlags |= 0x400000L;
                        dirtyFlags |= 0x1000000L;
                        dirtyFlags |= 0x10000000L;
                        dirtyFlags |= 0x40000000L;
                        dirtyFlags |= 0x100000000L;
                        dirtyFlags |= 0x400000000L;
                        dirtyFlags |= 0x1000000000L;
                        dirtyFlags |= 0x4000000000L;
                        dirtyFlags |= 0x10000000000L;
                        dirtyFlags |= 0x40000000000L;
                        dirtyFlags |= 0x100000000000L;
                        dirtyFlags |= 0x400000000000L;
                        dirtyFlags |= 0x1000000000000L;
                        dirtyFlags |= 0x10000000000000L;
                        dirtyFlags |= 0x100000000000000L;
                        dirtyFlags |= 0x400000000000000L;
                        dirtyFlags |= 0x1000000000000000L;
                        dirtyFlags |= 0x4000000000000000L;
                }
                else {
                        dirtyFlags |= 0x80000L;
                        dirtyFlags |= 0x200000L;
                        dirtyFlags |= 0x800000L;
                        dirtyFlags |= 0x8000000L;
                        dirtyFlags |= 0x20000000L;
                        dirtyFlags |= 0x80000000L;
                        dirtyFlags |= 0x200000000L;
                        dirtyFlags |= 0x800000000L;
                        dirtyFlags |= 0x2000000000L;
                        dirtyFlags |= 0x8000000000L;
                        dirtyFlags |= 0x20000000000L;
                        dirtyFlags |= 0x80000000000L;
                        dirtyFlags |= 0x200000000000L;
                        dirtyFlags |= 0x800000000000L;
                        dirtyFlags |= 0x8000000000000L;
                        dirtyFlags |= 0x80000000000000L;
                        dirtyFlags |= 0x200000000000000L;
                        dirtyFlags |= 0x800000000000000L;
                        dirtyFlags |= 0x2000000000000000L;
                        dirtyFlags |= 0x8000000000000000L;
                }

                // read isPadMode ? @dimen/creative_dimen_9dp : @dimen/creative_dimen_4dp
                tvTranXPadding = ((isPadModeGetValue) ? (tvTranX.getResources().getDimension(R.dimen.creative_dimen_9dp)) : (tvTranX.getResources().getDimension(R.dimen.creative_dimen_4dp)));
                // read isPadMode ? @dimen/creative_dimen_10dp : @dimen/creative_dimen_8dp
                ivCenterPPadding = ((isPadModeGetValue) ? (ivCenterP.getResources().getDimension(R.dimen.creative_dimen_10dp)) : (ivCenterP.getResources().getDimension(R.dimen.creative_dimen_8dp)));
                // read isPadMode ? @dimen/creative_dimen_40dp : @dimen/creative_dimen_30dp
                llFuncHeight = ((isPadModeGetValue) ? (llFunc.getResources().getDimension(R.dimen.creative_dimen_40dp)) : (llFunc.getResources().getDimension(R.dimen.creative_dimen_30dp)));
                // read isPadMode ? @dimen/creative_dimen_16dp : @dimen/creative_dimen_8dp
                ivRevertMarginBottom = ((isPadModeGetValue) ? (ivRevert.getResources().getDimension(R.dimen.creative_dimen_16dp)) : (ivRevert.getResources().getDimension(R.dimen.creative_dimen_8dp)));
                // read isPadMode ? @dimen/creative_dimen_48dp : @dimen/creative_dimen_36dp
                ivCenterPSize = ((isPadModeGetValue) ? (ivCenterP.getResources().getDimension(R.dimen.creative_dimen_48dp)) : (ivCenterP.getResources().getDimension(R.dimen.creative_dimen_36dp)));
                // read isPadMode ? @dimen/creative_dimen_9dp : @dimen/creative_dimen_4dp
                tvTranYPadding = ((isPadModeGetValue) ? (tvTranY.getResources().getDimension(R.dimen.creative_dimen_9dp)) : (tvTranY.getResources().getDimension(R.dimen.creative_dimen_4dp)));
                // read isPadMode ? @dimen/creative_dimen_48dp : @dimen/creative_dimen_36dp
                ivRevertSize = ((isPadModeGetValue) ? (ivRevert.getResources().getDimension(R.dimen.creative_dimen_48dp)) : (ivRevert.getResources().getDimension(R.dimen.creative_dimen_36dp)));
                // read isPadMode ? @dimen/creative_dimen_18dp : @dimen/creative_dimen_14dp
                tvTranYTextSize = ((isPadModeGetValue) ? (tvTranY.getResources().getDimension(R.dimen.creative_dimen_18dp)) : (tvTranY.getResources().getDimension(R.dimen.creative_dimen_14dp)));
                // read isPadMode ? @dimen/creative_dimen_82dp : @dimen/creative_dimen_64dp
                ivRevertMarginEnd = ((isPadModeGetValue) ? (ivRevert.getResources().getDimension(R.dimen.creative_dimen_82dp)) : (ivRevert.getResources().getDimension(R.dimen.creative_dimen_64dp)));
                // read isPadMode ? @dimen/creative_dimen_8dp : @dimen/creative_dimen_6dp
                tvTranYMarginStart = ((isPadModeGetValue) ? (tvTranY.getResources().getDimension(R.dimen.creative_dimen_8dp)) : (tvTranY.getResources().getDimension(R.dimen.creative_dimen_6dp)));
                // read isPadMode ? @dimen/creative_dimen_18dp : @dimen/creative_dimen_14dp
                tvScaleTextSize = ((isPadModeGetValue) ? (tvScale.getResources().getDimension(R.dimen.creative_dimen_18dp)) : (tvScale.getResources().getDimension(R.dimen.creative_dimen_14dp)));
                // read isPadMode ? @dimen/creative_dimen_8dp : @dimen/creative_dimen_6dp
                tvTranXMarginStart = ((isPadModeGetValue) ? (tvTranX.getResources().getDimension(R.dimen.creative_dimen_8dp)) : (tvTranX.getResources().getDimension(R.dimen.creative_dimen_6dp)));
                // read isPadMode ? @dimen/creative_dimen_9dp : @dimen/creative_dimen_4dp
                tvRotatePadding = ((isPadModeGetValue) ? (tvRotate.getResources().getDimension(R.dimen.creative_dimen_9dp)) : (tvRotate.getResources().getDimension(R.dimen.creative_dimen_4dp)));
                // read isPadMode ? @dimen/creative_dimen_82dp : @dimen/creative_dimen_64dp
                ivGridsMarginEnd = ((isPadModeGetValue) ? (ivGrids.getResources().getDimension(R.dimen.creative_dimen_82dp)) : (ivGrids.getResources().getDimension(R.dimen.creative_dimen_64dp)));
                // read isPadMode ? @dimen/creative_dimen_16dp : @dimen/creative_dimen_8dp
                llFuncMarginHorizontal = ((isPadModeGetValue) ? (llFunc.getResources().getDimension(R.dimen.creative_dimen_16dp)) : (llFunc.getResources().getDimension(R.dimen.creative_dimen_8dp)));
                // read isPadMode ? @dimen/creative_dimen_16dp : @dimen/creative_dimen_8dp
                ivOritationMarginEnd = ((isPadModeGetValue) ? (ivOritation.getResources().getDimension(R.dimen.creative_dimen_16dp)) : (ivOritation.getResources().getDimension(R.dimen.creative_dimen_8dp)));
                // read isPadMode ? @dimen/creative_dimen_16dp : @dimen/creative_dimen_8dp
                ivCenterPMargin = ((isPadModeGetValue) ? (ivCenterP.getResources().getDimension(R.dimen.creative_dimen_16dp)) : (ivCenterP.getResources().getDimension(R.dimen.creative_dimen_8dp)));
                // read isPadMode ? @dimen/creative_dimen_18dp : @dimen/creative_dimen_14dp
                tvTranXTextSize = ((isPadModeGetValue) ? (tvTranX.getResources().getDimension(R.dimen.creative_dimen_18dp)) : (tvTranX.getResources().getDimension(R.dimen.creative_dimen_14dp)));
                // read isPadMode ? @dimen/creative_dimen_9dp : @dimen/creative_dimen_4dp
                tvScalePadding = ((isPadModeGetValue) ? (tvScale.getResources().getDimension(R.dimen.creative_dimen_9dp)) : (tvScale.getResources().getDimension(R.dimen.creative_dimen_4dp)));
                // read isPadMode ? @dimen/creative_dimen_10dp : @dimen/creative_dimen_8dp
                ivGridsPadding = ((isPadModeGetValue) ? (ivGrids.getResources().getDimension(R.dimen.creative_dimen_10dp)) : (ivGrids.getResources().getDimension(R.dimen.creative_dimen_8dp)));
                // read isPadMode ? @dimen/creative_dimen_48dp : @dimen/creative_dimen_36dp
                ivOritationSize = ((isPadModeGetValue) ? (ivOritation.getResources().getDimension(R.dimen.creative_dimen_48dp)) : (ivOritation.getResources().getDimension(R.dimen.creative_dimen_36dp)));
                // read isPadMode ? @dimen/creative_dimen_10dp : @dimen/creative_dimen_8dp
                ivOritationPadding = ((isPadModeGetValue) ? (ivOritation.getResources().getDimension(R.dimen.creative_dimen_10dp)) : (ivOritation.getResources().getDimension(R.dimen.creative_dimen_8dp)));
                // read isPadMode ? @dimen/creative_dimen_8dp : @dimen/creative_dimen_6dp
                tvScaleMarginStart = ((isPadModeGetValue) ? (tvScale.getResources().getDimension(R.dimen.creative_dimen_8dp)) : (tvScale.getResources().getDimension(R.dimen.creative_dimen_6dp)));
                // read isPadMode ? @dimen/creative_dimen_10dp : @dimen/creative_dimen_8dp
                ivRevertPadding = ((isPadModeGetValue) ? (ivRevert.getResources().getDimension(R.dimen.creative_dimen_10dp)) : (ivRevert.getResources().getDimension(R.dimen.creative_dimen_8dp)));
                // read isPadMode ? @dimen/creative_dimen_48dp : @dimen/creative_dimen_36dp
                ivGridsSize = ((isPadModeGetValue) ? (ivGrids.getResources().getDimension(R.dimen.creative_dimen_48dp)) : (ivGrids.getResources().getDimension(R.dimen.creative_dimen_36dp)));
                // read isPadMode ? @dimen/creative_dimen_80dp : @dimen/creative_dimen_52dp
                llFuncMarginBottom = ((isPadModeGetValue) ? (llFunc.getResources().getDimension(R.dimen.creative_dimen_80dp)) : (llFunc.getResources().getDimension(R.dimen.creative_dimen_52dp)));
        }

        // 0x4177f covers the ten model field bits, the model itself (0x1000) and full
        // invalidation. Each inner check is 0x41000 plus its own bit, so replacing the model
        // re-reads every field while a single field change re-reads only that field.
        if ((dirtyFlags & 0x4177fL) != 0) {

                if ((dirtyFlags & 0x41001L) != 0) {
                        // read dashboardItemVM.centerPEnable
                        ObservableField<Boolean> dashboardItemVMCenterPEnable = (dashboardItemVM != null) ? dashboardItemVM.getCenterPEnable() : null;
                        // Moves slot 0 onto the current field, so a later set() on it comes back
                        // through onFieldChange case 0. With a null model the field is null and
                        // safeUnbox yields false, giving alpha 0.3f.
                        updateRegistration(0, dashboardItemVMCenterPEnable);
                        dashboardItemVMCenterPEnableGetValue = ViewDataBinding.safeUnbox((dashboardItemVMCenterPEnable != null) ? dashboardItemVMCenterPEnable.get() : null);
                        // read dashboardItemVM.centerPEnable ? 1.0f : 0.3f
                        ivCenterPAlpha = ((dashboardItemVMCenterPEnableGetValue) ? (1.0f) : (0.3f));
                }

                if ((dirtyFlags & 0x41002L) != 0) {
                        // read dashboardItemVM.centerPSelected
                        ObservableField<Boolean> dashboardItemVMCenterPSelected = (dashboardItemVM != null) ? dashboardItemVM.getCenterPSelected() : null;
                        // Slot 1 follows the same pattern. A null model or a null value reads as
                        // not selected.
                        updateRegistration(1, dashboardItemVMCenterPSelected);
                        dashboardItemVMCenterPSelectedGetValue = ViewDataBinding.safeUnbox((dashboardItemVMCenterPSelected != null) ? dashboardItemVMCenterPSelected.get() : null);
                }

                if ((dirtyFlags & 0x41004L) != 0) {
                        // read dashboardItemVM.gridSelected
                        ObservableField<Boolean> dashboardItemVMGridSelected = (dashboardItemVM != null) ? dashboardItemVM.getGridSelected() : null;
                        updateRegistration(2, dashboardItemVMGridSelected);
                        dashboardItemVMGridSelectedGetValue = ViewDataBinding.safeUnbox((dashboardItemVMGridSelected != null) ? dashboardItemVMGridSelected.get() : null);
                }

                // Visibility maps true to VISIBLE, and false or a missing model to GONE, so a
                // hidden button takes no layout space.
                if ((dirtyFlags & 0x41008L) != 0) {
                        // read dashboardItemVM.fullscreenVisible
                        ObservableField<Boolean> dashboardItemVMFullscreenVisible = (dashboardItemVM != null) ? dashboardItemVM.getFullscreenVisible() : null;
                        updateRegistration(3, dashboardItemVMFullscreenVisible);
                        boolean dashboardItemVMFullscreenVisibleGetValue = ViewDataBinding.safeUnbox((dashboardItemVMFullscreenVisible != null) ? dashboardItemVMFullscreenVisible.get() : null);
                        // read dashboardItemVM.fullscreenVisible ? View.VISIBLE : View.GONE
                        dashboardItemVMFullscreenVisibleViewVISIBLEViewGONE = ((dashboardItemVMFullscreenVisibleGetValue) ? (View.VISIBLE) : (View.GONE));
                }

                if ((dirtyFlags & 0x41010L) != 0) {
                        // read dashboardItemVM.fullscreenSelected
                        ObservableField<Boolean> dashboardItemVMFullscreenSelected = (dashboardItemVM != null) ? dashboardItemVM.getFullscreenSelected() : null;
                        updateRegistration(4, dashboardItemVMFullscreenSelected);
                        dashboardItemVMFullscreenSelectedGetValue = ViewDataBinding.safeUnbox((dashboardItemVMFullscreenSelected != null) ? dashboardItemVMFullscreenSelected.get() : null);
                }

                // The same visibility mapping, applied to ivCenterP.
                if ((dirtyFlags & 0x41020L) != 0) {
                        // read dashboardItemVM.centerPVisible
                        ObservableField<Boolean> dashboardItemVMCenterPVisible = (dashboardItemVM != null) ? dashboardItemVM.getCenterPVisible() : null;
                        updateRegistration(5, dashboardItemVMCenterPVisible);
                        boolean dashboardItemVMCenterPVisibleGetValue = ViewDataBinding.safeUnbox((dashboardItemVMCenterPVisible != null) ? dashboardItemVMCenterPVisible.get() : null);
                        if(dashboardItemVMCenterPVisibleGetValue) {
                                dirtyFlags |= 0x40000000000000L;
                        }
                        else {
                                dirtyFlags |= 0x20000000000000L;
                        }
                        // read dashboardItemVM.centerPVisible ? View.VISIBLE : View.GONE
                        dashboardItemVMCenterPVisibleViewVISIBLEViewGONE = ((dashboardItemVMCenterPVisibleGetValue) ? (View.VISIBLE) : (View.GONE));
                }

                // A disabled grid button is drawn at 0.3f alpha and an enabled one at 1.0f, and
                // the same boolean is also passed to setEnable below.
                if ((dirtyFlags & 0x41040L) != 0) {
                        // read dashboardItemVM.gridEnable
                        ObservableField<Boolean> dashboardItemVMGridEnable = (dashboardItemVM != null) ? dashboardItemVM.getGridEnable() : null;
                        updateRegistration(6, dashboardItemVMGridEnable);
                        dashboardItemVMGridEnableGetValue = ViewDataBinding.safeUnbox((dashboardItemVMGridEnable != null) ? dashboardItemVMGridEnable.get() : null);
                        // read dashboardItemVM.gridEnable ? 1.0f : 0.3f
                        ivGridsAlpha = ((dashboardItemVMGridEnableGetValue) ? (1.0f) : (0.3f));
                }

                if ((dirtyFlags & 0x41100L) != 0) {
                        // read dashboardItemVM.gridVisible
                        ObservableField<Boolean> dashboardItemVMGridVisible = (dashboardItemVM != null) ? dashboardItemVM.getGridVisible() : null;
                        // Slot 8 is used here because slot 7 holds the actor registration.
                        updateRegistration(8, dashboardItemVMGridVisible);
                        boolean dashboardItemVMGridVisibleGetValue = ViewDataBinding.safeUnbox((dashboardItemVMGridVisible != null) ? dashboardItemVMGridVisible.get() : null);
                        if(dashboardItemVMGridVisibleGetValue) {
                                dirtyFlags |= 0x4000000L;
                        }
                        else {
                                dirtyFlags |= 0x2000000L;
                        }
                        // read dashboardItemVM.gridVisible ? View.VISIBLE : View.GONE
                        dashboardItemVMGridVisibleViewVISIBLEViewGONE = ((dashboardItemVMGridVisibleGetValue) ? (View.VISIBLE) : (View.GONE));
                }

                if ((dirtyFlags & 0x41200L) != 0) {
                        // read dashboardItemVM.revertVisible
                        ObservableField<Boolean> dashboardItemVMRevertVisible = (dashboardItemVM != null) ? dashboardItemVM.getRevertVisible() : null;
                        updateRegistration(9, dashboardItemVMRevertVisible);
                        boolean dashboardItemVMRevertVisibleGetValue = ViewDataBinding.safeUnbox((dashboardItemVMRevertVisible != null) ? dashboardItemVMRevertVisible.get() : null);
                        if(dashboardItemVMRevertVisibleGetValue) {
                                dirtyFlags |= 0x4000000000000L;
                        }
                        else {
                                dirtyFlags |= 0x2000000000000L;
                        }
                        // read dashboardItemVM.revertVisible ? View.VISIBLE : View.GONE
                        dashboardItemVMRevertVisibleViewVISIBLEViewGONE = ((dashboardItemVMRevertVisibleGetValue) ? (View.VISIBLE) : (View.GONE));
                }

                if ((dirtyFlags & 0x41400L) != 0) {
                        // read dashboardItemVM.revertSelected
                        ObservableField<Boolean> dashboardItemVMRevertSelected = (dashboardItemVM != null) ? dashboardItemVM.getRevertSelected() : null;
                        updateRegistration(10, dashboardItemVMRevertSelected);
                        dashboardItemVMRevertSelectedGetValue = ViewDataBinding.safeUnbox((dashboardItemVMRevertSelected != null) ? dashboardItemVMRevertSelected.get() : null);
                }
        }

        // Entered for a new actor (0x80), a full invalidation or any single property bit. Each
        // value is read only when its own mask matches and otherwise stays 0, and the matching
        // write block uses that same mask. A null actor yields 0 for all four values.
        if ((dirtyFlags & 0x7c080L) != 0) {
                // read actor.x, actor
                actorX = (((dirtyFlags & 0x50080L) != 0) ? (((actor != null) ? actor.getX() : 0)) : ((double) 0));
                // read actor.y, actor
                actorY = (((dirtyFlags & 0x60080L) != 0) ? (((actor != null) ? actor.getY() : 0)) : ((double) 0));
                // read actor.scale, actor
                actorScale = (((dirtyFlags & 0x48080L) != 0) ? (((actor != null) ? actor.getScale() : 0)) : ((double) 0));
                // read actor.rotation, actor
                actorRotation = (((dirtyFlags & 0x44080L) != 0) ? (((actor != null) ? actor.getRotation() : 0)) : ((double) 0));
        }
        // batch finished

        if ((dirtyFlags & 0x41001L) != 0) {
                // api target 11
                if(getBuildSdkInt() >= 11) {

                        // Alpha is set behind an SDK check, while the enabled state on the next
                        // line is applied either way.
                        this.ivCenterP.setAlpha(ivCenterPAlpha);
                }
                DBExtendFunc.setEnable(this.ivCenterP, dashboardItemVMCenterPEnableGetValue);
        }
        // Listeners are attached only on a full invalidation, which the constructor triggers, so
        // later partial passes do not reattach them.
        if ((dirtyFlags & 0x40000L) != 0) {

                this.ivCenterP.setOnClickListener(mCallback85);
                this.ivGrids.setOnClickListener(mCallback87);
                this.ivOritation.setOnClickListener(mCallback86);
                this.ivRevert.setOnClickListener(mCallback88);
                this.tvRotate.setOnClickListener(mCallback89);
                this.tvScale.setOnClickListener(mCallback90);
                this.tvTranX.setOnClickListener(mCallback91);
                this.tvTranY.setOnClickListener(mCallback92);
        }
        if ((dirtyFlags & 0x41020L) != 0) {

                this.ivCenterP.setVisibility(dashboardItemVMCenterPVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x40800L) != 0) {

                // Every pad-dependent dimension is applied in one block because one flag chooses
                // them all. Each size is used for both width and height, ivCenterPMargin for both
                // bottom and start margins, and llFuncMarginHorizontal for both start and end
                // margins.
                DBExtendFunc.setLayoutHeight(this.ivCenterP, ivCenterPSize);
                DBExtendFunc.setLayoutMarginBottom(this.ivCenterP, ivCenterPMargin);
                DBExtendFunc.setLayoutMarginStart(this.ivCenterP, ivCenterPMargin);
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
                DBExtendFunc.setLayoutMarginBottom(this.ivRevert, ivRevertMarginBottom);
                DBExtendFunc.setLayoutMarginEnd(this.ivRevert, ivRevertMarginEnd);
                DBExtendFunc.setLayoutWitdh(this.ivRevert, ivRevertSize);
                DBExtendFunc.setViewPadding(this.ivRevert, ivRevertPadding);
                DBExtendFunc.setLayoutHeight(this.llFunc, llFuncHeight);
                DBExtendFunc.setLayoutMarginBottom(this.llFunc, llFuncMarginBottom);
                DBExtendFunc.setLayoutMarginEnd(this.llFunc, llFuncMarginHorizontal);
                DBExtendFunc.setLayoutMarginStart(this.llFunc, llFuncMarginHorizontal);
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

                DBExtendFunc.setSelect(this.ivCenterP, dashboardItemVMCenterPSelectedGetValue);
        }
        if ((dirtyFlags & 0x41040L) != 0) {
                // api target 11
                if(getBuildSdkInt() >= 11) {

                        this.ivGrids.setAlpha(ivGridsAlpha);
                }
                DBExtendFunc.setEnable(this.ivGrids, dashboardItemVMGridEnableGetValue);
        }
        if ((dirtyFlags & 0x41100L) != 0) {

                this.ivGrids.setVisibility(dashboardItemVMGridVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x41004L) != 0) {

                DBExtendFunc.setSelect(this.ivGrids, dashboardItemVMGridSelectedGetValue);
        }
        // ivOritation takes its visibility and selected state from the model's fullscreen fields.
        if ((dirtyFlags & 0x41008L) != 0) {

                this.ivOritation.setVisibility(dashboardItemVMFullscreenVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x41010L) != 0) {

                DBExtendFunc.setSelect(this.ivOritation, dashboardItemVMFullscreenSelectedGetValue);
        }
        if ((dirtyFlags & 0x41200L) != 0) {

                this.ivRevert.setVisibility(dashboardItemVMRevertVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x41400L) != 0) {

                DBExtendFunc.setSelect(this.ivRevert, dashboardItemVMRevertSelectedGetValue);
        }
        // Each actor value is written to its own text view only when its mask matches, so a change
        // to one property does not rewrite the other texts.
        if ((dirtyFlags & 0x44080L) != 0) {

                BindAdapters.bindRotate(this.tvRotate, actorRotation);
        }
        if ((dirtyFlags & 0x48080L) != 0) {

                BindAdapters.bindScale(this.tvScale, actorScale);
        }
        if ((dirtyFlags & 0x50080L) != 0) {

                // tvTranX and tvTranY share bindTranset and receive x and y respectively.
                BindAdapters.bindTranset(this.tvTranX, actorX);
        }
        if ((dirtyFlags & 0x60080L) != 0) {

                BindAdapters.bindTranset(this.tvTranY, actorY);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // Runs when a listener fires: sourceId picks the action, and mSelf is read at click time,
        // so a click while no self is set does nothing.
        switch(sourceId) {
            // Source 8, attached to tvTranY.
            case 8: {
                // localize variables for thread safety
                // self
                CmStageDashboardView self = mSelf;
                // self != null
                boolean selfJavaLangObjectNull = (self != null);

                // mSelf is read into a local once, so a concurrent setSelf cannot make the null
                // check and the call see different objects.
                if (selfJavaLangObjectNull) {

                    self.clickGuideY(callbackArg_0);
                }
                break;
            }
            // Source 7, attached to tvTranX.
            case 7: {
                // localize variables for thread safety
                // self
                CmStageDashboardView self = mSelf;
                // self != null
                boolean selfJavaLangObjectNull = (self != null);

                if (selfJavaLangObjectNull) {

                    self.clickGuideX(callbackArg_0);
                }
                break;
            }
            // Source 6, attached to tvScale.
            case 6: {
                // localize variables for thread safety
                // self
                CmStageDashboardView self = mSelf;
                // self != null
                boolean selfJavaLangObjectNull = (self != null);

                if (selfJavaLangObjectNull) {

                    self.clickGuideScale(callbackArg_0);
                }
                break;
            }
            // Source 5, attached to tvRotate.
            case 5: {
                // localize variables for thread safety
                // self
                CmStageDashboardView self = mSelf;
                // self != null
                boolean selfJavaLangObjectNull = (self != null);

                if (selfJavaLangObjectNull) {

                    self.clickGuideRotate(callbackArg_0);
                }
                break;
            }
            // Source 4, attached to ivRevert.
            case 4: {
                // localize variables for thread safety
                // self
                CmStageDashboardView self = mSelf;
                // self != null
                boolean selfJavaLangObjectNull = (self != null);

                if (selfJavaLangObjectNull) {

                    self.clickRevert(callbackArg_0);
                }
                break;
            }
            // Source 3, attached to ivGrids.
            case 3: {
                // localize variables for thread safety
                // self
                CmStageDashboardView self = mSelf;
                // self != null
                boolean selfJavaLangObjectNull = (self != null);

                if (selfJavaLangObjectNull) {

                    self.clickGuides(callbackArg_0);
                }
                break;
            }
            // Source 2, attached to ivOritation. This is the only handler called without the
            // clicked view.
            case 2: {
                // localize variables for thread safety
                // self
                CmStageDashboardView self = mSelf;
                // self != null
                boolean selfJavaLangObjectNull = (self != null);

                if (selfJavaLangObjectNull) {

                    self.clickOritation();
                }
                break;
            }
            // Source 1, attached to ivCenterP.
            case 1: {
                // localize variables for thread safety
                // self
                CmStageDashboardView self = mSelf;
                // self != null
                boolean selfJavaLangObjectNull = (self != null);

                if (selfJavaLangObjectNull) {

                    self.clickCenterP(callbackArg_0);
                }
                break;
            }
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /**
     * Both words start with every bit set until the constructor's invalidateAll narrows
     * mDirtyFlags to 0x40000 and zeroes this one.
     */
    public long mDirtyFlags_1 = 0xffffffffffffffffL;
}
