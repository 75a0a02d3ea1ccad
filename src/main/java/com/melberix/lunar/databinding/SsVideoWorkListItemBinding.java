/*
 * Holds typed references to the sixteen child views of the ss_video_work_list_item layout and its
 * ConstraintLayout root, so callers can reach them without repeated lookups. inflate builds the
 * view tree from that layout and hands it to bind. bind looks up each required child by id in a
 * fixed order and builds the holder only if every lookup succeeds. The first id that finds nothing
 * stops the bind with a NullPointerException naming that resource, so a layout edit that drops or
 * renames one of these ids fails at bind time rather than at first use of the field.
 */
package com.melberix.lunar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.melberix.lunar.R;
import com.melberix.lunar.view.FontTextView;

public final class SsVideoWorkListItemBinding implements ViewBinding {
  /**
   * The layout's top-level view, returned by getRoot; bind casts the view it is given to
   * ConstraintLayout, so the layout's root must be of that type.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final View background1;

  @NonNull
  public final View background2;

  @NonNull
  public final FontTextView commentText1;

  @NonNull
  public final FontTextView commentText2;

  @NonNull
  public final FontTextView commentText3;

  @NonNull
  public final FontTextView commentText4;

  @NonNull
  public final LinearLayout commentTitle;

  @NonNull
  public final LinearLayout playComment;

  @NonNull
  public final LottieAnimationView playCommentIcon;

  @NonNull
  public final FontTextView playCommentTv;

  @NonNull
  public final ImageView playVideo;

  @NonNull
  public final FontTextView teacherName;

  @NonNull
  public final FontTextView testWork;

  @NonNull
  public final FontTextView username;

  @NonNull
  public final ImageView workPreview;

  public SsVideoWorkListItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView avatar,
      @NonNull View background1, @NonNull View background2, @NonNull FontTextView commentText1,
      @NonNull FontTextView commentText2, @NonNull FontTextView commentText3,
      @NonNull FontTextView commentText4, @NonNull LinearLayout commentTitle,
      @NonNull LinearLayout playComment, @NonNull LottieAnimationView playCommentIcon,
      @NonNull FontTextView playCommentTv, @NonNull ImageView playVideo,
      @NonNull FontTextView teacherName, @NonNull FontTextView testWork,
      @NonNull FontTextView username, @NonNull ImageView workPreview) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.background1 = background1;
    this.background2 = background2;
    this.commentText1 = commentText1;
    this.commentText2 = commentText2;
    this.commentText3 = commentText3;
    this.commentText4 = commentText4;
    this.commentTitle = commentTitle;
    this.playComment = playComment;
    this.playCommentIcon = playCommentIcon;
    this.playCommentTv = playCommentTv;
    this.playVideo = playVideo;
    this.teacherName = teacherName;
    this.testWork = testWork;
    this.username = username;
    this.workPreview = workPreview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SsVideoWorkListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false makes the call return the new view rather than the
    // parent, while the parent still supplies layout parameters; attaching is then done explicitly
    // below.
    View root = inflater.inflate(R.layout.ss_video_work_list_item, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SsVideoWorkListItemBinding bind(@NonNull View rootView) {
    // Keeps the id of the lookup in progress, so after a break it still holds the id of the view
    // that was not found.
    int id;
    // Each failed lookup breaks out of this labelled block, and only the path where all sixteen
    // views are found reaches the return inside it.
    missingId: {
      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.background_1;
      View background1 = ViewBindings.findChildViewById(rootView, id);
      if (background1 == null) {
        break missingId;
      }

      id = R.id.background_2;
      View background2 = ViewBindings.findChildViewById(rootView, id);
      if (background2 == null) {
        break missingId;
      }

      id = R.id.comment_text_1;
      FontTextView commentText1 = ViewBindings.findChildViewById(rootView, id);
      if (commentText1 == null) {
        break missingId;
      }

      id = R.id.comment_text_2;
      FontTextView commentText2 = ViewBindings.findChildViewById(rootView, id);
      if (commentText2 == null) {
        break missingId;
      }

      id = R.id.comment_text_3;
      FontTextView commentText3 = ViewBindings.findChildViewById(rootView, id);
      if (commentText3 == null) {
        break missingId;
      }

      id = R.id.comment_text_4;
      FontTextView commentText4 = ViewBindings.findChildViewById(rootView, id);
      if (commentText4 == null) {
        break missingId;
      }

      id = R.id.comment_title;
      LinearLayout commentTitle = ViewBindings.findChildViewById(rootView, id);
      if (commentTitle == null) {
        break missingId;
      }

      id = R.id.play_comment;
      LinearLayout playComment = ViewBindings.findChildViewById(rootView, id);
      if (playComment == null) {
        break missingId;
      }

      id = R.id.play_comment_icon;
      LottieAnimationView playCommentIcon = ViewBindings.findChildViewById(rootView, id);
      if (playCommentIcon == null) {
        break missingId;
      }

      id = R.id.play_comment_tv;
      FontTextView playCommentTv = ViewBindings.findChildViewById(rootView, id);
      if (playCommentTv == null) {
        break missingId;
      }

      id = R.id.play_video;
      ImageView playVideo = ViewBindings.findChildViewById(rootView, id);
      if (playVideo == null) {
        break missingId;
      }

      id = R.id.teacher_name;
      FontTextView teacherName = ViewBindings.findChildViewById(rootView, id);
      if (teacherName == null) {
        break missingId;
      }

      id = R.id.test_work;
      FontTextView testWork = ViewBindings.findChildViewById(rootView, id);
      if (testWork == null) {
        break missingId;
      }

      id = R.id.username;
      FontTextView username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      id = R.id.work_preview;
      ImageView workPreview = ViewBindings.findChildViewById(rootView, id);
      if (workPreview == null) {
        break missingId;
      }

      // The cast requires the bound view itself to be a ConstraintLayout; any other root type
      // throws ClassCastException here even though every child was found.
      return new SsVideoWorkListItemBinding((ConstraintLayout) rootView, avatar, background1,
          background2, commentText1, commentText2, commentText3, commentText4, commentTitle,
          playComment, playCommentIcon, playCommentTv, playVideo, teacherName, testWork, username,
          workPreview);
    }
    // getResourceName turns the numeric id into its package:id/name form for the message; for
    // example, if the avatar view is absent, the message names the avatar id, because it is the
    // first lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
