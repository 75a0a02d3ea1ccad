/*
 * Binds the screen-share layout's views, merged into a parent, to typed fields. The bottom, bubble
 * and top views are required and are checked first, in that order, with the first missing one
 * reported by its resource name. The two marker views are looked up afterwards and may be null.
 * inflate merges the layout into the parent and binds on it.
 */
package com.melberix.callmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melberix.callmodule.screenshare.ui.widgets.VCScreenSharingBottomView;
import com.melberix.callmodule.screenshare.ui.widgets.VCScreenSharingBubbleView;
import com.melberix.callmodule.screenshare.ui.widgets.VCScreenSharingTopView;
import com.melberix.capture.R;

/**
 * A view binding class for the layout file vc_view_screen_share.xml: the sharing bars and bubble. The pad and vertical marker views exist only in the layout variants for pads and for portrait.
 */
public final class VcViewScreenShareBinding implements ViewBinding {
  /**
   * The view given to bind; through inflate, this is the parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final VCScreenSharingBottomView vcScreenShareBottomView;

  @NonNull
  public final VCScreenSharingBubbleView vcScreenShareBubbleView;

  @NonNull
  public final VCScreenSharingTopView vcScreenShareTopView;

  /**
   * Null when no view with this id exists under the root, and its absence never throws.
   */
  @Nullable
  public final View vcViewPadFlag;

  /**
   * Also optional, and looked up after the required views.
   */
  @Nullable
  public final View vcViewVerticalFlag;

  private VcViewScreenShareBinding(@NonNull View rootView, @NonNull VCScreenSharingBottomView vcScreenShareBottomView, @NonNull VCScreenSharingBubbleView vcScreenShareBubbleView, @NonNull VCScreenSharingTopView vcScreenShareTopView, @Nullable View vcViewPadFlag, @Nullable View vcViewVerticalFlag) {
    this.rootView = rootView;
    this.vcScreenShareBottomView = vcScreenShareBottomView;
    this.vcScreenShareBubbleView = vcScreenShareBubbleView;
    this.vcScreenShareTopView = vcScreenShareTopView;
    this.vcViewPadFlag = vcViewPadFlag;
    this.vcViewVerticalFlag = vcViewVerticalFlag;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /** The layout is a merge: its views are added to parent, which becomes the root. */
  @NonNull
  public static VcViewScreenShareBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // @NonNull is not enforced at runtime, hence the explicit check.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Views of a merge layout must be attached to a parent, so this overload attaches them.
    inflater.inflate(R.layout.vc_view_screen_share, parent);
    return bind(parent);
  }

  @NonNull
  public static VcViewScreenShareBinding bind(@NonNull View rootView) {
    int id;
    // The id of each required view is stored before its lookup, so that a break reports that view.
    missingId: {
      id = R.id.vc_screen_share_bottom_view;
      VCScreenSharingBottomView vcScreenShareBottomView = ViewBindings.findChildViewById(rootView, id);
      if (vcScreenShareBottomView == null) {
        // Later lookups are skipped once one fails: if the bottom view is missing, the bubble and
        // top views are never checked.
        break missingId;
      }

      id = R.id.vc_screen_share_bubble_view;
      VCScreenSharingBubbleView vcScreenShareBubbleView = ViewBindings.findChildViewById(rootView, id);
      if (vcScreenShareBubbleView == null) {
        break missingId;
      }

      id = R.id.vc_screen_share_top_view;
      VCScreenSharingTopView vcScreenShareTopView = ViewBindings.findChildViewById(rootView, id);
      if (vcScreenShareTopView == null) {
        break missingId;
      }

      // There is no id update and no break here, so a missing marker leaves the binding valid.
      View vcViewPadFlag = ViewBindings.findChildViewById(rootView, R.id.vc_view_pad_flag);

      View vcViewVerticalFlag = ViewBindings.findChildViewById(rootView, R.id.vc_view_vertical_flag);

      return new VcViewScreenShareBinding(rootView, vcScreenShareBottomView, vcScreenShareBubbleView, vcScreenShareTopView, vcViewPadFlag, vcViewVerticalFlag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
