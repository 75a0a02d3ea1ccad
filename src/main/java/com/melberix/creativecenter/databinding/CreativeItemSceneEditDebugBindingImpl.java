/*
 * Resizes the debug scene-edit item from one nullable Boolean, isPad. All three views, the
 * FrameLayout root, the index TextView and the background view, are found by binding tag. setIsPad
 * marks dirty bit 0x1 and invalidateAll marks bit 0x2. executeBindings takes and clears those bits
 * under the lock, chooses one of two dimension resources for each size, and then makes the index
 * and background square, sets the root width and sets its bottom padding through DBExtendFunc.
 */
package com.melberix.creativecenter.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melberix.creativecenter.BR;
import com.melberix.creativecenter.R;
import com.melberix.creativecenter.dbfunc.DBExtendFunc;

@SuppressWarnings("unchecked")
public class CreativeItemSceneEditDebugBindingImpl extends CreativeItemSceneEditDebugBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;

    public CreativeItemSceneEditDebugBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public CreativeItemSceneEditDebugBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order is fixed by mapBindings: 0 is the root FrameLayout, 1 is the background
        // view and 2 is the index text. Unlike the non-debug item, index and background swap slots
        // here.
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            , (FrameLayout) bindings[0]
            , (View) bindings[1]
            );
        this.index.setTag(null);
        this.rlRoot.setTag(null);
        // The background view is tagged in this layout, so its tag is cleared as well.
        this.vBg.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-refresh bit. Assigning it replaces the initial all-ones value,
                // and it passes the 0x3 test in executeBindings.
                mDirtyFlags = 0x2L;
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
        // Returns true only for BR.isPad, so callers can tell whether this layout declares the
        // variable.
        boolean variableSet = true;
        if (BR.isPad == variableId) {
            setIsPad((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setIsPad(@Nullable Boolean IsPad) {
        this.mIsPad = IsPad;
        synchronized(this) {
            // The lock guards against executeBindings reading and clearing the bits at the same
            // moment.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.isPad);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, because the local field count is 0.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and resetting the bits together means a change that arrives during this pass
            // is saved for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Boolean isPad = mIsPad;
        float rlRootMine = 0;
        float indexMine = 0;
        float vBgMine = 0;
        float rlRootPaddingBottomMine = 0;
        // Stays false when isPad is null, which selects the smaller sizes.
        boolean safeUnboxIsPad = false;

        if ((dirtyFlags & 0x3L) != 0) {

                // read safeUnbox(isPad)
                safeUnboxIsPad = ViewDataBinding.safeUnbox(isPad);
            if((dirtyFlags & 0x3L) != 0) {
                if(safeUnboxIsPad) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
            }

                if(safeUnboxIsPad) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }

            // read safeUnbox(isPad) ? @dimen/creative_dimen_64dp : @dimen/creative_dimen_56dp
            rlRootMine = safeUnboxIsPad ? rlRoot.getResources().getDimension(R.dimen.creative_dimen_64dp) : rlRoot.getResources().getDimension(R.dimen.creative_dimen_56dp);
            // read safeUnbox(isPad) ? @dimen/creative_dimen_64dp : @dimen/creative_dimen_56dp
            indexMine = safeUnboxIsPad ? index.getResources().getDimension(R.dimen.creative_dimen_64dp) : index.getResources().getDimension(R.dimen.creative_dimen_56dp);
            // read safeUnbox(isPad) ? @dimen/creative_dimen_64dp : @dimen/creative_dimen_56dp
            vBgMine = safeUnboxIsPad ? vBg.getResources().getDimension(R.dimen.creative_dimen_64dp) : vBg.getResources().getDimension(R.dimen.creative_dimen_56dp);
            // read safeUnbox(isPad) ? @dimen/creative_dimen_26dp : @dimen/creative_dimen_20dp
            rlRootPaddingBottomMine = safeUnboxIsPad ? rlRoot.getResources().getDimension(R.dimen.creative_dimen_26dp) : rlRoot.getResources().getDimension(R.dimen.creative_dimen_20dp);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            DBExtendFunc.setLayoutHeight(this.index, indexMine);
            // Height and width receive the same value, so the index view is square. For example,
            // 56dp by 56dp when isPad is false.
            DBExtendFunc.setLayoutWitdh(this.index, indexMine);
            DBExtendFunc.setLayoutWitdh(this.rlRoot, rlRootMine);
            // Only the root's bottom padding changes; its height is not set by this binding.
            DBExtendFunc.setPaddingBottom(this.rlRoot, rlRootPaddingBottomMine);
            DBExtendFunc.setLayoutHeight(this.vBg, vBgMine);
            // The background view gets the same square size as the index, so the two stay aligned.
            DBExtendFunc.setLayoutWitdh(this.vBg, vBgMine);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
