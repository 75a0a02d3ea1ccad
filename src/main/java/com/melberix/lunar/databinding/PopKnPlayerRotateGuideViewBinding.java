/*
 * Binds a popup layout with a Lottie animation and a content TextView under a ConstraintLayout
 * root that is also stored as clParent. bind casts the root, then looks up the animation and then
 * the text, assigning id before each lookup. It throws with the resource name of the first view it
 * cannot find. The two ids match those in PopKnNewClassCompleteViewBinding.
 */
package com.melberix.lunar.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.melberix.live.R;

@SuppressWarnings("all")
public final class PopKnPlayerRotateGuideViewBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout clParent;

    @NonNull
    public final LottieAnimationView lavLottieAnim;

    @NonNull
    public final TextView tvContent;

    public PopKnPlayerRotateGuideViewBinding(
            @NonNull
                    ConstraintLayout rootView,
            @NonNull
                    ConstraintLayout clParent,
            @NonNull
                    LottieAnimationView lavLottieAnim,
            @NonNull
                    TextView tvContent
    ) {
        this.rootView = rootView;
        this.clParent = clParent;
        this.lavLottieAnim = lavLottieAnim;
        this.tvContent = tvContent;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopKnPlayerRotateGuideViewBinding bind(@NonNull View rootView) {
        int id;
        // After a break, id still holds the id of the failed lookup, which the code below resolves
        // to a name.
        missingId:
        {
            // The cast throws ClassCastException for a root that is not a ConstraintLayout, before
            // either lookup runs.
            ConstraintLayout clParent = (ConstraintLayout) rootView;

            id = 2131364153;
            // This literal id is shared with the class-complete popup's animation view.
            LottieAnimationView lavLottieAnim = ViewBindings.findChildViewById(rootView, id);
            if (lavLottieAnim == null) {
                break missingId;
            }

            // Taken from com.melberix.live.R, as in the class-complete popup. Both layouts share
            // this text view id.
            id = R.id.tv_content;
            TextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }

            // rootView and clParent are passed as the same object.
            return new PopKnPlayerRotateGuideViewBinding((ConstraintLayout) rootView, clParent,
                    lavLottieAnim, tvContent);
        }
        // Names only the first missing view in lookup order.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
