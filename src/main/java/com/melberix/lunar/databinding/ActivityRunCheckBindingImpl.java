/*
 * Binds btnShare to a RunCheckViewModel. The button's clickability follows vm.haveWechat and its
 * text follows vm.shareText. setVm and changes to either observable set bits in mDirtyFlags and
 * request a rebind. executeBindings then snapshots the bits, re-registers listeners on the current
 * observables and writes only the properties whose bits are set. Bit 0x1 is haveWechat, 0x2 is
 * shareText, 0x4 is vm and 0x8 is a full refresh. The mask 0xd covers clickability and 0xe covers
 * text, so vm or full-refresh changes touch both.
 */
package com.melberix.lunar.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.melberix.lunar.R;
import com.melberix.lunar.viewmodel.mine.RunCheckViewModel;
import com.melberix.shapeableui.shape.CvShapeConstraintLayout;
import com.melberix.shapeableui.shape.CvShapeImageView;
import com.melberix.shapeableui.shape.CvShapeTextView;

public class ActivityRunCheckBindingImpl extends ActivityRunCheckBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These id-bearing views take slots 2 to 6; btnShare takes slot 1 without an entry here,
        // because mapBindings finds it by its binding tag, which the constructor clears.
        sViewsWithIds.put(R.id.cl_bg, 2);
        sViewsWithIds.put(R.id.iv_top_bg, 3);
        sViewsWithIds.put(R.id.iv_back, 4);
        sViewsWithIds.put(R.id.iv_btn_bg, 5);
        sViewsWithIds.put(R.id.rv_run_check, 6);
    }
    @NonNull
    public final ConstraintLayout mboundView0;

    public ActivityRunCheckBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public ActivityRunCheckBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields: slot 0 observes vm.haveWechat and slot 1 observes vm.shareText,
        // matching the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (CvShapeTextView) bindings[1]
            , (ConstraintLayout) bindings[2]
            , (CvShapeImageView) bindings[4]
            , (CvShapeConstraintLayout) bindings[5]
            , (CvShapeImageView) bindings[3]
            , (RecyclerView) bindings[6]
            );
        this.btnShare.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 lies in both masks 0xd and 0xe, so a full invalidation rewrites both
                // clickability and text.
                mDirtyFlags = 0x8L;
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
        // 36 is the variable id that setVm also passes to notifyPropertyChanged; any other id is
        // reported as not set.
        if (36 == variableId) {
            setVm((RunCheckViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable RunCheckViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // 0x4 lies in both masks, so a new model, or a null one, refreshes both button
            // properties.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(36);
        // Schedules executeBindings rather than running it now.
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration in executeBindings.
        switch (localFieldId) {
            case 0 :
                return onChangeVmHaveWechat((ObservableField<Boolean>) object, fieldId);
            case 1 :
                return onChangeVmShareText((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeVmHaveWechat(ObservableField<Boolean> VmHaveWechat, int fieldId) {
        // Only fieldId 0, the whole-value change that ObservableField reports on set, marks the
        // binding dirty.
        if (fieldId == 0) {
            synchronized(this) {
                    // 0x1 is only in 0xd, so a haveWechat change recomputes clickability and
                    // leaves the text alone.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeVmShareText(ObservableField<String> VmShareText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // 0x2 is only in 0xe, so a shareText change updates only the text.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the lock means changes arriving during this pass
            // set fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String vmShareTextGet = null;
        RunCheckViewModel vm = mVm;
        boolean vmHaveWechatGetBoolean = false;
        Boolean vmHaveWechatGet = null;
        ObservableField<Boolean> vmHaveWechat = null;
        ObservableField<String> vmShareText = null;

        // 0xf covers all four bits, so any dirty state reads the model.
        if ((dirtyFlags & 0xfL) != 0) {


            if ((dirtyFlags & 0xdL) != 0) {

                    if (vm != null) {
                        // read vm.haveWechat
                        vmHaveWechat = vm.getHaveWechat();
                    }
                    // Registering with a null observable drops the listener held in slot 0, so a
                    // replaced or null model stops reporting haveWechat changes.
                    updateRegistration(0, vmHaveWechat);


                    // A null model, field or value leaves vmHaveWechatGet null, and safeUnbox
                    // turns that into false, so the button is made unclickable.
                    if (vmHaveWechat != null) {
                        // read vm.haveWechat.get()
                        vmHaveWechatGet = vmHaveWechat.get();
                    }


                    // read ViewDataBinding.safeUnbox(vm.haveWechat.get())
                    vmHaveWechatGetBoolean = ViewDataBinding.safeUnbox(vmHaveWechatGet);
            }
            if ((dirtyFlags & 0xeL) != 0) {

                    if (vm != null) {
                        // read vm.shareText
                        vmShareText = vm.getShareText();
                    }
                    // Same registration step for slot 1; a null observable removes the previous
                    // shareText listener.
                    updateRegistration(1, vmShareText);


                    // A null model or field leaves the text null, which clears the button text.
                    if (vmShareText != null) {
                        // read vm.shareText.get()
                        vmShareTextGet = vmShareText.get();
                    }
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // Runs only for bits 0x1, 0x4 or 0x8; for example, flags of 0x2 alone skip it.
            this.btnShare.setClickable(vmHaveWechatGetBoolean);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // Runs only for bits 0x2, 0x4 or 0x8; the adapter skips setText when the new text
            // matches the current one.
            TextViewBindingAdapter.setText(this.btnShare, vmShareTextGet);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.haveWechat
        flag 1 (0x2L): vm.shareText
        flag 2 (0x4L): vm
        flag 3 (0x8L): null
    flag mapping end*/
}
