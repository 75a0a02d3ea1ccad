/*
 * Attaches the video error layout to a parent and holds its message text and status button text.
 * inflate inflates into the parent and binds the parent, so getRoot returns that parent. bind
 * needs both children and throws naming the first missing one, checking tv_message before
 * tv_status_btn.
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

public final class TtViewTipVideoErrorBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvStatusBtn;

  /**
   * Stores the views as passed without checking them against rootView; only bind verifies that
   * they are there.
   */
  public TtViewTipVideoErrorBinding(@NonNull View rootView, @NonNull TextView tvMessage,
      @NonNull TextView tvStatusBtn) {
    this.rootView = rootView;
    this.tvMessage = tvMessage;
    this.tvStatusBtn = tvStatusBtn;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TtViewTipVideoErrorBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.tt_view_tip_video_error, parent);
    return bind(parent);
  }

  @NonNull
  public static TtViewTipVideoErrorBinding bind(@NonNull View rootView) {
    // The first missing child breaks out with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_status_btn;
      TextView tvStatusBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusBtn == null) {
        break missingId;
      }

      return new TtViewTipVideoErrorBinding(rootView, tvMessage, tvStatusBtn);
    }
    // getResourceName gives the package-qualified resource name, so the exception message names
    // the missing view rather than just its numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
