/*
 * Binds the fragment variant of the main creative layout. A static table maps 30 view ids plus one
 * included loading layout to slots in a 32-entry array, and the constructor casts each slot into
 * the typed field it belongs to. A dirty-flag word, guarded by the instance lock, records pending
 * work. With no variables declared, a binding pass only forwards the rebind to the included
 * loading binding and to the two view stubs once they exist. invalidateAll, hasPendingBindings and
 * executeBindings each consult the included binding as well, so the loading layout is kept in step
 * with this one.
 */
package com.melberix.creativecenter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melberix.creativecenter.BR;
import com.melberix.creativecenter.R;

public class CreativeActivityNewMainForFragmentBindingImpl extends CreativeActivityNewMainForFragmentBinding  {

    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Sized 32: slot 0 is the root, slot 1 the included loading layout, and slots 2 through 31
        // the id-mapped views, so a new id entry needs a larger array here and in the constructor
        // call.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(32);
        // The include of creative_rn_waiting under the root goes into slot 1, which the
        // constructor casts to CreativeRnWaitingBinding.
        sIncludes.setIncludes(0, 
            new String[] {"creative_rn_waiting"},
            new int[] {1},
            new int[] { R.layout.creative_rn_waiting});
        // Each id maps to the slot the constructor reads; for example R.id.middle_guideline lands
        // in slot 3 and is passed on as a plain View, and R.id.back in slot 19 is passed as the
        // first ImageView.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.edit, 2);
        sViewsWithIds.put(R.id.middle_guideline, 3);
        sViewsWithIds.put(R.id.left, 4);
        sViewsWithIds.put(R.id.sidebar_cover, 5);
        sViewsWithIds.put(R.id.chb, 6);
        sViewsWithIds.put(R.id.bcm_web, 7);
        sViewsWithIds.put(R.id.bottom_line, 8);
        sViewsWithIds.put(R.id.top_line, 9);
        sViewsWithIds.put(R.id.cfbv, 10);
        sViewsWithIds.put(R.id.ll_current_actor, 11);
        sViewsWithIds.put(R.id.iv_cut_actor_header, 12);
        sViewsWithIds.put(R.id.tv_cut_actor_name, 13);
        sViewsWithIds.put(R.id.cl_keyboard, 14);
        sViewsWithIds.put(R.id.cav, 15);
        sViewsWithIds.put(R.id.iv_arrow_down, 16);
        sViewsWithIds.put(R.id.middle, 17);
        sViewsWithIds.put(R.id.fl_revoke_redo, 18);
        sViewsWithIds.put(R.id.back, 19);
        sViewsWithIds.put(R.id.restore, 20);
        sViewsWithIds.put(R.id.block_back, 21);
        sViewsWithIds.put(R.id.block_restore, 22);
        sViewsWithIds.put(R.id.fl_block_actor, 23);
        sViewsWithIds.put(R.id.fl_cover, 24);
        sViewsWithIds.put(R.id.view_shadow, 25);
        sViewsWithIds.put(R.id.iv_actor_list_cover, 26);
        sViewsWithIds.put(R.id.fl_debug, 27);
        sViewsWithIds.put(R.id.v_cover, 28);
        sViewsWithIds.put(R.id.vs_video, 29);
        sViewsWithIds.put(R.id.fl_progress, 30);
        sViewsWithIds.put(R.id.progress, 31);
    }

    public CreativeActivityNewMainForFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills the 32-entry array in one walk of the tree under root, using both
        // static tables.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }
    public CreativeActivityNewMainForFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields, which is the included binding at local id
        // 0. Arguments are matched to the parent's parameters by position, so each slot and cast
        // must line up with the table above. Slots 7 and 10 are ViewStubs and are wrapped in
        // ViewStubProxy, since their views exist only after inflation.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[19]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[7])
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[22]
            , (androidx.constraintlayout.widget.Guideline) bindings[8]
            , (com.melberix.creativecenter.customview.CmKeyboardDiscView) bindings[15]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[10])
            , (com.melberix.creativecenter.customview.CmHanshuBar) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (com.melberix.creativecenter.databinding.CreativeRnWaitingBinding) bindings[1]
            , (android.widget.EditText) bindings[2]
            , (com.melberix.creativecenter.pop.CreateBlockAcotorPop) bindings[23]
            , (android.widget.FrameLayout) bindings[24]
            , (com.melberix.creativecenter.customview.CreateDebugView) bindings[27]
            , (android.widget.FrameLayout) bindings[30]
            , (android.widget.FrameLayout) bindings[18]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[12]
            , (com.melberix.creativecenter.customview.CmSideBarForFragment) bindings[4]
            , (android.widget.LinearLayout) bindings[11]
            , (com.melberix.creativecenter.customview.CmDisplayRoleView) bindings[17]
            , (android.view.View) bindings[3]
            , (android.widget.ProgressBar) bindings[31]
            , (android.widget.ImageView) bindings[20]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.view.View) bindings[5]
            , (androidx.constraintlayout.widget.Guideline) bindings[9]
            , (android.widget.TextView) bindings[13]
            , (android.view.View) bindings[28]
            , (android.view.View) bindings[25]
            , (android.widget.FrameLayout) bindings[29]
            );
        // Linking each stub proxy to this binding ties a binding made at inflation time to this
        // parent, so executeBindings can reach it through getBinding.
        this.bcmWeb.setContainingBinding(this);
        this.cfbv.setContainingBinding(this);
        // Registers the loading binding as a child whose rebinds follow this one's.
        setContainedBinding(this.creativeLoading);
        // Removes the mapping tag from the root layout view, then tags root with this binding for
        // later lookup from the view.
        this.rootview.setTag(null);
        setRootTag(root);
        // Starts the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only flag 1, the full-invalidation bit, replacing whatever was there,
                // including the all-ones starting value.
                mDirtyFlags = 0x2L;
        }
        // Passing the invalidation down keeps the included loading layout in step with a full
        // rebind.
        creativeLoading.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending work is reported if this binding has any flag set or the included binding
            // has work of its own.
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
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 is the only observed field; any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeCreativeLoading((com.melberix.creativecenter.databinding.CreativeRnWaitingBinding) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeCreativeLoading(com.melberix.creativecenter.databinding.CreativeRnWaitingBinding CreativeLoading, int fieldId) {
        // Only a whole-object change (BR._all) of the loading binding sets flag 0; any narrower
        // change returns false without touching the flags.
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
            // Clearing the flags before running the children means a change that arrives during
            // the pass sets a new bit and triggers another rebind.
            mDirtyFlags = 0;
        }
        androidx.databinding.ViewDataBinding.executeBindingsOn(creativeLoading);
        // The proxy's binding stays null until its stub is inflated, so uninflated stubs are
        // skipped.
        if(bcmWeb.getBinding() != null) {
            executeBindingsOn(bcmWeb.getBinding());
        }
        if(cfbv.getBinding() != null) {
            executeBindingsOn(cfbv.getBinding());
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist in this layout, so every id is accepted, the value is ignored and
        // true is returned.
        return true;
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): creativeLoading
        flag 1 (0x2L): null
    flag mapping end*/
}
