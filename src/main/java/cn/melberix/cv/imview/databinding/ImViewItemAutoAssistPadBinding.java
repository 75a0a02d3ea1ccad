/*
 * Binds the views of the auto-assist pad item layout to typed fields so callers reach them without
 * repeated lookups. A binding comes from inflate, which builds the tree from the layout and hands
 * it to bind, or from bind alone on a tree built elsewhere. bind looks up six children by id in a
 * fixed order and throws at the first one that is absent, so a returned binding never holds a null
 * field. The root is exposed through getRoot and also stands in as clContainer.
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

public final class ImViewItemAutoAssistPadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView audioPlay;

  @NonNull
  public final ConstraintLayout clAssistRow;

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

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ImViewItemAutoAssistPadBinding(@NonNull ConstraintLayout rootView,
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
  public static ImViewItemAutoAssistPadBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container, and the caller must add
    // getRoot() to one itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImViewItemAutoAssistPadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params and attachment happens below on
    // request. If attachToParent is true while parent is null, addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.im_view_item_auto_assist_pad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImViewItemAutoAssistPadBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A null lookup breaks out of this block with id still set to the failing id. For example, a
    // missing ll_audio skips the constructor and leaves id equal to R.id.ll_audio.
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

      // The root itself serves as clContainer, so there is no lookup and id keeps its last value.
      // A root that is not a ConstraintLayout fails here with ClassCastException rather than the
      // missing-view error.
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
      LottieAnimationView lavAudioPlaying = ViewBindings.findChildViewById(rootView, id);
      if (lavAudioPlaying == null) {
        break missingId;
      }

      id = R.id.ll_audio;
      LinearLayout llAudio = ViewBindings.findChildViewById(rootView, id);
      if (llAudio == null) {
        break missingId;
      }

      return new ImViewItemAutoAssistPadBinding((ConstraintLayout) rootView, audioPlay, clAssistRow,
          clContainer, clVideo, ivContent, lavAudioPlaying, llAudio);
    }
    // Reached only through a break; the id becomes its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
