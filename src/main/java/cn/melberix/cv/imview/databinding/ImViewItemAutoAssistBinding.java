/*
 * Binds an assistant item row: an AppCompatImageView audio play icon, a row ConstraintLayout, a
 * video ConstraintLayout, an AppCompatImageView content image, a Lottie animation shown during
 * audio playback, and a LinearLayout audio block. Inflation goes through the three-argument
 * inflate, which inflates detached, attaches only if asked, and hands the inflated root to bind.
 * bind finds six children by id and reuses the root itself as clContainer. If a lookup fails, it
 * throws naming that id and no holder is built.
 */
package cn.melberix.cv.imview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.melberix.cv.imview.R;

import com.airbnb.lottie.LottieAnimationView;

public final class ImViewItemAutoAssistBinding implements ViewBinding {
  /**
   * Stored root, also passed in as clContainer, so both fields refer to the same view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView audioPlay;

  @NonNull
  public final ConstraintLayout clAssistRow;

  /**
   * Comes from casting the root, not from an id lookup, so it exists whenever bind gets past the
   * first two lookups.
   */
  @NonNull
  public final ConstraintLayout clContainer;

  @NonNull
  public final ConstraintLayout clVideo;

  @NonNull
  public final AppCompatImageView ivContent;

  @NonNull
  public final LottieAnimationView lavAudioPlaying;

  @NonNull
  public final LinearLayout llAudio;

  private ImViewItemAutoAssistBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView audioPlay, @NonNull ConstraintLayout clAssistRow,
      @NonNull ConstraintLayout clContainer, @NonNull ConstraintLayout clVideo,
      @NonNull AppCompatImageView ivContent, @NonNull LottieAnimationView lavAudioPlaying,
      @NonNull LinearLayout llAudio) {
    this.rootView = rootView;
    this.audioPlay = audioPlay;
    this.clAssistRow = clAssistRow;
    this.clContainer = clContainer;
    this.clVideo = clVideo;
    this.ivContent = ivContent;
    this.lavAudioPlaying = lavAudioPlaying;
    this.llAudio = llAudio;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImViewItemAutoAssistBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, so the caller must attach getRoot() wherever the row belongs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImViewItemAutoAssistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the returned view is the row root, which bind expects, not
    // parent.
    View root = inflater.inflate(R.layout.im_view_item_auto_assist, parent, false);
    // With attachToParent true, parent has to be non-null, because addView is called without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImViewItemAutoAssistBinding bind(@NonNull View rootView) {
    // On a missing child view, break out with its id to report it.
    int id;
    // Lookup order is audio icon, assist row, video container, content image, animation, audio
    // block; a break leaves id at the first missing one, for example R.id.cl_video if the first
    // two are present and the video container is not.
    missingId: {
      id = R.id.audio_play;
      AppCompatImageView audioPlay = ViewBindings.findChildViewById(rootView, id);
      if (audioPlay == null) {
        break missingId;
      }

      id = R.id.cl_assist_row;
      ConstraintLayout clAssistRow = ViewBindings.findChildViewById(rootView, id);
      if (clAssistRow == null) {
        break missingId;
      }

      // This cast runs after the first two lookups succeed; a root that is not a ConstraintLayout
      // throws ClassCastException here, before the remaining lookups.
      ConstraintLayout clContainer = (ConstraintLayout) rootView;

      id = R.id.cl_video;
      ConstraintLayout clVideo = ViewBindings.findChildViewById(rootView, id);
      if (clVideo == null) {
        break missingId;
      }

      id = R.id.iv_content;
      AppCompatImageView ivContent = ViewBindings.findChildViewById(rootView, id);
      if (ivContent == null) {
        break missingId;
      }

      id = R.id.lav_audio_playing;
      // The view with this id must be a LottieAnimationView, since that is the assigned type.
      LottieAnimationView lavAudioPlaying = ViewBindings.findChildViewById(rootView, id);
      if (lavAudioPlaying == null) {
        break missingId;
      }

      id = R.id.ll_audio;
      LinearLayout llAudio = ViewBindings.findChildViewById(rootView, id);
      if (llAudio == null) {
        break missingId;
      }

      // The root is cast again and placed in both the root field and clContainer, so they are one
      // object.
      return new ImViewItemAutoAssistBinding((ConstraintLayout) rootView, audioPlay, clAssistRow,
          clContainer, clVideo, ivContent, lavAudioPlaying, llAudio);
    }
    // Turns the failing numeric id into its resource name, so the exception identifies which view
    // is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
