/*
 * Binds the views of a tablet layout to the fields held by LrActivityPadBinding and tracks whether
 * a rebind is pending. The constructor has mapBindings build a 28-slot array from the root view,
 * using sViewsWithIds to place each view that has an id. It then casts each slot to the widget
 * type the superclass expects. mDirtyFlags holds the only state: invalidateAll sets it and
 * requests a rebind, hasPendingBindings reads it, and executeBindings clears it without touching
 * any view.
 */
package com.melberix.lunar.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melberix.lunar.view.FontTextView;
import com.melberix.lunar.view.PadPhotoWorkView;
import com.melberix.shapeableui.shape.CvShapeImageView;
import com.melberix.shapeableui.shape.CvShapeTextView;
import com.melberix.tablayout.CommonTabLayout;

@SuppressWarnings("ALL")
public class LrActivityPadBindingImpl extends LrActivityPadBinding {

    /**
     * A null value tells mapBindings there are no included layouts to bind.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts at -1 so every bit reads as dirty until the constructor's invalidateAll sets it to 1;
     * both values make hasPendingBindings return true.
     */
    public long mDirtyFlags = -1L;

    // view id -> index in the bindings array
    static {
        // Keys must be distinct: a repeated id would overwrite its earlier index in the
        // SparseIntArray, leaving that slot null and the constructor passing null for that view.
        sViewsWithIds.put(2131362593, 1);
        sViewsWithIds.put(2131364369, 2);
        sViewsWithIds.put(2131364379, 3);
        sViewsWithIds.put(2131363469, 4);
        sViewsWithIds.put(2131364303, 5);
        sViewsWithIds.put(2131363268, 6);
        sViewsWithIds.put(2131366607, 7);
        sViewsWithIds.put(2131362575, 8);
        sViewsWithIds.put(2131364374, 9);
        sViewsWithIds.put(2131364373, 10);
        sViewsWithIds.put(2131364376, 11);
        sViewsWithIds.put(2131364370, 12);
        sViewsWithIds.put(2131363365, 13);
        sViewsWithIds.put(2131364284, 14);
        sViewsWithIds.put(2131362528, 15);
        sViewsWithIds.put(2131365599, 16);
        sViewsWithIds.put(2131365600, 17);
        sViewsWithIds.put(2131364371, 18);
        sViewsWithIds.put(2131365575, 19);
        sViewsWithIds.put(2131365567, 20);
        sViewsWithIds.put(2131362523, 21);
        sViewsWithIds.put(2131364375, 22);
        sViewsWithIds.put(2131362237, 23);
        sViewsWithIds.put(2131364372, 24);
        sViewsWithIds.put(2131366614, 25);
        sViewsWithIds.put(2131364377, 26);
        sViewsWithIds.put(2131364368, 27);
    }

    public LrActivityPadBindingImpl(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // The count 28 sizes the array for indexes 0 through 27; the table fills indexes 1 to 27,
        // and slot 0 is the one cast to ConstraintLayout in the super call.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }

    public LrActivityPadBindingImpl(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // The 0 after root declares no observed fields, so onFieldChange never has a field to
        // handle. Each slot is cast to a fixed widget class, so if the layout changes a view's
        // class, construction fails here with ClassCastException.
        super(bindingComponent, root, 0, (LinearLayout) bindings[23], (ConstraintLayout) bindings[21], (LinearLayout) bindings[15], (ConstraintLayout) bindings[8], (ConstraintLayout) bindings[1], (FrameLayout) bindings[6], (Group) bindings[13], (CvShapeTextView) bindings[4], (LinearLayout) bindings[14], (CommonTabLayout) bindings[5], (ImageView) bindings[27], (ImageView) bindings[2], (CvShapeTextView) bindings[12], (CvShapeTextView) bindings[18], (FontTextView) bindings[24], (CvShapeImageView) bindings[10], (CvShapeImageView) bindings[9], (View) bindings[22], (ImageView) bindings[11], (CvShapeTextView) bindings[26], (FontTextView) bindings[3], (ConstraintLayout) bindings[0], (CvShapeTextView) bindings[20], (CvShapeTextView) bindings[19], (CvShapeTextView) bindings[16], (CvShapeTextView) bindings[17], (PadPhotoWorkView) bindings[7], (CvShapeTextView) bindings[25]);
        lrWrap.setTag(null);
        // Stores this binding on the root so it can later be looked up from the view.
        setRootTag(root);
        // Runs only after all fields are assigned, so the rebind it schedules sees a complete
        // binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value counts as pending; 1 is the only flag this class sets.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Evaluates if there are any pending bindings that have not yet been executed.
     *
     * @return {@code true} if the bindings are marked dirty.
     */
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
    public void executeBindings() {
        // Clears under the same lock that invalidateAll and hasPendingBindings use. With nothing
        // bound, clearing is the whole job.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        // Stores nothing and reports true for every variable id.
        return true;
    }
}
