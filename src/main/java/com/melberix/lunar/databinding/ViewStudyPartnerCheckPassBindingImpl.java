/*
 * Concrete binding built from an array of root views. sViewsWithIds is null here, so no view is
 * located by id: mapBindings fills all five slots from view tags, and the constructor clears every
 * field's tag before tagging the roots with this binding. As with the other bindings, a one-bit
 * dirty flag is the only state, because the layout declares no variables.
 */
package com.melberix.lunar.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ViewStudyPartnerCheckPassBindingImpl extends ViewStudyPartnerCheckPassBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public ViewStudyPartnerCheckPassBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View[] roots) {
        // 5 is the length of the bindings array, one slot for each view field.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 5, sIncludes, sViewsWithIds));
    }
    public ViewStudyPartnerCheckPassBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View[] roots, Object[] bindings) {
        // The argument order must match the superclass constructor; for example topBg comes from
        // slot 0 and playAuido from slot 1.
        super(bindingComponent, roots[0], 0
            , (com.melberix.lunar.view.FontTextView) bindings[3]
            , (com.airbnb.lottie.LottieAnimationView) bindings[1]
            , (com.melberix.lunar.view.FontTextView) bindings[4]
            , (com.melberix.lunar.view.FontTextView) bindings[2]
            , (android.widget.ImageView) bindings[0]
            );
        // Each of these views was found by tag, so all five tags are cleared.
        this.dismiss.setTag(null);
        this.playAuido.setTag(null);
        this.runWork.setTag(null);
        this.text.setTag(null);
        this.topBg.setTag(null);
        setRootTag(roots);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Setting the single bit marks the binding dirty until executeBindings clears it.
        synchronized(this) {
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
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
