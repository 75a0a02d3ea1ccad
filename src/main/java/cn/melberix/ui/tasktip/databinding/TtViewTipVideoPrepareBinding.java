/*
 * Attaches the video prepare layout to a parent and holds six of its views: the play image,
 * thumbnail image, net warning LinearLayout, continue-play text, tips text and background view.
 * inflate inflates the layout into the parent and binds that parent, so getRoot returns the
 * container the caller passed. bind looks up all six children in turn. It returns a binding only
 * when every one is found, and otherwise throws naming the first missing child.
 */
package cn.melberix.ui.tasktip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.melberix.ui.tasktip.R;

public final class TtViewTipVideoPrepareBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final ImageView ivVideoThumb;

  @NonNull
  public final LinearLayout llNetWarning;

  @NonNull
  public final TextView tvContinuePlay;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final View vVideoBg;

  public TtViewTipVideoPrepareBinding(@NonNull View rootView, @NonNull ImageView ivPlay,
      @NonNull ImageView ivVideoThumb, @NonNull LinearLayout llNetWarning,
      @NonNull TextView tvContinuePlay, @NonNull TextView tvTips, @NonNull View vVideoBg) {
    this.rootView = rootView;
    this.ivPlay = ivPlay;
    this.ivVideoThumb = ivVideoThumb;
    this.llNetWarning = llNetWarning;
    this.tvContinuePlay = tvContinuePlay;
    this.tvTips = tvTips;
    this.vVideoBg = vVideoBg;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TtViewTipVideoPrepareBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected before inflating, since the NonNull annotation alone is not
    // checked at run time.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.tt_view_tip_video_prepare, parent);
    return bind(parent);
  }

  @NonNull
  public static TtViewTipVideoPrepareBinding bind(@NonNull View rootView) {
    // The first missing child breaks out with its id, which is then reported.
    int id;
    // Lookups run in the order the constructor takes them. With iv_play and iv_video_thumb present
    // but ll_net_warning missing, the break leaves id at R.id.ll_net_warning, and the last three
    // views are never searched.
    missingId: {
      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.iv_video_thumb;
      ImageView ivVideoThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoThumb == null) {
        break missingId;
      }

      id = R.id.ll_net_warning;
      LinearLayout llNetWarning = ViewBindings.findChildViewById(rootView, id);
      if (llNetWarning == null) {
        break missingId;
      }

      id = R.id.tv_continue_play;
      TextView tvContinuePlay = ViewBindings.findChildViewById(rootView, id);
      if (tvContinuePlay == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.v_video_bg;
      // vVideoBg is typed as a plain View, so any view with this id satisfies the lookup.
      View vVideoBg = ViewBindings.findChildViewById(rootView, id);
      if (vVideoBg == null) {
        break missingId;
      }

      return new TtViewTipVideoPrepareBinding(rootView, ivPlay, ivVideoThumb, llNetWarning,
          tvContinuePlay, tvTips, vVideoBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
