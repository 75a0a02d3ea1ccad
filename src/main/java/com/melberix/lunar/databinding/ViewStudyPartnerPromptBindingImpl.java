/*
 * Binds a layout of 20 views into the fields of ViewStudyPartnerPromptBinding without evaluating
 * any expressions. mapBindings fills a 20-slot array: slots 0–9 come from tagged views, and slots
 * 10–19 come from the ids listed in sViewsWithIds. The second constructor passes those slots to
 * the superclass by position. Only a dirty flag is kept: invalidateAll sets it, executeBindings
 * clears it, and hasPendingBindings reads it, each under the instance lock.
 */
package com.melberix.lunar.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ViewStudyPartnerPromptBindingImpl extends ViewStudyPartnerPromptBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(2131364707, 10);
        sViewsWithIds.put(2131365733, 11);
        sViewsWithIds.put(2131364217, 12);
        sViewsWithIds.put(2131362256, 13);
        sViewsWithIds.put(2131362258, 14);
        sViewsWithIds.put(2131364246, 15);
        sViewsWithIds.put(2131363987, 16);
        sViewsWithIds.put(2131364867, 17);
        sViewsWithIds.put(2131363827, 18);
        sViewsWithIds.put(2131363200, 19);
    }

    // dirty flag
    public long mDirtyFlags = -1;

    public ViewStudyPartnerPromptBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // Builds the array for 20 slots from the root views; sIncludes is null, so no included
        // layouts are mapped.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 20, sIncludes, sViewsWithIds));
    }

    public ViewStudyPartnerPromptBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // The casts fix which view type each slot must hold. For example, slot 1 must be a
        // RoundStrokeImageView and slot 0 is taken as a plain View, and a mismatch throws
        // ClassCastException here.
        super(bindingComponent, roots[0], 0, (com.melberix.lunar.view.RoundStrokeImageView) bindings[1], (android.widget.ImageView) bindings[13], (android.widget.ImageView) bindings[14], (com.melberix.lunar.view.FontTextView) bindings[19], (android.widget.ImageView) bindings[18], (android.widget.ImageView) bindings[16], (android.widget.LinearLayout) bindings[12], (android.widget.LinearLayout) bindings[15], (android.widget.ImageView) bindings[9], (com.melberix.lunar.view.FontTextView) bindings[2], (com.airbnb.lottie.LottieAnimationView) bindings[5], (android.widget.LinearLayout) bindings[6], (android.widget.FrameLayout) bindings[4], (com.melberix.lunar.assist.view.RoundImageView) bindings[10], (com.melberix.lunar.view.FontTextView) bindings[17], (com.melberix.lunar.view.FontTextView) bindings[3], (android.widget.TextView) bindings[11], (android.widget.ImageView) bindings[8], (android.widget.ImageView) bindings[7], (android.view.View) bindings[0]);
        // Clears the tags that let mapBindings find these ten views once they are mapped.
        this.avatarIv.setTag(null);
        this.minimize.setTag(null);
        this.nameTx.setTag(null);
        this.playAuido.setTag(null);
        this.popBottom.setTag(null);
        this.popBottomBg.setTag(null);
        this.roleTx.setTag(null);
        this.toNext.setTag(null);
        this.toPrev.setTag(null);
        this.topBg.setTag(null);
        // Stores this binding on the root views so it can be looked up from them later.
        setRootTag(roots);
        // Runs after every field is assigned, so the rebind it requests never sees a half-built
        // object.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock keeps this write consistent with the reads in hasPendingBindings and the clear
        // in executeBindings.
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id and stores nothing.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor declares 0 observable fields, so no field change asks for a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        // Clearing the flag is all a rebind does, because no view values are computed here.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
