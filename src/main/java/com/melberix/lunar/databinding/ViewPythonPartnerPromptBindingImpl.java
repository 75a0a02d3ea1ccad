/*
 * Concrete binding for the prompt layout, built from an array of root views, which fills the
 * eleven view fields from the array that mapBindings returns and keeps a one-bit dirty flag. The
 * layout declares no variables or observed fields, so binding work is only bookkeeping on that
 * flag. invalidateAll sets the flag and schedules a rebind, executeBindings clears it, and
 * hasPendingBindings reports whether it is set. The constructor calls invalidateAll last, so a new
 * instance reports pending bindings until the scheduled executeBindings runs.
 */
package com.melberix.lunar.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ViewPythonPartnerPromptBindingImpl extends ViewPythonPartnerPromptBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view resource ids to slots in the bindings array: mapBindings fills slots 3 to 10
        // by id, while slots 0 to 2 are not in the table and are found from view tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131364521, 3);
        sViewsWithIds.put(2131364451, 4);
        sViewsWithIds.put(2131365762, 5);
        sViewsWithIds.put(2131365733, 6);
        sViewsWithIds.put(2131365761, 7);
        sViewsWithIds.put(2131364867, 8);
        sViewsWithIds.put(2131364258, 9);
        sViewsWithIds.put(2131363200, 10);
    }

    public ViewPythonPartnerPromptBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View[] root) {
        // 11 is the length of the bindings array, one slot for each view field, indexes 0 to 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    public ViewPythonPartnerPromptBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View[] root, Object[] bindings) {
        // The casts must follow the superclass parameter order, and each index must match the
        // table; for example finish takes slot 10, the last slot put in sViewsWithIds. The 0 means
        // no observed fields.
        super(bindingComponent, root[0], 0
            , (com.melberix.lunar.view.FontTextView) bindings[10]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.ImageView) bindings[4]
            , (com.melberix.lunar.view.FontTextView) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            , (com.melberix.lunar.view.FontTextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[0]
            );
        // These three views were found by tag, so their tags are cleared; setRootTag then tags the
        // root views with this binding, which lets DataBindingUtil look the binding up from a view
        // later.
        this.llButtons.setTag(null);
        this.popBottomBg.setTag(null);
        this.topBg.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag bit this class uses, so any nonzero value means a rebind is
                // pending.
                mDirtyFlags = 0x1L;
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
        // No variables are declared, so the method returns true for any id and stores nothing.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // The only binding work is clearing the flag, under the same lock that invalidateAll and
        // hasPendingBindings use.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
