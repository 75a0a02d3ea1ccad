/*
 * Binds the views of the cmplayer_layout_prepare_view layout into one holder object. Both inflate
 * overloads build the layout and pass its root to bind. bind looks up eight child views by id in a
 * fixed order and stops at the first one it cannot find. The holder is built only when all eight
 * are found, so every public field is non-null for the object's whole life. The root must be a
 * FrameLayout, because bind casts it to that type.
 */
package cn.melberix.mediaplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.melberix.mediaplayer.R;
import cn.melberix.mediaplayer.view.CMBufferLoadingView;
import cn.melberix.mediaplayer.view.CMBufferLoadingWithSpeedView;
import cn.melberix.mediaplayer.view.FontTextView;

/**
 * Holds direct references to the child views so callers can reach them without further id lookups.
 * Every field is final and is set once by the private constructor.
 */
public final class CmplayerLayoutPrepareViewBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is private, so callers can reach it only through that method, which is
   * typed as FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CMBufferLoadingView cmplayerLoading;

  @NonNull
  public final CMBufferLoadingWithSpeedView cmplayerLoadingWithSpeed;

  @NonNull
  public final ImageView cmplayerStartPlay;

  @NonNull
  public final FontTextView cmplayerStatusBtn;

  @NonNull
  public final ImageView cmplayerThumb;

  @NonNull
  public final TextView message;

  @NonNull
  public final FrameLayout netWarningLayout;

  @NonNull
  public final ImageView stopFullscreen;

  /**
   * Private, so an instance can come only from bind, which has already checked every argument for
   * null.
   */
  private CmplayerLayoutPrepareViewBinding(@NonNull FrameLayout rootView,
      @NonNull CMBufferLoadingView cmplayerLoading,
      @NonNull CMBufferLoadingWithSpeedView cmplayerLoadingWithSpeed,
      @NonNull ImageView cmplayerStartPlay, @NonNull FontTextView cmplayerStatusBtn,
      @NonNull ImageView cmplayerThumb, @NonNull TextView message,
      @NonNull FrameLayout netWarningLayout, @NonNull ImageView stopFullscreen) {
    this.rootView = rootView;
    this.cmplayerLoading = cmplayerLoading;
    this.cmplayerLoadingWithSpeed = cmplayerLoadingWithSpeed;
    this.cmplayerStartPlay = cmplayerStartPlay;
    this.cmplayerStatusBtn = cmplayerStatusBtn;
    this.cmplayerThumb = cmplayerThumb;
    this.message = message;
    this.netWarningLayout = netWarningLayout;
    this.stopFullscreen = stopFullscreen;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CmplayerLayoutPrepareViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CmplayerLayoutPrepareViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root as the return value, which bind needs; with true,
    // LayoutInflater would return the parent instead. The parent is still passed so the root's
    // layout params are built for it.
    View root = inflater.inflate(R.layout.cmplayer_layout_prepare_view, parent, false);
    if (attachToParent) {
      // Attaching by hand gives the same result as inflating with attach set, and it needs a
      // non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CmplayerLayoutPrepareViewBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below, reporting its id.
    int id;
    missingId: {
      id = R.id.cmplayer_loading;
      // findChildViewById searches only below the root, so the root's own id does not count. For
      // example, if cmplayer_thumb were absent, the four earlier lookups succeed and id holds
      // R.id.cmplayer_thumb at the break. The message then names that view, even if later views
      // are also absent.
      CMBufferLoadingView cmplayerLoading = ViewBindings.findChildViewById(rootView, id);
      if (cmplayerLoading == null) {
        break missingId;
      }

      id = R.id.cmplayer_loading_with_speed;
      CMBufferLoadingWithSpeedView cmplayerLoadingWithSpeed = ViewBindings.findChildViewById(rootView, id);
      if (cmplayerLoadingWithSpeed == null) {
        break missingId;
      }

      id = R.id.cmplayer_start_play;
      ImageView cmplayerStartPlay = ViewBindings.findChildViewById(rootView, id);
      if (cmplayerStartPlay == null) {
        break missingId;
      }

      id = R.id.cmplayer_status_btn;
      FontTextView cmplayerStatusBtn = ViewBindings.findChildViewById(rootView, id);
      if (cmplayerStatusBtn == null) {
        break missingId;
      }

      id = R.id.cmplayer_thumb;
      ImageView cmplayerThumb = ViewBindings.findChildViewById(rootView, id);
      if (cmplayerThumb == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.net_warning_layout;
      FrameLayout netWarningLayout = ViewBindings.findChildViewById(rootView, id);
      if (netWarningLayout == null) {
        break missingId;
      }

      id = R.id.stop_fullscreen;
      ImageView stopFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (stopFullscreen == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed. The cast throws ClassCastException if the
      // root is not a FrameLayout.
      return new CmplayerLayoutPrepareViewBinding((FrameLayout) rootView, cmplayerLoading,
          cmplayerLoadingWithSpeed, cmplayerStartPlay, cmplayerStatusBtn, cmplayerThumb, message,
          netWarningLayout, stopFullscreen);
    }
    // id still holds the value from the failed lookup, and getResourceName turns it into the full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
