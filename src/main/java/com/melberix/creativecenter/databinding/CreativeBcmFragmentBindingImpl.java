/*
 * Concrete binding for the BCM fragment layout. A static table assigns each view id one of 38
 * array slots, mapBindings fills the array from the inflated tree, and the three-argument
 * constructor casts the slots into the base class fields, wrapping the seven ViewStub slots in
 * ViewStubProxy objects. Construction then links every stub proxy and the included waiting layout
 * back to this binding and calls invalidateAll to schedule a first bind. Rebinding runs on one
 * dirty-flag word guarded by this object's lock: invalidations and included-layout changes set
 * bits, hasPendingBindings reads them, and executeBindings clears them and executes each child
 * binding that exists.
 */
package com.melberix.creativecenter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melberix.creativecenter.BR;
import com.melberix.creativecenter.R;

public class CreativeBcmFragmentBindingImpl extends CreativeBcmFragmentBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;

    static {
        // There are 38 slots: the root at 0, the included layout at 1, and ids 2 to 37. This
        // count, the one passed to mapBindings, and the highest index plus one must all agree.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(38);
        // Slot 0 includes creative_rn_waiting, and its binding lands in slot 1, which becomes
        // creativeLoading.
        sIncludes.setIncludes(0, new String[]{"creative_rn_waiting"}, new int[]{1}, new int[]{R.layout.creative_rn_waiting});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.edit, 2);
        sViewsWithIds.put(R.id.left_guide_line, 3);
        // Slots 4, 5, 10, 15, 16, 17 and 28 hold ViewStubs. The constructor wraps each in a proxy,
        // so adding a stub id here needs a matching proxy there.
        sViewsWithIds.put(R.id.left_view_stub, 4);
        sViewsWithIds.put(R.id.left_fragment_view_stub, 5);
        sViewsWithIds.put(R.id.sidebar_cover, 6);
        sViewsWithIds.put(R.id.bluetooth_close_layout, 7);
        sViewsWithIds.put(R.id.bluetooth_close_page_iv, 8);
        sViewsWithIds.put(R.id.chb, 9);
        sViewsWithIds.put(R.id.bcm_web, 10);
        sViewsWithIds.put(R.id.bottom_line, 11);
        sViewsWithIds.put(R.id.top_line, 12);
        sViewsWithIds.put(R.id.small_web_view_top, 13);
        sViewsWithIds.put(R.id.small_web_view_bottom, 14);
        sViewsWithIds.put(R.id.web_top_tools_view_stub, 15);
        sViewsWithIds.put(R.id.web_bottom_tools_view_stub, 16);
        sViewsWithIds.put(R.id.cfbv, 17);
        sViewsWithIds.put(R.id.line2, 18);
        sViewsWithIds.put(R.id.line_debug, 19);
        sViewsWithIds.put(R.id.middle, 20);
        sViewsWithIds.put(R.id.keyboard_guideline, 21);
        sViewsWithIds.put(R.id.cl_keyboard, 22);
        sViewsWithIds.put(R.id.cav, 23);
        sViewsWithIds.put(R.id.iv_arrow_down, 24);
        sViewsWithIds.put(R.id.ll_current_actor, 25);
        sViewsWithIds.put(R.id.iv_cut_actor_header, 26);
        sViewsWithIds.put(R.id.tv_cut_actor_name, 27);
        sViewsWithIds.put(R.id.fl_revoke_redo_view_stub, 28);
        sViewsWithIds.put(R.id.fl_block_actor, 29);
        sViewsWithIds.put(R.id.fl_cover, 30);
        sViewsWithIds.put(R.id.view_shadow, 31);
        sViewsWithIds.put(R.id.iv_actor_list_cover, 32);
        sViewsWithIds.put(R.id.fl_debug, 33);
        sViewsWithIds.put(R.id.v_cover, 34);
        sViewsWithIds.put(R.id.vs_video, 35);
        sViewsWithIds.put(R.id.fl_progress, 36);
        sViewsWithIds.put(R.id.progress, 37);
    }

    public CreativeBcmFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // For example, the view whose id the table maps to 12 ends up in bindings[12], which the
        // constructor passes as topLine.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 38, sIncludes, sViewsWithIds));
    }

    public CreativeBcmFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is observed: creativeLoading, as field 0. The arguments follow the base
        // constructor order, not the table order. For example, bindings[14] goes to
        // smallWebViewBottom before bindings[13] goes to smallWebViewTop.
        super(bindingComponent, root, 1
                , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[10])
                , (android.widget.FrameLayout) bindings[7]
                , (android.widget.ImageView) bindings[8]
                , (androidx.constraintlayout.widget.Guideline) bindings[11]
                , (com.melberix.creativecenter.customview.CmKeyboardDiscView) bindings[23]
                , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[17])
                , (com.melberix.creativecenter.customview.CmHanshuBar) bindings[9]
                , (android.widget.FrameLayout) bindings[22]
                , (com.melberix.creativecenter.databinding.CreativeRnWaitingBinding) bindings[1]
                , (android.widget.EditText) bindings[2]
                , (com.melberix.creativecenter.pop.CreateBlockAcotorPop) bindings[29]
                , (android.widget.FrameLayout) bindings[30]
                , (com.melberix.creativecenter.customview.CreateDebugView) bindings[33]
                , (android.widget.FrameLayout) bindings[36]
                , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[28])
                , (android.widget.ImageView) bindings[32]
                , (android.widget.ImageView) bindings[24]
                , (android.widget.ImageView) bindings[26]
                , (androidx.constraintlayout.widget.Guideline) bindings[21]
                , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[5])
                , (androidx.constraintlayout.widget.Guideline) bindings[3]
                , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[4])
                , (androidx.constraintlayout.widget.Guideline) bindings[18]
                , (androidx.constraintlayout.widget.Guideline) bindings[19]
                , (android.widget.LinearLayout) bindings[25]
                , (com.melberix.creativecenter.customview.CmDisplayRoleView) bindings[20]
                , (android.widget.ProgressBar) bindings[37]
                , (com.melberix.creativecenter.customview.CreationRootLayout) bindings[0]
                , (android.view.View) bindings[6]
                , (androidx.constraintlayout.widget.Guideline) bindings[14]
                , (androidx.constraintlayout.widget.Guideline) bindings[13]
                , (androidx.constraintlayout.widget.Guideline) bindings[12]
                , (android.widget.TextView) bindings[27]
                , (android.view.View) bindings[34]
                , (android.view.View) bindings[31]
                , (android.widget.FrameLayout) bindings[35]
                , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[16])
                , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[15])
        );
        // Each stub proxy is told its containing binding, so the binding it creates on inflation
        // is attached to this one. All seven proxies get this, not only the first two.
        this.bcmWeb.setContainingBinding(this);
        this.cfbv.setContainingBinding(this);
        // This routes change notices from the included binding to onFieldChange as local field 0.
        setContainedBinding(this.creativeLoading);
        this.flRevokeRedoViewStub.setContainingBinding(this);
        this.leftFragmentViewStub.setContainingBinding(this);
        this.leftViewStub.setContainingBinding(this);
        // Clears the root view's tag. setRootTag then associates this binding with root.
        this.rootLayout.setTag(null);
        this.webBottomToolsViewStub.setContainingBinding(this);
        this.webTopToolsViewStub.setContainingBinding(this);
        setRootTag(root);
        // Overwrites the all-ones initial mDirtyFlags with 0x2 and requests the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Flag 1 (0x2) is tied to no variable, but setting it alone still makes
            // hasPendingBindings return true until the next execution.
            mDirtyFlags = 0x2L;
        }
        // The included binding is invalidated as well, so both rebind together.
        creativeLoading.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Own flags are checked first, then the included binding. None of the seven stub
            // bindings is polled.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Nothing is stored, and every variable id returns true.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 exists. Any other id returns false and triggers no rebind.
        switch (localFieldId) {
            case 0:
                return onChangeCreativeLoading((com.melberix.creativecenter.databinding.CreativeRnWaitingBinding) object, fieldId);
        }
        return false;
    }

    public final boolean onChangeCreativeLoading(com.melberix.creativecenter.databinding.CreativeRnWaitingBinding CreativeLoading, int fieldId) {
        // BR._all marks flag 0 (0x1). Any other field id returns false and is ignored.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Clearing before executing the children means a change posted during this pass leaves
            // a fresh bit and leads to another pass.
            mDirtyFlags = 0;
        }
        // The included binding always exists, so it runs without a check.
        executeBindingsOn(creativeLoading);
        // Stub bindings exist only after inflation, so each of the seven proxies is null-checked
        // before it is executed.
        if (bcmWeb.getBinding() != null) {
            executeBindingsOn(bcmWeb.getBinding());
        }
        if (cfbv.getBinding() != null) {
            executeBindingsOn(cfbv.getBinding());
        }
        if (flRevokeRedoViewStub.getBinding() != null) {
            executeBindingsOn(flRevokeRedoViewStub.getBinding());
        }
        if (leftFragmentViewStub.getBinding() != null) {
            executeBindingsOn(leftFragmentViewStub.getBinding());
        }
        if (leftViewStub.getBinding() != null) {
            executeBindingsOn(leftViewStub.getBinding());
        }
        if (webBottomToolsViewStub.getBinding() != null) {
            executeBindingsOn(webBottomToolsViewStub.getBinding());
        }
        if (webTopToolsViewStub.getBinding() != null) {
            executeBindingsOn(webTopToolsViewStub.getBinding());
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): creativeLoading
        flag 1 (0x2L): null
    flag mapping end*/
}
