/*
 * Binds a popup layout made of a ConstraintLayout root, which is also clParent, a Lottie
 * animation, two shaped text views and a content TextView. bind checks four ids in a fixed order:
 * animation, the two shaped text views, then the content text. It throws with the resource name of
 * the first one missing, or passes all views to the constructor, which stores them as final
 * fields. The animation's literal id and the content text's resource-class id match those used by
 * PopKnPlayerRotateGuideViewBinding.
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
import com.melberix.shapeableui.shape.CvShapeTextView;

@SuppressWarnings("all")
public final class PopKnNewClassCompleteViewBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout clParent;

    @NonNull
    public final LottieAnimationView lavLottieAnim;

    @NonNull
    public final CvShapeTextView stvDoLater;

    @NonNull
    public final CvShapeTextView stvNextStep;

    @NonNull
    public final TextView tvContent;

    public PopKnNewClassCompleteViewBinding(
            @NonNull
                    ConstraintLayout rootView,
            @NonNull
                    ConstraintLayout clParent,
            @NonNull
                    LottieAnimationView lavLottieAnim,
            @NonNull
                    CvShapeTextView stvDoLater,
            @NonNull
                    CvShapeTextView stvNextStep,
            @NonNull
                    TextView tvContent
    ) {
        this.rootView = rootView;
        this.clParent = clParent;
        this.lavLottieAnim = lavLottieAnim;
        this.stvDoLater = stvDoLater;
        this.stvNextStep = stvNextStep;
        this.tvContent = tvContent;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopKnNewClassCompleteViewBinding bind(@NonNull View rootView) {
        int id;
        // Setting id before each lookup lets the code after this block name the missing view. The
        // first missing view in lookup order wins.
        missingId:
        {
            // The root becomes clParent before any lookup, so a root of the wrong type throws
            // ClassCastException before any missing-view check runs.
            ConstraintLayout clParent = (ConstraintLayout) rootView;

            id = 2131364153;
            // The same literal id is used for the animation in PopKnPlayerRotateGuideViewBinding,
            // so both layouts must declare it.
            LottieAnimationView lavLottieAnim = ViewBindings.findChildViewById(rootView, id);
            if (lavLottieAnim == null) {
                break missingId;
            }

            id = 2131365571;
            // Both shaped text views are required; if either is absent, bind throws instead of
            // returning a partial binding.
            CvShapeTextView stvDoLater = ViewBindings.findChildViewById(rootView, id);
            if (stvDoLater == null) {
                break missingId;
            }

            id = 2131365589;
            CvShapeTextView stvNextStep = ViewBindings.findChildViewById(rootView, id);
            if (stvNextStep == null) {
                break missingId;
            }

            // Taken from com.melberix.live.R, so the layout's text view must carry that id.
            id = R.id.tv_content;
            TextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }

            // Reached only when all four lookups have returned non-null views.
            return new PopKnNewClassCompleteViewBinding((ConstraintLayout) rootView, clParent,
                    lavLottieAnim, stvDoLater, stvNextStep, tvContent);
        }
        // The message carries the resource name of the id from the step that failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
