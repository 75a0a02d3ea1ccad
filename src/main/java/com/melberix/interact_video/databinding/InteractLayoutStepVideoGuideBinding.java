/*
 * Holds typed references to the four guide image views inside a step-video guide layout. The
 * static bind method looks up each view under the given root and builds an instance only when all
 * four are found. If any is missing, it throws a NullPointerException naming that view's resource.
 * InteractLayoutStepVideoBinding calls this bind for its included guide, so a missing guide view
 * also stops that outer bind.
 */
package com.melberix.interact_video.databinding;

import com.melberix.interact_video.R;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;


public final class InteractLayoutStepVideoGuideBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivGuideCenter;

    @NonNull
    public final ImageView ivGuideComplete;

    @NonNull
    public final ImageView ivGuideNextStep;

    @NonNull
    public final ImageView ivGuidePrevStep;

    public InteractLayoutStepVideoGuideBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView ivGuideCenter, @NonNull ImageView ivGuideComplete,
            @NonNull ImageView ivGuideNextStep, @NonNull ImageView ivGuidePrevStep) {
        this.rootView = rootView;
        this.ivGuideCenter = ivGuideCenter;
        this.ivGuideComplete = ivGuideComplete;
        this.ivGuideNextStep = ivGuideNextStep;
        this.ivGuidePrevStep = ivGuidePrevStep;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static InteractLayoutStepVideoGuideBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the exception can name the missing view.
        int id;
        // Any break leaves this block with id set to the view that was not found, and skips the
        // return.
        missingId: {
            id = R.id.iv_guide_center;
            ImageView ivGuideCenter = ViewBindings.findChildViewById(rootView, id);
            if (ivGuideCenter == null) {
                break missingId;
            }

            id = R.id.iv_guide_complete;
            ImageView ivGuideComplete = ViewBindings.findChildViewById(rootView, id);
            if (ivGuideComplete == null) {
                break missingId;
            }

            id = R.id.iv_guide_next_step;
            ImageView ivGuideNextStep = ViewBindings.findChildViewById(rootView, id);
            if (ivGuideNextStep == null) {
                break missingId;
            }

            id = R.id.iv_guide_prev_step;
            ImageView ivGuidePrevStep = ViewBindings.findChildViewById(rootView, id);
            if (ivGuidePrevStep == null) {
                break missingId;
            }

            // Casting requires the guide root to be a ConstraintLayout; it is reached only after
            // all four lookups succeed.
            return new InteractLayoutStepVideoGuideBinding((ConstraintLayout) rootView,
                    ivGuideCenter, ivGuideComplete, ivGuideNextStep, ivGuidePrevStep);
        }
        // For example, a missing center guide view yields a message naming the iv_guide_center id
        // as a package:id/name string.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
