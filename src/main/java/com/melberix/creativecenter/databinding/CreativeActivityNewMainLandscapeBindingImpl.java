/*
 * Binds the landscape main creation screen layout. A static table gives each view id one of 34
 * array slots, mapBindings fills that array from the inflated tree, and the second constructor
 * casts each slot into the base class fields. Slot 0 is the root, slot 1 holds the included
 * waiting layout's binding, and the bcm_web and cfbv slots are ViewStubs wrapped in proxies.
 * Rebinding state is a single dirty-flag word guarded by this object's lock: invalidateAll and
 * field changes set bits, hasPendingBindings reads them, and executeBindings clears them before
 * running the included and stub child bindings.
 */
package com.melberix.creativecenter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melberix.creativecenter.BR;
import com.melberix.creativecenter.R;

public class CreativeActivityNewMainLandscapeBindingImpl extends CreativeActivityNewMainLandscapeBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;

    static {
        // There are thirty-four slots: the root at 0, the included layout at 1, and ids 2 through
        // 33 below. This count must match the 34 passed to mapBindings.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(34);
        // The root (slot 0) includes creative_rn_waiting, and that layout's binding is stored in
        // slot 1, which the constructor then passes on as creativeLoading.
        sIncludes.setIncludes(0, new String[]{"creative_rn_waiting"}, new int[]{1}, new int[]{R.layout.creative_rn_waiting});
        // Each id below gets the slot its view lands in. An id missing from this table is not
        // captured, and renumbering a slot means changing the matching bindings index in the
        // constructor as well.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.edit, 2);
        sViewsWithIds.put(R.id.left_guide_line, 3);
        sViewsWithIds.put(R.id.left, 4);
        sViewsWithIds.put(R.id.sidebar_cover, 5);
        sViewsWithIds.put(R.id.chb, 6);
        // Slot 7 holds a ViewStub, so the constructor wraps it in a ViewStubProxy instead of
        // casting it to a view. Slot 14 (cfbv) is handled the same way.
        sViewsWithIds.put(R.id.bcm_web, 7);
        sViewsWithIds.put(R.id.bottom_line, 8);
        sViewsWithIds.put(R.id.top_line, 9);
        sViewsWithIds.put(R.id.small_web_view_top, 10);
        sViewsWithIds.put(R.id.small_web_view_bottom, 11);
        sViewsWithIds.put(R.id.web_top_tools_view, 12);
        sViewsWithIds.put(R.id.web_bottom_tools_view, 13);
        sViewsWithIds.put(R.id.cfbv, 14);
        sViewsWithIds.put(R.id.line2, 15);
        sViewsWithIds.put(R.id.line_debug, 16);
        sViewsWithIds.put(R.id.middle, 17);
        sViewsWithIds.put(R.id.keyboard_guideline, 18);
        sViewsWithIds.put(R.id.cl_keyboard, 19);
        sViewsWithIds.put(R.id.cav, 20);
        sViewsWithIds.put(R.id.iv_arrow_down, 21);
        sViewsWithIds.put(R.id.ll_current_actor, 22);
        sViewsWithIds.put(R.id.iv_cut_actor_header, 23);
        sViewsWithIds.put(R.id.tv_cut_actor_name, 24);
        sViewsWithIds.put(R.id.fl_block_actor, 25);
        sViewsWithIds.put(R.id.fl_cover, 26);
        sViewsWithIds.put(R.id.view_shadow, 27);
        sViewsWithIds.put(R.id.iv_actor_list_cover, 28);
        sViewsWithIds.put(R.id.fl_debug, 29);
        sViewsWithIds.put(R.id.v_cover, 30);
        sViewsWithIds.put(R.id.vs_video, 31);
        sViewsWithIds.put(R.id.fl_progress, 32);
        sViewsWithIds.put(R.id.progress, 33);
    }

    public CreativeActivityNewMainLandscapeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root once and returns the filled Object array, which the other
        // constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds));
    }
    public CreativeActivityNewMainLandscapeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count: one observed child, the included creativeLoading
        // binding, tracked as local field 0. The arguments are positional, so their order must
        // follow the base constructor's parameters. Several share a type (Guideline, ImageView,
        // View), so a swapped pair still compiles.
        super(bindingComponent, root, 1
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[7])
            , (androidx.constraintlayout.widget.Guideline) bindings[8]
            , (com.melberix.creativecenter.customview.CmKeyboardDiscView) bindings[20]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[14])
            , (com.melberix.creativecenter.customview.CmHanshuBar) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
            , (com.melberix.creativecenter.databinding.CreativeRnWaitingBinding) bindings[1]
            , (android.widget.EditText) bindings[2]
            , (com.melberix.creativecenter.pop.CreateBlockAcotorPop) bindings[25]
            , (android.widget.FrameLayout) bindings[26]
            , (com.melberix.creativecenter.customview.CreateDebugView) bindings[29]
            , (android.widget.FrameLayout) bindings[32]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[23]
            , (androidx.constraintlayout.widget.Guideline) bindings[18]
            , (com.melberix.creativecenter.customview.CmSideBar) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            , (androidx.constraintlayout.widget.Guideline) bindings[15]
            , (androidx.constraintlayout.widget.Guideline) bindings[16]
            , (android.widget.LinearLayout) bindings[22]
            , (com.melberix.creativecenter.customview.CmDisplayRoleView) bindings[17]
            , (android.widget.ProgressBar) bindings[33]
            , (com.melberix.creativecenter.customview.CreationRootLayout) bindings[0]
            , (android.view.View) bindings[5]
            , (androidx.constraintlayout.widget.Guideline) bindings[11]
            , (androidx.constraintlayout.widget.Guideline) bindings[10]
            , (androidx.constraintlayout.widget.Guideline) bindings[9]
            , (android.widget.TextView) bindings[24]
            , (android.view.View) bindings[30]
            , (android.view.View) bindings[27]
            , (android.widget.FrameLayout) bindings[31]
            , (com.melberix.creativecenter.customview.CmStageDashboardView) bindings[13]
            , (com.melberix.creativecenter.customview.CmScreenSelectView) bindings[12]
            );
        // Registering this binding as the container links a stub's binding, once it is inflated,
        // back to this one.
        this.bcmWeb.setContainingBinding(this);
        this.cfbv.setContainingBinding(this);
        // This makes change notices from the included binding reach onFieldChange as local field
        // 0.
        setContainedBinding(this.creativeLoading);
        // Clears the tag the inflated root view carried. setRootTag then associates this binding
        // with root.
        this.rootview.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial value of mDirtyFlags with 0x2 and schedules the first
        // bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This sets only flag 1 (0x2), which is tied to no variable, and overwrites any
                // bits set earlier, such as the all-ones starting value.
                mDirtyFlags = 0x2L;
        }
        // The included binding is invalidated too, so it rebinds in the same pass.
        creativeLoading.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Own flags are checked first, then the included layout. Stub bindings are not
            // consulted here.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (creativeLoading.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Nothing is stored, and every variableId is reported as handled.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId 0, creativeLoading, is the only field. Any other id yields false and causes
        // no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeCreativeLoading((com.melberix.creativecenter.databinding.CreativeRnWaitingBinding) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeCreativeLoading(com.melberix.creativecenter.databinding.CreativeRnWaitingBinding CreativeLoading, int fieldId) {
        // Only a whole-binding change (BR._all) marks flag 0 (0x1). A specific field id returns
        // false, so the change is ignored.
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
        synchronized(this) {
            // The flags are cleared first, under the lock. A change that arrives while the
            // children execute therefore sets new bits and causes another pass instead of being
            // wiped.
            mDirtyFlags = 0;
        }
        // The included layout is always present, so it is executed without a check.
        executeBindingsOn(creativeLoading);
        // A stub has no binding until it is inflated, so each proxy is checked for null before its
        // binding is executed.
        if (bcmWeb.getBinding() != null) {
            executeBindingsOn(bcmWeb.getBinding());
        }
        if (cfbv.getBinding() != null) {
            executeBindingsOn(cfbv.getBinding());
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): creativeLoading
        flag 1 (0x2L): null
    flag mapping end*/
}
