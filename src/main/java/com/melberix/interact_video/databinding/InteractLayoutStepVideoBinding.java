/*
 * Holds typed references to the views of a step-video control layout, so callers reach them
 * without repeated id lookups. The static bind method looks up each required child of a given root
 * in a fixed order. It wraps the included guide layout in its own binding and passes everything to
 * the constructor, while getRoot returns the root. A lookup that finds nothing ends the bind with
 * a NullPointerException naming the missing resource, so either every field is set or no instance
 * is made.
 */
package com.melberix.interact_video.databinding;

import com.melberix.interact_video.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;


public final class InteractLayoutStepVideoBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final Barrier barrier;

    @NonNull
    public final TextView controlPlaySpeed;

    @NonNull
    public final ImageView ivCenter;

    @NonNull
    public final ImageView ivComplete;

    @NonNull
    public final ImageView ivNextStep;

    @NonNull
    public final ImageView ivPrevStep;

    /**
     * Nested binding for the included guide layout; its four guide views are reached through this
     * object rather than as fields here.
     */
    @NonNull
    public final InteractLayoutStepVideoGuideBinding stepVideoGuide;

    @NonNull
    public final ImageView tvSkipStep;

    @NonNull
    public final TextView tvStepProgress;

    public InteractLayoutStepVideoBinding(@NonNull ConstraintLayout rootView,
            @NonNull Barrier barrier, @NonNull TextView controlPlaySpeed,
            @NonNull ImageView ivCenter, @NonNull ImageView ivComplete,
            @NonNull ImageView ivNextStep, @NonNull ImageView ivPrevStep,
            @NonNull InteractLayoutStepVideoGuideBinding stepVideoGuide,
            @NonNull ImageView tvSkipStep, @NonNull TextView tvStepProgress) {
        this.rootView = rootView;
        this.barrier = barrier;
        this.controlPlaySpeed = controlPlaySpeed;
        this.ivCenter = ivCenter;
        this.ivComplete = ivComplete;
        this.ivNextStep = ivNextStep;
        this.ivPrevStep = ivPrevStep;
        this.stepVideoGuide = stepVideoGuide;
        this.tvSkipStep = tvSkipStep;
        this.tvStepProgress = tvStepProgress;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Because lookups run in a fixed order, when several views are absent the exception names the
     * first one checked, for example barrier before iv_center.
     */
    @NonNull
    public static InteractLayoutStepVideoBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the exception can name the missing view.
        int id;
        // Breaking out of this labeled block skips the return and falls through to the throw, with
        // id still holding the lookup that failed.
        missingId: {
            id = R.id.barrier;
            Barrier barrier = ViewBindings.findChildViewById(rootView, id);
            if (barrier == null) {
                break missingId;
            }

            id = R.id.control_play_speed;
            TextView controlPlaySpeed = ViewBindings.findChildViewById(rootView, id);
            if (controlPlaySpeed == null) {
                break missingId;
            }

            id = R.id.iv_center;
            ImageView ivCenter = ViewBindings.findChildViewById(rootView, id);
            if (ivCenter == null) {
                break missingId;
            }

            id = R.id.iv_complete;
            ImageView ivComplete = ViewBindings.findChildViewById(rootView, id);
            if (ivComplete == null) {
                break missingId;
            }

            id = R.id.iv_next_step;
            ImageView ivNextStep = ViewBindings.findChildViewById(rootView, id);
            if (ivNextStep == null) {
                break missingId;
            }

            id = R.id.iv_prev_step;
            ImageView ivPrevStep = ViewBindings.findChildViewById(rootView, id);
            if (ivPrevStep == null) {
                break missingId;
            }

            id = R.id.step_video_guide;
            View stepVideoGuide = ViewBindings.findChildViewById(rootView, id);
            if (stepVideoGuide == null) {
                break missingId;
            }
            // The guide's own bind runs here and throws its own error if any of its four views is
            // missing, before tv_skip_step is looked up.
            InteractLayoutStepVideoGuideBinding binding_stepVideoGuide = InteractLayoutStepVideoGuideBinding.bind(stepVideoGuide);

            id = R.id.tv_skip_step;
            ImageView tvSkipStep = ViewBindings.findChildViewById(rootView, id);
            if (tvSkipStep == null) {
                break missingId;
            }

            id = R.id.tv_step_progress;
            TextView tvStepProgress = ViewBindings.findChildViewById(rootView, id);
            if (tvStepProgress == null) {
                break missingId;
            }

            // The cast requires the root passed to bind to be a ConstraintLayout, and it runs only
            // after every lookup has succeeded.
            return new InteractLayoutStepVideoBinding((ConstraintLayout) rootView, barrier,
                    controlPlaySpeed, ivCenter, ivComplete, ivNextStep, ivPrevStep,
                    binding_stepVideoGuide, tvSkipStep, tvStepProgress);
        }
        // getResourceName turns the int id into its package:type/name form, so the message shows a
        // readable name rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
