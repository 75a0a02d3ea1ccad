/*
 * Binds cmplayer_layout_vod_control_view, a FrameLayout root holding eight required child views.
 * These are a bottom ConstraintLayout container, a ProgressBar, a SeekBar, play and fullscreen
 * ImageViews, and three FontTextViews for current time, total time and tips. inflate creates the
 * layout and passes its root to bind. bind looks up each id in declaration order, builds the
 * holder only when all are found, and otherwise throws naming the first absent id.
 */
package cn.melberix.mediaplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.melberix.mediaplayer.R;
import cn.melberix.mediaplayer.view.FontTextView;

public final class CmplayerLayoutVodControlViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout cmplayerBottomContainer;

  /**
   * A ProgressBar kept separately from the SeekBar below; bind needs both to succeed.
   */
  @NonNull
  public final ProgressBar cmplayerBottomProgress;

  @NonNull
  public final FontTextView cmplayerCurrTime;

  @NonNull
  public final ImageView cmplayerFullscreen;

  @NonNull
  public final ImageView cmplayerIvPlay;

  @NonNull
  public final SeekBar cmplayerSeekBar;

  @NonNull
  public final FontTextView cmplayerTips;

  @NonNull
  public final FontTextView cmplayerTotalTime;

  /**
   * Private, so instances come only from bind with every view already checked.
   */
  private CmplayerLayoutVodControlViewBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout cmplayerBottomContainer,
      @NonNull ProgressBar cmplayerBottomProgress, @NonNull FontTextView cmplayerCurrTime,
      @NonNull ImageView cmplayerFullscreen, @NonNull ImageView cmplayerIvPlay,
      @NonNull SeekBar cmplayerSeekBar, @NonNull FontTextView cmplayerTips,
      @NonNull FontTextView cmplayerTotalTime) {
    this.rootView = rootView;
    this.cmplayerBottomContainer = cmplayerBottomContainer;
    this.cmplayerBottomProgress = cmplayerBottomProgress;
    this.cmplayerCurrTime = cmplayerCurrTime;
    this.cmplayerFullscreen = cmplayerFullscreen;
    this.cmplayerIvPlay = cmplayerIvPlay;
    this.cmplayerSeekBar = cmplayerSeekBar;
    this.cmplayerTips = cmplayerTips;
    this.cmplayerTotalTime = cmplayerTotalTime;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CmplayerLayoutVodControlViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CmplayerLayoutVodControlViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root as the returned view; the parent only shapes its layout
    // params.
    View root = inflater.inflate(R.layout.cmplayer_layout_vod_control_view, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CmplayerLayoutVodControlViewBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below, reporting its id.
    int id;
    missingId: {
      id = R.id.cmplayer_bottom_container;
      // Lookups run in this order: container, progress, current time, fullscreen, play, seek bar,
      // tips, total time. The first one that is absent ends the block.
      ConstraintLayout cmplayerBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (cmplayerBottomContainer == null) {
        break missingId;
      }

      id = R.id.cmplayer_bottom_progress;
      ProgressBar cmplayerBottomProgress = ViewBindings.findChildViewById(rootView, id);
      if (cmplayerBottomProgress == null) {
        break missingId;
      }

      id = R.id.cmplayer_curr_time;
      FontTextView cmplayerCurrTime = ViewBindings.findChildViewById(rootView, id);
      if (cmplayerCurrTime == null) {
        break missingId;
      }

      id = R.id.cmplayer_fullscreen;
      ImageView cmplayerFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (cmplayerFullscreen == null) {
        break missingId;
      }

      id = R.id.cmplayer_iv_play;
      ImageView cmplayerIvPlay = ViewBindings.findChildViewById(rootView, id);
      if (cmplayerIvPlay == null) {
        break missingId;
      }

      id = R.id.cmplayer_seekBar;
      // The id is spelled cmplayer_seekBar in camel case, unlike the others, so the layout must
      // declare it with exactly that name.
      SeekBar cmplayerSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (cmplayerSeekBar == null) {
        break missingId;
      }

      id = R.id.cmplayer_tips;
      // Assigned to a FontTextView, so a view with this id of a different type throws
      // ClassCastException here instead of reaching the missing-view error.
      FontTextView cmplayerTips = ViewBindings.findChildViewById(rootView, id);
      if (cmplayerTips == null) {
        break missingId;
      }

      id = R.id.cmplayer_total_time;
      FontTextView cmplayerTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (cmplayerTotalTime == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed; the cast throws ClassCastException for a root
      // that is not a FrameLayout.
      return new CmplayerLayoutVodControlViewBinding((FrameLayout) rootView,
          cmplayerBottomContainer, cmplayerBottomProgress, cmplayerCurrTime, cmplayerFullscreen,
          cmplayerIvPlay, cmplayerSeekBar, cmplayerTips, cmplayerTotalTime);
    }
    // id still holds the failed lookup's value, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
