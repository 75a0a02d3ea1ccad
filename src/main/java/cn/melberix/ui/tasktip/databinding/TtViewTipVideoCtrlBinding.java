/*
 * Attaches the video control layout to a parent and holds its bottom container, play image, seek
 * bar and two time labels. inflate adds the layout to the parent and then binds the parent, so
 * getRoot returns the parent itself. bind looks up the five children in a fixed order. It either
 * returns a binding holding all of them or throws naming the first one missing, so it never
 * returns a partial binding.
 */
package cn.melberix.ui.tasktip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.melberix.ui.tasktip.R;

public final class TtViewTipVideoCtrlBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ConstraintLayout clBottomContainer;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final SeekBar sbSeekBar;

  @NonNull
  public final TextView tvCurrTime;

  @NonNull
  public final TextView tvTotalTime;

  public TtViewTipVideoCtrlBinding(@NonNull View rootView,
      @NonNull ConstraintLayout clBottomContainer, @NonNull ImageView ivPlay,
      @NonNull SeekBar sbSeekBar, @NonNull TextView tvCurrTime, @NonNull TextView tvTotalTime) {
    this.rootView = rootView;
    this.clBottomContainer = clBottomContainer;
    this.ivPlay = ivPlay;
    this.sbSeekBar = sbSeekBar;
    this.tvCurrTime = tvCurrTime;
    this.tvTotalTime = tvTotalTime;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TtViewTipVideoCtrlBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with a named argument, since the NonNull annotation is not enforced
    // at run time.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.tt_view_tip_video_ctrl, parent);
    return bind(parent);
  }

  @NonNull
  public static TtViewTipVideoCtrlBinding bind(@NonNull View rootView) {
    // The first missing child breaks out with its id, which is then reported.
    int id;
    // Each id is assigned before its lookup, so after a break id names the view that failed. If
    // the container and play image are found but the seek bar is not, the break happens at
    // sb_seekBar, and the two time labels are never looked up.
    missingId: {
      id = R.id.cl_bottom_container;
      ConstraintLayout clBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (clBottomContainer == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.sb_seekBar;
      SeekBar sbSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (sbSeekBar == null) {
        break missingId;
      }

      id = R.id.tv_curr_time;
      TextView tvCurrTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrTime == null) {
        break missingId;
      }

      id = R.id.tv_total_time;
      TextView tvTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalTime == null) {
        break missingId;
      }

      return new TtViewTipVideoCtrlBinding(rootView, clBottomContainer, ivPlay, sbSeekBar,
          tvCurrTime, tvTotalTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
