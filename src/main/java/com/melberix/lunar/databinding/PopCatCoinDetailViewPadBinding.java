/*
 * Binds the tablet variant of the coin detail popup. It uses the same ids as
 * PopCatCoinDetailViewBinding for the shared views and adds one more required container,
 * clContent. bind checks eight ids in order and throws on the first missing one, naming it by
 * resource name; otherwise the constructor stores the root, which is also clParent, along with
 * each view found. vBottomBg must be a CvShapeTextView here, where the phone binding accepts any
 * View.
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
public final class PopCatCoinDetailViewPadBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout clContent;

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

    /**
     * Typed as CvShapeTextView where the phone binding takes a plain View. The tablet layout must
     * use that class under the same id, or the lookup's assignment throws ClassCastException.
     */
    @NonNull
    public final com.melberix.shapeableui.shape.CvShapeTextView vBottomBg;

    public PopCatCoinDetailViewPadBinding(
            @NonNull
                    ConstraintLayout rootView,
            @NonNull
                    ConstraintLayout clContent,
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
                    com.melberix.shapeableui.shape.CvShapeTextView vBottomBg
    ) {
        this.rootView = rootView;
        this.clContent = clContent;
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
    public static PopCatCoinDetailViewPadBinding bind(@NonNull View rootView) {
        int id;
        // As in the phone binding, id is set before each lookup, so after a break it identifies
        // the first missing view in this order.
        missingId:
        {
            id = 2131362538;
            // clContent is checked before the root is cast, so a missing content container is
            // reported even when the root is also of the wrong type.
            ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
            if (clContent == null) {
                break missingId;
            }

            // Shares the root object with rootView; the cast throws ClassCastException if the root
            // is not a ConstraintLayout.
            ConstraintLayout clParent = (ConstraintLayout) rootView;

            id = 2131363852;
            ImageView ivHead = ViewBindings.findChildViewById(rootView, id);
            if (ivHead == null) {
                break missingId;
            }

            id = 2131364953;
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
            // The generic lookup casts to CvShapeTextView, so a plain View under this id fails
            // here instead of returning null.
            CvShapeTextView vBottomBg = ViewBindings.findChildViewById(rootView, id);
            if (vBottomBg == null) {
                break missingId;
            }

            // Only reached when all eight required views were found.
            return new PopCatCoinDetailViewPadBinding((ConstraintLayout) rootView, clContent, clParent,
                    ivHead, rlCatCoinList, stvIKnow, tvAllCoinAcquire, tvCatCoinTip, tvTotalCount,
                    vBottomBg);
        }
        // Reports only the single id left in id, even if later lookups would also have failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
