/*
 * Drives the size of a scene-edit item from one nullable Boolean, isPad. The item has a
 * FrameLayout root, a TextView index and a background view. setIsPad stores the value, sets dirty
 * bit 0x1 and asks for a rebind. executeBindings takes and clears the dirty bits under the lock,
 * picks one of two dimension resources for each size and applies them to the root and index
 * through DBExtendFunc. Bit 0x2 means a full refresh; the constructor sets it through
 * invalidateAll, so the first pass always writes every size. The background view is only looked up
 * by id and is never changed here.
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
public class CreativeItemSceneEditBindingImpl extends CreativeItemSceneEditBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The background view has no binding tag, so it is found by id and placed in slot 2 of the
        // bindings array, which the constructor casts to View.
        sViewsWithIds.put(R.id.v_bg, 2);
    }

    public CreativeItemSceneEditBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and fills an array of 3 views. Slots 0 and 1 come from the
        // binding tags on the root and the index text; slot 2 comes from the id table above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public CreativeItemSceneEditBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (FrameLayout) bindings[0]
            , (View) bindings[2]
            );
        // These tags were only used by mapBindings to find the views, so they are cleared once the
        // views are held in fields.
        this.index.setTag(null);
        this.rlRoot.setTag(null);
        // Ties this binding to the root view so it can be found again from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The value is assigned, not ORed in, so a pending 0x1 bit is dropped. The 0x3
                // test in executeBindings still covers that case because 0x2 alone passes it.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit counts as a pending pass, including the all-ones value the field
            // starts with.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only BR.isPad is accepted; any other id returns false without side effects. A non-Boolean
     * value for isPad throws ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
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
            // Set under the lock because executeBindings reads and clears mDirtyFlags in its own
            // synchronized block.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.isPad);
        super.requestRebind();
    }

    /**
     * The binding registers no observable fields (the local field count passed to super is 0), so
     * there is never a field change to react to.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and reset in one locked step, so a setIsPad that arrives after
            // this point is kept for the next pass rather than lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Boolean isPad = mIsPad;
        float rootPaddingEndMine = 0;
        float indexMine = 0;
        float rootMine = 0;
        float rootWidthMine = 0;
        float rootPaddingStartMine = 0;
        // safeUnbox turns a null isPad into false, so a binding whose isPad was never set gets the
        // smaller sizes.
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

            // read safeUnbox(isPad) ? @dimen/creative_dimen_48dp : @dimen/creative_dimen_38dp
            rootMine = safeUnboxIsPad ? rlRoot.getResources().getDimension(R.dimen.creative_dimen_48dp) : rlRoot.getResources().getDimension(R.dimen.creative_dimen_38dp);
            // read safeUnbox(isPad) ? @dimen/creative_dimen_20dp : @dimen/creative_dimen_16dp
            indexMine = safeUnboxIsPad ? index.getResources().getDimension(R.dimen.creative_dimen_20dp) : index.getResources().getDimension(R.dimen.creative_dimen_16dp);
            // read safeUnbox(isPad) ? @dimen/creative_dimen_6dp : @dimen/creative_dimen_5dp
            rootPaddingEndMine = safeUnboxIsPad ? rlRoot.getResources().getDimension(R.dimen.creative_dimen_6dp) : rlRoot.getResources().getDimension(R.dimen.creative_dimen_5dp);
            // read safeUnbox(isPad) ? @dimen/creative_dimen_60dp : @dimen/creative_dimen_48dp
            rootWidthMine = safeUnboxIsPad ? rlRoot.getResources().getDimension(R.dimen.creative_dimen_60dp) : rlRoot.getResources().getDimension(R.dimen.creative_dimen_48dp);
            // read safeUnbox(isPad) ? @dimen/creative_dimen_6dp : @dimen/creative_dimen_5dp
            rootPaddingStartMine = safeUnboxIsPad ? rlRoot.getResources().getDimension(R.dimen.creative_dimen_6dp) : rlRoot.getResources().getDimension(R.dimen.creative_dimen_5dp);
        }
        // This uses the same mask as the block that computes the sizes, so the zero placeholders
        // above are never written to the views.
        if ((dirtyFlags & 0x3L) != 0) {

            DBExtendFunc.setTextSize(this.index, indexMine);
            DBExtendFunc.setLayoutHeight(this.rlRoot, rootMine);
            DBExtendFunc.setLayoutWitdh(this.rlRoot, rootWidthMine);
            DBExtendFunc.setViewPaddingEnd(this.rlRoot, rootPaddingEndMine);
            DBExtendFunc.setViewPaddingStart(this.rlRoot, rootPaddingStartMine);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
