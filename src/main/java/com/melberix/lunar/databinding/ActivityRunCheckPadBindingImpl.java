/*
 * Binds a RunCheckViewModel to the layout's btnShare view: the model's haveWechat field sets
 * whether the button is clickable, and its shareText field sets its text. Replacing the view
 * model, or a change in either observable field, ORs a bit into mDirtyFlags and asks for a rebind.
 * executeBindings later takes and clears those bits under the object lock, then re-reads and
 * re-applies only the values whose bits are set. The constructor calls invalidateAll so that the
 * first pass reads everything.
 */
package com.melberix.lunar.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melberix.live.R;

public class ActivityRunCheckPadBindingImpl extends ActivityRunCheckPadBinding  {

    /**
     * No included layouts are bound, so mapBindings gets null for includes.
     */
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view resource ids to slots in the bindings array used by the constructor; slots 2
        // to 7 come from here, while slot 0 (root) and slot 1 (btnShare) are not in this map.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131362521, 2);
        sViewsWithIds.put(2131364079, 3);
        sViewsWithIds.put(2131363708, 4);
        sViewsWithIds.put(R.id.tv_title, 5);
        sViewsWithIds.put(2131363729, 6);
        sViewsWithIds.put(2131365094, 7);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityRunCheckPadBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings scans root into an array of 8 slots, indexes 0 to 7, which the other
        // constructor unpacks by position.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    public ActivityRunCheckPadBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observable slots, matching local field ids 0 and 1 used by
        // updateRegistration and onFieldChange; each cast must match the view type at that slot
        // index or it throws ClassCastException.
        super(bindingComponent, root, 2
            , (com.melberix.shapeableui.shape.CvShapeTextView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (com.melberix.shapeableui.shape.CvShapeImageView) bindings[4]
            , (com.melberix.shapeableui.shape.CvShapeConstraintLayout) bindings[6]
            , (com.melberix.shapeableui.shape.CvShapeImageView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.widget.TextView) bindings[5]
            );
        this.btnShare.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // invalidateAll sets flag 0x8, which passes both masks 0xd and 0xe in executeBindings, so
        // the first bind reads both fields.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x8 alone already selects every branch, so
                // earlier pending bits add nothing.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Stays true from any setVm or field change until executeBindings clears the flags.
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
        // Accepts only variable id 36 and returns false for every other id, leaving state
        // unchanged.
        if (36 == variableId) {
            setVm((com.melberix.lunar.viewmodel.mine.RunCheckViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.melberix.lunar.viewmodel.mine.RunCheckViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Flag 0x4 is in both masks, so a new view model re-reads both fields and moves the
            // listeners onto the new model's fields.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration: 0 for haveWechat, 1 for
        // shareText.
        switch (localFieldId) {
            case 0 :
                return onChangeVmHaveWechat((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeVmShareText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeVmHaveWechat(androidx.databinding.ObservableField<java.lang.Boolean> VmHaveWechat, int fieldId) {
        // Only fieldId 0 marks the field dirty and returns true to request a rebind; other ids
        // return false.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    public final boolean onChangeVmShareText(androidx.databinding.ObservableField<java.lang.String> VmShareText, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing under the lock means a change that arrives during this pass sets
        // fresh bits for the next pass and is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Starts false, so the button ends up not clickable when vm, its field or the field's
        // value is null.
        java.lang.Boolean vmHaveWechatGet = false;
        com.melberix.lunar.viewmodel.mine.RunCheckViewModel vm = mVm;
        androidx.databinding.ObservableField<java.lang.Boolean> vmHaveWechat = null;
        java.lang.String vmShareTextGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmShareText = null;

        if ((dirtyFlags & 0xfL) != 0) {
                // 0xd is 0x8, 0x4 and 0x1; a haveWechat change sets 0x1, so 0x1 & 0xd is nonzero
                // and this runs, while 0x1 & 0xe is 0 and the shareText branch is skipped.
                if ((dirtyFlags & 0xdL) != 0) {
                    if (vm != null) {
                        // read vm.haveWechat
                        vmHaveWechat = vm.getHaveWechat();
                    }
                    // Registers a listener on the current field under slot 0; when the field is
                    // null the previous registration for that slot is dropped.
                    updateRegistration(0, vmHaveWechat);


                    if (vmHaveWechat != null) {
                        // read vm.haveWechat.get()
                        vmHaveWechatGet = vmHaveWechat.get();
                    }
                }

                // 0xe is 0x8, 0x4 and 0x2, so only invalidateAll, a new vm or a shareText change
                // reach this branch.
                if ((dirtyFlags & 0xeL) != 0) {
                    if (vm != null) {
                        // read vm.shareText
                        vmShareText = vm.getShareText();
                    }
                    updateRegistration(1, vmShareText);


                    if (vmShareText != null) {
                        // read vm.shareText.get()
                        vmShareTextGet = vmShareText.get();
                    }
                }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // safeUnbox turns a null Boolean into false.
            this.btnShare.setClickable(androidx.databinding.ViewDataBinding.safeUnbox(vmHaveWechatGet));
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // Sets null text when vm or shareText is null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.btnShare, vmShareTextGet);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.haveWechat
        flag 1 (0x2L): vm.shareText
        flag 2 (0x4L): vm
        flag 3 (0x8L): invalidateAll
    flag mapping end*/
}
