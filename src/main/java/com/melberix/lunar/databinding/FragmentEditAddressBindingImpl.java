/*
 * Builds the address-form binding from an inflated view tree. A static table assigns fifteen view
 * ids to slots 1 to 15, and mapBindings fills a sixteen-slot array. The constructor passes those
 * slots to the base class and keeps slot 0, the root ConstraintLayout, as mboundView0. A 64-bit
 * dirty mask under this object's lock tracks pending work. setVm stores an AccountInfoVM, and
 * executeBindings only clears the mask.
 */
package com.melberix.lunar.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melberix.live.R;

public class FragmentEditAddressBindingImpl extends FragmentEditAddressBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots follow the order of this table. The constructor reads each slot by number, so
        // renumbering an entry means changing the matching bindings index below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.smTitle, 1);
        sViewsWithIds.put(R.id.nestScrollview, 2);
        sViewsWithIds.put(R.id.tv_name, 3);
        sViewsWithIds.put(R.id.etName, 4);
        sViewsWithIds.put(R.id.viewLineName, 5);
        sViewsWithIds.put(R.id.tvPhone, 6);
        sViewsWithIds.put(R.id.etPhone, 7);
        sViewsWithIds.put(R.id.viewLinePhone, 8);
        sViewsWithIds.put(R.id.tvDistict, 9);
        sViewsWithIds.put(R.id.etDistict, 10);
        sViewsWithIds.put(R.id.viewLineDistict, 11);
        sViewsWithIds.put(R.id.tvAddress, 12);
        sViewsWithIds.put(R.id.etAddress, 13);
        sViewsWithIds.put(R.id.tv_save, 14);
        sViewsWithIds.put(R.id.loadView, 15);
    }
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentEditAddressBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is the highest slot, 15, plus one, which leaves slot 0 for the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    public FragmentEditAddressBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Trace: R.id.etName is slot 4, and bindings[4] is the third argument, etName. tv_name is
        // slot 3, which becomes tvName. The three plain Views come from slots 11, 5 and 8, in that
        // order.
        super(bindingComponent, root, 0
            , (com.melberix.lunar.view.FontTextInputLayout) bindings[13]
            , (com.melberix.lunar.view.FontTextInputLayout) bindings[10]
            , (com.melberix.lunar.view.FontTextInputLayout) bindings[4]
            , (com.melberix.lunar.view.FontTextInputLayout) bindings[7]
            , (com.melberix.lunar.view.LoadView2) bindings[15]
            , (androidx.core.widget.NestedScrollView) bindings[2]
            , (com.melberix.lunar.view.SmTitleBar) bindings[1]
            , (com.melberix.lunar.view.FontTextView) bindings[12]
            , (com.melberix.lunar.view.FontTextView) bindings[9]
            , (com.melberix.lunar.view.FontTextView) bindings[3]
            , (com.melberix.lunar.view.FontTextView) bindings[6]
            , (com.melberix.lunar.view.FontTextView) bindings[14]
            , (android.view.View) bindings[11]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[8]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root's plain tag is cleared after mapping has read it, and setRootTag then attaches
        // this binding to the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns 0x2 rather than ORing. The field starts at -1, all bits set, and is
                // narrowed to one pending bit here.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This stays true from construction until executeBindings zeroes the mask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 36 is the generated id of the "vm" variable
        if (36 == variableId) {
            // The cast throws ClassCastException for a non-AccountInfoVM value and passes null
            // through. Any id other than 36 leaves the variable unset and returns false.
            setVm((com.melberix.lunar.viewmodel.mine.AccountInfoVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.melberix.lunar.viewmodel.mine.AccountInfoVM Vm) {
        // This only stores the reference; no dirty bit is set and no rebind is requested.
        this.mVm = Vm;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is registered (the count passed up is 0), so there is never a change
        // to report.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Zeroing under the shared lock keeps the 64-bit mask atomic and visible across
            // threads. No view property is written.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
