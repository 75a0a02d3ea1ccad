/*
 * Concrete data binding for the page declared by its parent, with no variables or expressions, so
 * executing bindings only clears the dirty state. A static table maps each of the thirteen child
 * ids to a slot in the array that mapBindings fills from the root. The constructor then casts each
 * slot into the parent's fields. The root FrameLayout sits in slot 0 and is exposed directly as
 * ssPageWrap, not through a separate field. mDirtyFlags records whether a rebind is pending and is
 * read and written only while synchronized on the instance.
 */
package com.melberix.lunar.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.melberix.live.R;

public class SsActivityBindingImpl extends SsActivityBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots must agree with the indexes read in the constructor. For example, ss_refresh is
        // slot 1 and becomes ssRefresh, while ss_second_refresh is slot 9 and becomes
        // ssSecondRefresh.
        sViewsWithIds.put(R.id.ss_refresh, 1);
        sViewsWithIds.put(R.id.ss_page_header, 2);
        sViewsWithIds.put(R.id.ss_wrap, 3);
        sViewsWithIds.put(R.id.ss_head_bg, 4);
        sViewsWithIds.put(R.id.teacherMsgView, 5);
        sViewsWithIds.put(R.id.ss_coordinator_layout, 6);
        sViewsWithIds.put(R.id.ss_app_bar, 7);
        sViewsWithIds.put(R.id.ss_collapsing_toolbar, 8);
        sViewsWithIds.put(R.id.ss_second_refresh, 9);
        sViewsWithIds.put(R.id.ss_content, 10);
        sViewsWithIds.put(R.id.ss_page_footer, 11);
        sViewsWithIds.put(R.id.ss_head_view, 12);
        sViewsWithIds.put(R.id.ss_loading, 13);
    }

    public SsActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 14 is the root in slot 0 plus the thirteen mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    public SsActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast to the parameter type in the parent's order. Slot 0, the root, is not
        // in the id table and lands in ssPageWrap.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[7]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[6]
            , (android.widget.ImageView) bindings[4]
            , (com.melberix.lunar.sourcespace.view.SsHeadView) bindings[12]
            , (com.melberix.lunar.view.LoadView2) bindings[13]
            , (com.melberix.lunar.view.coordinaterecylerView.UiRefreshFooter) bindings[11]
            , (com.melberix.lunar.view.coordinaterecylerView.UiRefreshHeader) bindings[2]
            , (android.widget.FrameLayout) bindings[0]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[1]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (com.melberix.lunar.sourcespace.view.SsTeacherMsgView) bindings[5]
            );
        // The tag the root carried from inflation is cleared before setRootTag stores this binding
        // on it; invalidateAll then schedules the first rebind.
        this.ssPageWrap.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the all-ones initial value with one bit, which is enough to mark a
                // rebind as pending because no variables exist.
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
        // Nothing is bound here, so this only clears the flags that hasPendingBindings checks.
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
