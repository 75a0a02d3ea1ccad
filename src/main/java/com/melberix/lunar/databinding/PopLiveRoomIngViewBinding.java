/*
 * Binds a popup whose root is a CvShapeConstraintLayout holding two containers, two images, a
 * Lottie animation and five text views. bind checks ten ids in a fixed order, assigning id before
 * each lookup. It throws with the resource name of the first view that is missing, so it never
 * returns a binding with a null field. On success the constructor stores the root and every view
 * as final fields. Unlike several sibling bindings, the root is not also exposed as a container
 * field.
 */
package com.melberix.lunar.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.melberix.shapeableui.shape.CvShapeConstraintLayout;

@SuppressWarnings("all")
public final class PopLiveRoomIngViewBinding implements ViewBinding {
    /**
     * The root's own class is fixed here, so the layout's top element must be a
     * CvShapeConstraintLayout or bind's final cast fails.
     */
    @NonNull
    public final CvShapeConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout clCourseContent;

    @NonNull
    public final CvShapeConstraintLayout clLiveRoomContent;

    @NonNull
    public final ImageView ivCloseLiveRoom;

    @NonNull
    public final ImageView ivLiveRoom;

    @NonNull
    public final LottieAnimationView lottieLiveRoom;

    @NonNull
    public final TextView tvCourseName;

    @NonNull
    public final AppCompatTextView tvGoToCourse;

    @NonNull
    public final TextView tvLiveStartTime;

    @NonNull
    public final TextView tvLiveTitle;

    @NonNull
    public final TextView tvPackageName;

    public PopLiveRoomIngViewBinding(
            @NonNull
                    CvShapeConstraintLayout rootView,
            @NonNull
                    ConstraintLayout clCourseContent,
            @NonNull
                    CvShapeConstraintLayout clLiveRoomContent,
            @NonNull
                    ImageView ivCloseLiveRoom,
            @NonNull
                    ImageView ivLiveRoom,
            @NonNull
                    LottieAnimationView lottieLiveRoom,
            @NonNull
                    TextView tvCourseName,
            @NonNull
                    AppCompatTextView tvGoToCourse,
            @NonNull
                    TextView tvLiveStartTime,
            @NonNull
                    TextView tvLiveTitle,
            @NonNull
                    TextView tvPackageName
    ) {
        this.rootView = rootView;
        this.clCourseContent = clCourseContent;
        this.clLiveRoomContent = clLiveRoomContent;
        this.ivCloseLiveRoom = ivCloseLiveRoom;
        this.ivLiveRoom = ivLiveRoom;
        this.lottieLiveRoom = lottieLiveRoom;
        this.tvCourseName = tvCourseName;
        this.tvGoToCourse = tvGoToCourse;
        this.tvLiveStartTime = tvLiveStartTime;
        this.tvLiveTitle = tvLiveTitle;
        this.tvPackageName = tvPackageName;
    }

    @Override
    @NonNull
    public CvShapeConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopLiveRoomIngViewBinding bind(@NonNull View rootView) {
        int id;
        // Each of the ten steps sets id first, so breaking out leaves id naming the first view in
        // this order that could not be found.
        missingId:
        {
            id = 2131362539;
            // The search covers views below the root only, so a container with this id must be a
            // descendant, not the root itself.
            ConstraintLayout clCourseContent = ViewBindings.findChildViewById(rootView, id);
            if (clCourseContent == null) {
                break missingId;
            }

            id = 2131362562;
            // This container is typed as CvShapeConstraintLayout while clCourseContent is a plain
            // ConstraintLayout; a view of the wrong class here throws ClassCastException instead
            // of being reported as missing.
            CvShapeConstraintLayout clLiveRoomContent = ViewBindings.findChildViewById(rootView, id);
            if (clLiveRoomContent == null) {
                break missingId;
            }

            id = 2131363755;
            ImageView ivCloseLiveRoom = ViewBindings.findChildViewById(rootView, id);
            if (ivCloseLiveRoom == null) {
                break missingId;
            }

            id = 2131363900;
            ImageView ivLiveRoom = ViewBindings.findChildViewById(rootView, id);
            if (ivLiveRoom == null) {
                break missingId;
            }

            id = 2131364363;
            // Required like every other view: without the animation, bind throws even if all the
            // text views are present.
            LottieAnimationView lottieLiveRoom = ViewBindings.findChildViewById(rootView, id);
            if (lottieLiveRoom == null) {
                break missingId;
            }

            id = 2131365961;
            TextView tvCourseName = ViewBindings.findChildViewById(rootView, id);
            if (tvCourseName == null) {
                break missingId;
            }

            id = 2131366031;
            // Requires an AppCompatTextView. A plain TextView under this id fails the cast even
            // though the other text fields accept TextView.
            AppCompatTextView tvGoToCourse = ViewBindings.findChildViewById(rootView, id);
            if (tvGoToCourse == null) {
                break missingId;
            }

            id = 2131366096;
            TextView tvLiveStartTime = ViewBindings.findChildViewById(rootView, id);
            if (tvLiveStartTime == null) {
                break missingId;
            }

            id = 2131366104;
            TextView tvLiveTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvLiveTitle == null) {
                break missingId;
            }

            id = 2131366162;
            // The last check; once it passes, all ten views are known to be non-null.
            TextView tvPackageName = ViewBindings.findChildViewById(rootView, id);
            if (tvPackageName == null) {
                break missingId;
            }

            // The root is cast only here, after all lookups, so missing views are reported before
            // a root of the wrong type.
            return new PopLiveRoomIngViewBinding((CvShapeConstraintLayout) rootView, clCourseContent,
                    clLiveRoomContent, ivCloseLiveRoom, ivLiveRoom, lottieLiveRoom, tvCourseName,
                    tvGoToCourse, tvLiveStartTime, tvLiveTitle, tvPackageName);
        }
        // getResourceName turns the id of the failed step into a readable name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
