/*
 * Binds the main creative screen layout. A static table maps the layout's view ids and its one
 * included loading layout to slots in an array, and the constructor casts each slot into its typed
 * field. A dirty-flag word, read and written under the instance lock, records when pending
 * bindings must run. The layout declares no variables, so a binding pass only passes the rebind on
 * to the included loading binding and to the two view stubs once they are inflated.
 */
package com.melberix.creativecenter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melberix.creativecenter.BR;
import com.melberix.creativecenter.R;

public class CreativeActivityNewMainBindingImpl extends CreativeActivityNewMainBinding  {

    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The array has 28 slots: slot 0 is the root layout, slot 1 the included loading layout,
        // and slots 2 through 27 the id-mapped views below, so the size must grow with each new
        // entry.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(28);
        // Under the root (slot 0), the include of creative_rn_waiting goes into slot 1, where the
        // constructor reads it as a CreativeRnWaitingBinding.
        sIncludes.setIncludes(0, 
            new String[] {"creative_rn_waiting"},
            new int[] {1},
            new int[] { R.layout.creative_rn_waiting});
        // Each view id maps to a slot in the bindings array, and that slot must match the index
        // the constructor casts; for example R.id.edit lands in slot 2 and is passed on as the
        // EditText.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.edit, 2);
        sViewsWithIds.put(R.id.left, 3);
        sViewsWithIds.put(R.id.sidebar_cover, 4);
        sViewsWithIds.put(R.id.chb, 5);
        sViewsWithIds.put(R.id.bcm_web, 6);
        sViewsWithIds.put(R.id.bottom_line, 7);
        sViewsWithIds.put(R.id.top_line, 8);
        sViewsWithIds.put(R.id.cfbv, 9);
        sViewsWithIds.put(R.id.ll_current_actor, 10);
        sViewsWithIds.put(R.id.iv_cut_actor_header, 11);
        sViewsWithIds.put(R.id.tv_cut_actor_name, 12);
        sViewsWithIds.put(R.id.cl_keyboard, 13);
        sViewsWithIds.put(R.id.cav, 14);
        sViewsWithIds.put(R.id.iv_arrow_down, 15);
        sViewsWithIds.put(R.id.line2, 16);
        sViewsWithIds.put(R.id.line_debug, 17);
        sViewsWithIds.put(R.id.middle, 18);
        sViewsWithIds.put(R.id.fl_block_actor, 19);
        sViewsWithIds.put(R.id.fl_cover, 20);
        sViewsWithIds.put(R.id.view_shadow, 21);
        sViewsWithIds.put(R.id.iv_actor_list_cover, 22);
        sViewsWithIds.put(R.id.fl_debug, 23);
        sViewsWithIds.put(R.id.v_cover, 24);
        sViewsWithIds.put(R.id.vs_video, 25);
        sViewsWithIds.put(R.id.fl_progress, 26);
        sViewsWithIds.put(R.id.progress, 27);
    }

    public CreativeActivityNewMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root once and fills a 28-entry array using the two
        // static tables, and the three-argument constructor then reads that array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }
    public CreativeActivityNewMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields, which is the included loading binding at
        // local id 0. Every argument is taken by position, so its slot and cast must agree with
        // the tables above. Slots 6 and 9 hold ViewStubs and are wrapped in ViewStubProxy, because
        // their content exists only after inflation.
        super(bindingComponent, root, 1
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[6])
            , (androidx.constraintlayout.widget.Guideline) bindings[7]
            , (com.melberix.creativecenter.customview.CmKeyboardDiscView) bindings[14]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[9])
            , (com.melberix.creativecenter.customview.CmHanshuBar) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (com.melberix.creativecenter.databinding.CreativeRnWaitingBinding) bindings[1]
            , (android.widget.EditText) bindings[2]
            , (com.melberix.creativecenter.pop.CreateBlockAcotorPop) bindings[19]
            , (android.widget.FrameLayout) bindings[20]
            , (com.melberix.creativecenter.customview.CreateDebugView) bindings[23]
            , (android.widget.FrameLayout) bindings[26]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[11]
            , (com.melberix.creativecenter.customview.CmSideBar) bindings[3]
            , (androidx.constraintlayout.widget.Guideline) bindings[16]
            , (androidx.constraintlayout.widget.Guideline) bindings[17]
            , (android.widget.LinearLayout) bindings[10]
            , (com.melberix.creativecenter.customview.CmDisplayRoleView) bindings[18]
            , (android.widget.ProgressBar) bindings[27]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.view.View) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[8]
            , (android.widget.TextView) bindings[12]
            , (android.view.View) bindings[24]
            , (android.view.View) bindings[21]
            , (android.widget.FrameLayout) bindings[25]
            );
        // Linking both stub proxies to this binding ties any binding made when a stub inflates to
        // this parent, and executeBindings later reaches it through getBinding.
        this.bcmWeb.setContainingBinding(this);
        this.cfbv.setContainingBinding(this);
        // Registers the included binding as a child so that its rebinds are coordinated with this
        // one.
        setContainedBinding(this.creativeLoading);
        // Clears the layout tag that mapping used on the root view, then tags the root with this
        // binding so it can be looked up from the view later.
        this.rootview.setTag(null);
        setRootTag(root);
        // Forces a first binding pass so that the included layout and any inflated stub get bound.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only flag 1, the bit for a full invalidation, is set; on the first call this
                // replaces the all-ones starting value.
                mDirtyFlags = 0x2L;
        }
        // The included binding is invalidated too, so a full rebind also reaches the loading
        // layout.
        creativeLoading.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This binding's own flags are checked first, under the lock; the included binding is
            // asked only afterwards, outside it.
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
        // Only local field 0, the included loading binding, is observed; any other id reports no
        // change.
        switch (localFieldId) {
            case 0 :
                return onChangeCreativeLoading((com.melberix.creativecenter.databinding.CreativeRnWaitingBinding) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeCreativeLoading(com.melberix.creativecenter.databinding.CreativeRnWaitingBinding CreativeLoading, int fieldId) {
        // Only a whole-object change (BR._all) sets flag 0; a change to a single property of the
        // loading binding returns false and leaves the flags alone.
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
            // The flags are cleared before the child bindings run, so a change reported during
            // this pass sets a fresh bit rather than being wiped.
            mDirtyFlags = 0;
        }
        androidx.databinding.ViewDataBinding.executeBindingsOn(creativeLoading);
        // getBinding stays null until the stub is inflated, so an uninflated stub is skipped.
        if(bcmWeb.getBinding() != null) {
            executeBindingsOn(bcmWeb.getBinding());
        }
        if(cfbv.getBinding() != null) {
            executeBindingsOn(cfbv.getBinding());
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // With no variables declared, every id is accepted, the value is ignored and true is
        // returned.
        return true;
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): creativeLoading
        flag 1 (0x2L): null
    flag mapping end*/
}
