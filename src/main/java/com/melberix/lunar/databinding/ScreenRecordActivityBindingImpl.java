/*
 * Concrete data binding for the screen-recording preview layout, which binds no variables or
 * expressions, so its bind step only clears state. A static table maps each view id to a slot in
 * the array that mapBindings fills by walking the root. The second constructor reads slots 1 to 8
 * into the parent's fields and slot 0 into the root ConstraintLayout. mDirtyFlags records whether
 * a rebind is pending, and every read or write of it synchronizes on the instance.
 */
package com.melberix.lunar.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melberix.live.R;

public class ScreenRecordActivityBindingImpl extends ScreenRecordActivityBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers here must match the indexes read in the constructor. For example,
        // sr_preview_close goes to slot 4, which becomes srPreviewClose. Slot 0 is kept for the
        // root view.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.sr_loading_wrap, 1);
        sViewsWithIds.put(R.id.sr_preview_video, 2);
        sViewsWithIds.put(R.id.sr_preview_topBg, 3);
        sViewsWithIds.put(R.id.sr_preview_close, 4);
        sViewsWithIds.put(R.id.sr_preview_upload, 5);
        sViewsWithIds.put(R.id.sr_preview_upload_icon, 6);
        sViewsWithIds.put(R.id.sr_preview_upload_content, 7);
        sViewsWithIds.put(R.id.srloadingWrapBg, 8);
    }
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ScreenRecordActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 9 covers the root in slot 0 plus the eight mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    public ScreenRecordActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 is wrapped with the loading layout's own bind only when a view was found there;
        // otherwise null is passed for srLoadingWrap.
        super(bindingComponent, root, 0
            , bindings[1] != null ? com.melberix.lunar.databinding.BaseLayoutLoadingFullscreenBinding.bind((android.view.View) bindings[1]) : null
            , (android.widget.ImageView) bindings[4]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[5]
            , (com.melberix.lunar.view.FontTextView) bindings[7]
            , (android.widget.ImageView) bindings[6]
            , (cn.melberix.mediaplayer.core.player.CMVideoView) bindings[2]
            , (android.view.View) bindings[8]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root's inflation tag is cleared, then setRootTag tags the root with this binding;
        // invalidateAll afterwards marks the binding dirty and schedules the first rebind.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones starting value with a single bit; with no variables, this
                // one bit is the only state that matters.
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
    public void executeBindings() {
        // There is nothing to apply, so executing bindings only clears the flags, and
        // hasPendingBindings then returns false until the next invalidateAll.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
