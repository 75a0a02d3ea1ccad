/*
 * Concrete binding for the address-editing pad layout. A static table maps fifteen view ids to
 * slots 1 to 15, and mapBindings fills a 16-slot array from the inflated tree, with slot 0 holding
 * the root ConstraintLayout. The constructor hands those slots to the base class. Dirty flags,
 * read and written under the instance lock, record whether a rebind is pending: invalidateAll sets
 * them and executeBindings clears them. The single variable, the AccountInfoVM with id 36, is
 * stored but never read when bindings execute, so no view is updated from it.
 */
package com.melberix.lunar.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melberix.live.R;

public class FragmentEditAddressPadBindingImpl extends FragmentEditAddressPadBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers here fix the array positions the constructor reads; for example
        // R.id.cardView maps to 3, so bindings[3] is the one cast to CardView.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.smTitle, 1);
        sViewsWithIds.put(R.id.nestScrollview, 2);
        sViewsWithIds.put(R.id.cardView, 3);
        sViewsWithIds.put(R.id.tv_name, 4);
        sViewsWithIds.put(R.id.et_name, 5);
        sViewsWithIds.put(R.id.tv_phone, 6);
        sViewsWithIds.put(R.id.et_phone, 7);
        sViewsWithIds.put(R.id.tv_distict, 8);
        sViewsWithIds.put(R.id.et_distict, 9);
        sViewsWithIds.put(R.id.rightAddressArrow, 10);
        sViewsWithIds.put(R.id.tv_address, 11);
        sViewsWithIds.put(R.id.et_address, 12);
        sViewsWithIds.put(R.id.viewPhone, 13);
        sViewsWithIds.put(R.id.tv_save, 14);
        sViewsWithIds.put(R.id.loadView, 15);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentEditAddressPadBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is the array size: slot 0 for the root plus the fifteen mapped ids; no included
        // layouts are declared, so sIncludes is null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    public FragmentEditAddressPadBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are tracked, which matches
        // onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[3]
            , (com.melberix.lunar.view.FontTextInputLayout) bindings[12]
            , (com.melberix.lunar.view.FontTextInputLayout) bindings[9]
            , (com.melberix.lunar.view.FontTextInputLayout) bindings[5]
            , (com.melberix.lunar.view.FontTextInputLayout) bindings[7]
            , (com.melberix.lunar.view.LoadView2) bindings[15]
            , (androidx.core.widget.NestedScrollView) bindings[2]
            , (android.widget.ImageView) bindings[10]
            , (com.melberix.lunar.view.SmTitleBar) bindings[1]
            , (com.melberix.lunar.view.FontTextView) bindings[11]
            , (com.melberix.lunar.view.FontTextView) bindings[8]
            , (com.melberix.lunar.view.FontTextView) bindings[4]
            , (com.melberix.lunar.view.FontTextView) bindings[6]
            , (com.melberix.lunar.view.FontTextView) bindings[14]
            , (android.view.View) bindings[13]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root layout's tag is cleared, then setRootTag associates root with this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The field initializer has already set every flag bit; invalidateAll narrows the flags to
        // 0x2 and schedules a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending, including the 0x2 left by the constructor until
            // executeBindings runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 36 is accepted; any other id leaves state untouched and returns false, telling
        // the caller the variable does not belong to this layout.
        if (36 == variableId) {
            setVm((com.melberix.lunar.viewmodel.mine.AccountInfoVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.melberix.lunar.viewmodel.mine.AccountInfoVM Vm) {
        // Stores the reference only: no dirty bit is set and no rebind is requested.
        this.mVm = Vm;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // There are no expressions to evaluate, so executing bindings only clears every
            // pending flag.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
