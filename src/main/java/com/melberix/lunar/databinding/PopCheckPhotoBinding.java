/*
 * Binds a popup that holds one ImageView under a ConstraintLayout root, which it stores twice, as
 * rootView_ and as rootView.
 */
package com.melberix.lunar.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

@SuppressWarnings("all")
public final class PopCheckPhotoBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView_;

    @NonNull
    public final ImageView imageIv;

    /**
     * Holds the same object as rootView_; getRoot returns rootView_.
     */
    @NonNull
    public final ConstraintLayout rootView;

    public PopCheckPhotoBinding(
            @NonNull
                    ConstraintLayout rootView_,
            @NonNull
                    ImageView imageIv,
            @NonNull
                    ConstraintLayout rootView
    ) {
        this.rootView_ = rootView_;
        this.imageIv = imageIv;
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView_;
    }

    @NonNull
    public static PopCheckPhotoBinding bind(@NonNull View rootView) {
        int id = 2131363528;
        // With a single lookup there is no labeled block: a missing image throws at once, naming
        // the id.
        ImageView imageIv = ViewBindings.findChildViewById(rootView, id);
        if (imageIv == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The cast comes after the lookup, so a missing image is reported before a root of the
        // wrong type.
        ConstraintLayout rootView_ = (ConstraintLayout) rootView;

        return new PopCheckPhotoBinding(rootView_, imageIv, rootView_);
    }
}
