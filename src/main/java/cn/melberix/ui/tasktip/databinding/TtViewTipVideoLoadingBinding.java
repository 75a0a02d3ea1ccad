/*
 * Attaches the video loading layout to a parent and holds its Lottie animation view, tip text and
 * loading background view. inflate inflates into the parent and passes the parent to bind, so
 * getRoot returns the caller's container. bind looks up lav_load, tv_tip and v_load_bg in that
 * order and throws naming the first it cannot find.
 */
package cn.melberix.ui.tasktip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.melberix.ui.tasktip.R;

import com.airbnb.lottie.LottieAnimationView;

public final class TtViewTipVideoLoadingBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final LottieAnimationView lavLoad;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final View vLoadBg;

  public TtViewTipVideoLoadingBinding(@NonNull View rootView,
      @NonNull LottieAnimationView lavLoad, @NonNull TextView tvTip, @NonNull View vLoadBg) {
    this.rootView = rootView;
    this.lavLoad = lavLoad;
    this.tvTip = tvTip;
    this.vLoadBg = vLoadBg;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TtViewTipVideoLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked here because the NonNull annotation does not stop a null at run time; the check runs
    // before inflation, so nothing is added to any container on failure.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.tt_view_tip_video_loading, parent);
    return bind(parent);
  }

  @NonNull
  public static TtViewTipVideoLoadingBinding bind(@NonNull View rootView) {
    // The first missing child breaks out with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.lav_load;
      LottieAnimationView lavLoad = ViewBindings.findChildViewById(rootView, id);
      if (lavLoad == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.v_load_bg;
      // v_load_bg is typed as a plain View, so a view of any type with this id is accepted.
      View vLoadBg = ViewBindings.findChildViewById(rootView, id);
      if (vLoadBg == null) {
        break missingId;
      }

      return new TtViewTipVideoLoadingBinding(rootView, lavLoad, tvTip, vLoadBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
