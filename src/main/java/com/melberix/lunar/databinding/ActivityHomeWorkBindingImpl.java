/*
 * Concrete binding for ActivityHomeWorkBinding. Twelve ids are mapped to slots 1 to 12,
 * mapBindings collects the views into a 13-slot array with the root in slot 0, and the second
 * constructor hands each slot to its parent field. With no variables and no observed fields, the
 * rebind cycle only sets and clears a single dirty bit.
 */
package com.melberix.lunar.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.melberix.cv.imview.R;

import com.melberix.lunar.view.FontTextView;
import com.melberix.lunar.view.LoadView2;
import com.melberix.lunar.view.coordinaterecylerView.LoadMoreRecyclerView;
import com.melberix.lunar.view.coordinaterecylerView.UiRefreshHeader;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ActivityHomeWorkBindingImpl extends ActivityHomeWorkBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    // Maps view ids to their index in the bindings array
    static {
        sIncludes = null;
        // The slot numbers are the indices the constructor reads. For example, slot 1 feeds
        // uiRefresh and slot 2 feeds uiHeader. Adding a view needs a new slot and a larger array
        // size.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131366387, 1);
        sViewsWithIds.put(2131366384, 2);
        sViewsWithIds.put(2131365479, 3);
        sViewsWithIds.put(2131365408, 4);
        sViewsWithIds.put(2131365405, 5);
        sViewsWithIds.put(2131365406, 6);
        sViewsWithIds.put(2131365419, 7);
        sViewsWithIds.put(2131366381, 8);
        sViewsWithIds.put(2131366389, 9);
        sViewsWithIds.put(R.id.back, 10);
        sViewsWithIds.put(2131362130, 11);
        sViewsWithIds.put(2131366385, 12);
    }

    public ActivityHomeWorkBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Thirteen slots cover the root at 0 plus the twelve mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    public ActivityHomeWorkBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // ssPageWrap receives slot 0, so the layout root must be a FrameLayout or the cast fails
        // here. ssWrap comes from slot 3 and uiContent from slot 8.
        super(bindingComponent, root, 0
            , (ImageView) bindings[10]
            , (ImageView) bindings[11]
            , (AppBarLayout) bindings[5]
            , (CollapsingToolbarLayout) bindings[6]
            , (CoordinatorLayout) bindings[4]
            , (ImageView) bindings[7]
            , (FrameLayout) bindings[0]
            , (ConstraintLayout) bindings[3]
            , (LoadMoreRecyclerView) bindings[8]
            , (UiRefreshHeader) bindings[2]
            , (LoadView2) bindings[12]
            , (SmartRefreshLayout) bindings[1]
            , (FontTextView) bindings[9]
            );
        // Clears the root's tag before setRootTag stores this binding on the root.
        this.ssPageWrap.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 stands for the whole layout because nothing else is tracked. requestRebind
                // then schedules executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This is true between invalidateAll and the next executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Returns true for any variableId and stores nothing, since no variables are declared.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so there is no observed field to react to.
        return false;
    }

    @Override
    public void executeBindings() {
        // Clearing the flag under the same lock that invalidateAll uses keeps the flag consistent
        // between threads.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
