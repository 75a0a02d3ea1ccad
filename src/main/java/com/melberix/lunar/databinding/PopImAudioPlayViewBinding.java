/*
 * Binds a popup whose LinearLayout root also serves as llContainer, together with a close
 * ImageView and a Lottie animation view. bind looks up the close button first and then the
 * animation, assigning id before each lookup. It throws with the resource name of the first view
 * it cannot find. When both are present, the constructor stores the root and the three views
 * unchanged.
 */
package com.melberix.lunar.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.melberix.live.R;

@SuppressWarnings("all")
public final class PopImAudioPlayViewBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final LinearLayout llContainer;

    @NonNull
    public final LottieAnimationView lottiePlayAudio;

    public PopImAudioPlayViewBinding(
            @NonNull
                    LinearLayout rootView,
            @NonNull
                    ImageView ivClose,
            @NonNull
                    LinearLayout llContainer,
            @NonNull
                    LottieAnimationView lottiePlayAudio
    ) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.llContainer = llContainer;
        this.lottiePlayAudio = lottiePlayAudio;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopImAudioPlayViewBinding bind(@NonNull View rootView) {
        int id;
        // id always holds the id of the current step, so after a break it names the view that was
        // missing.
        missingId:
        {
            // This id comes from com.melberix.live.R rather than a literal. It must resolve to the
            // same id the layout declares, or the lookup returns null.
            id = R.id.iv_close;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            // The root doubles as llContainer. A root that is not a LinearLayout throws
            // ClassCastException here, but only after the close button has been found.
            LinearLayout llContainer = (LinearLayout) rootView;

            id = 2131364365;
            // A literal id is mixed here with the resource-class id above; both must exist in this
            // layout for bind to succeed.
            LottieAnimationView lottiePlayAudio = ViewBindings.findChildViewById(rootView, id);
            if (lottiePlayAudio == null) {
                break missingId;
            }

            // rootView and llContainer end up as the same object.
            return new PopImAudioPlayViewBinding((LinearLayout) rootView, ivClose, llContainer,
                    lottiePlayAudio);
        }
        // getResourceName resolves whichever id the failing step left behind.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
