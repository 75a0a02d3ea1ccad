/*
 * Looks up the views of a popup under a ConstraintLayout root and exposes them as final fields.
 * bind is the factory: it checks seven ids in a fixed order and stops at the first view that is
 * missing. It then throws with that view's resource name; otherwise it hands the root and the
 * found views to the constructor, which only stores them. The root is stored twice, as rootView
 * and as clParent.
 */
package com.melberix.lunar.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melberix.shapeableui.shape.CvShapeTextView;

@SuppressWarnings("all")
public final class PopCatCoinDetailViewBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout clParent;

    @NonNull
    public final ImageView ivHead;

    @NonNull
    public final RecyclerView rlCatCoinList;

    @NonNull
    public final CvShapeTextView stvIKnow;

    @NonNull
    public final TextView tvAllCoinAcquire;

    @NonNull
    public final TextView tvCatCoinTip;

    @NonNull
    public final TextView tvTotalCount;

    @NonNull
    public final View vBottomBg;

    public PopCatCoinDetailViewBinding(
            @NonNull
                    ConstraintLayout rootView,
            @NonNull
                    ConstraintLayout clParent,
            @NonNull
                    ImageView ivHead,
            @NonNull
                    RecyclerView rlCatCoinList,
            @NonNull
                    CvShapeTextView stvIKnow,
            @NonNull
                    TextView tvAllCoinAcquire,
            @NonNull
                    TextView tvCatCoinTip,
            @NonNull
                    TextView tvTotalCount,
            @NonNull
                    View vBottomBg
    ) {
        this.rootView = rootView;
        this.clParent = clParent;
        this.ivHead = ivHead;
        this.rlCatCoinList = rlCatCoinList;
        this.stvIKnow = stvIKnow;
        this.tvAllCoinAcquire = tvAllCoinAcquire;
        this.tvCatCoinTip = tvCatCoinTip;
        this.tvTotalCount = tvTotalCount;
        this.vBottomBg = vBottomBg;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopCatCoinDetailViewBinding bind(@NonNull View rootView) {
        int id;
        // Each step assigns id before its lookup, so breaking out of this block leaves id naming
        // the view that was not found. If two views are missing, only the first one in this order
        // is reported.
        missingId:
        {
            // The root itself serves as clParent, so rootView and clParent are one object. A root
            // that is not a ConstraintLayout throws ClassCastException here, before any lookup.
            ConstraintLayout clParent = (ConstraintLayout) rootView;

            id = 2131363852;
            // findChildViewById searches below rootView, not rootView itself, and returns null
            // when nothing matches.
            ImageView ivHead = ViewBindings.findChildViewById(rootView, id);
            if (ivHead == null) {
                break missingId;
            }

            id = 2131364953;
            // A view with this id but of another class throws ClassCastException on assignment
            // instead of giving null.
            RecyclerView rlCatCoinList = ViewBindings.findChildViewById(rootView, id);
            if (rlCatCoinList == null) {
                break missingId;
            }

            id = 2131365583;
            CvShapeTextView stvIKnow = ViewBindings.findChildViewById(rootView, id);
            if (stvIKnow == null) {
                break missingId;
            }

            id = 2131365882;
            TextView tvAllCoinAcquire = ViewBindings.findChildViewById(rootView, id);
            if (tvAllCoinAcquire == null) {
                break missingId;
            }

            id = 2131365910;
            TextView tvCatCoinTip = ViewBindings.findChildViewById(rootView, id);
            if (tvCatCoinTip == null) {
                break missingId;
            }

            id = 2131366332;
            TextView tvTotalCount = ViewBindings.findChildViewById(rootView, id);
            if (tvTotalCount == null) {
                break missingId;
            }

            id = 2131366435;
            View vBottomBg = ViewBindings.findChildViewById(rootView, id);
            if (vBottomBg == null) {
                break missingId;
            }

            // Reached only when all seven lookups succeed, so every field the constructor stores
            // is non-null.
            return new PopCatCoinDetailViewBinding((ConstraintLayout) rootView, clParent, ivHead,
                    rlCatCoinList, stvIKnow, tvAllCoinAcquire, tvCatCoinTip, tvTotalCount,
                    vBottomBg);
        }
        // getResourceName turns the numeric id left by the failed step into its resource name for
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
