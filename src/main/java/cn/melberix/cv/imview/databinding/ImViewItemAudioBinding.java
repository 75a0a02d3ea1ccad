/*
 * Binds one audio message row: an IMAudioPlayView player, a red-dot CvShapeTextView, an ImageView
 * type icon, convert and resend icons, a sending ProgressBar, a tips block, an IMAudioConvertView
 * result view and a reconvert TextView. The one-argument inflate passes no parent to the
 * three-argument one. That overload inflates the root, adds it to parent only when asked, then
 * hands it to bind. bind looks up ten children by id in a fixed order; clContainer is not looked
 * up, it is the root itself. The first missing child aborts with an exception naming its id.
 */
package cn.melberix.cv.imview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.melberix.cv.imview.R;
import cn.melberix.cv.imview.ui.widget.IMAudioConvertView;
import cn.melberix.cv.imview.ui.widget.IMAudioPlayView;

import com.melberix.shapeableui.shape.CvShapeLinearLayout;
import com.melberix.shapeableui.shape.CvShapeTextView;

public final class ImViewItemAudioBinding implements ViewBinding {
  /**
   * Same object as clContainer: bind passes the cast root into both constructor slots.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IMAudioPlayView avContent;

  /**
   * Unlike the other fields, this one never comes from an id lookup, so it can never be the cause
   * of a missing-view error.
   */
  @NonNull
  public final ConstraintLayout clContainer;

  @NonNull
  public final CvShapeTextView ctvRedDot;

  @NonNull
  public final ImageView ivAiType;

  @NonNull
  public final ImageView ivConvertTxt;

  @NonNull
  public final ImageView ivResend;

  @NonNull
  public final ProgressBar pbSending;

  @NonNull
  public final CvShapeLinearLayout sllViewTips;

  @NonNull
  public final TextView stvViewTips;

  @NonNull
  public final IMAudioConvertView tvConvertText;

  @NonNull
  public final TextView tvReconvert;

  private ImViewItemAudioBinding(@NonNull ConstraintLayout rootView,
      @NonNull IMAudioPlayView avContent, @NonNull ConstraintLayout clContainer,
      @NonNull CvShapeTextView ctvRedDot, @NonNull ImageView ivAiType,
      @NonNull ImageView ivConvertTxt, @NonNull ImageView ivResend, @NonNull ProgressBar pbSending,
      @NonNull CvShapeLinearLayout sllViewTips, @NonNull TextView stvViewTips,
      @NonNull IMAudioConvertView tvConvertText, @NonNull TextView tvReconvert) {
    this.rootView = rootView;
    this.avContent = avContent;
    this.clContainer = clContainer;
    this.ctvRedDot = ctvRedDot;
    this.ivAiType = ivAiType;
    this.ivConvertTxt = ivConvertTxt;
    this.ivResend = ivResend;
    this.pbSending = pbSending;
    this.sllViewTips = sllViewTips;
    this.stvViewTips = stvViewTips;
    this.tvConvertText = tvConvertText;
    this.tvReconvert = tvReconvert;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImViewItemAudioBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached; the row has to be added to a list or container by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImViewItemAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the inflated row root rather than parent, which is what bind needs;
    // parent, when given, only shapes layout params.
    View root = inflater.inflate(R.layout.im_view_item_audio, parent, false);
    // Requires a non-null parent when attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImViewItemAudioBinding bind(@NonNull View rootView) {
    // On a missing child view, break out with its id to report it.
    int id;
    // Lookups run in the order written; id is set before each one, so a break carries the first
    // failing id. For example, with av_content present but pb_sending absent, the exit happens at
    // pb_sending after five successful lookups.
    missingId: {
      id = R.id.av_content;
      IMAudioPlayView avContent = ViewBindings.findChildViewById(rootView, id);
      if (avContent == null) {
        break missingId;
      }

      // Reuses the root as the container without a lookup; this cast runs after av_content is
      // found, so a non-ConstraintLayout root with av_content present throws ClassCastException
      // here, before the later lookups.
      ConstraintLayout clContainer = (ConstraintLayout) rootView;

      id = R.id.ctv_red_dot;
      CvShapeTextView ctvRedDot = ViewBindings.findChildViewById(rootView, id);
      if (ctvRedDot == null) {
        break missingId;
      }

      id = R.id.iv_ai_type;
      ImageView ivAiType = ViewBindings.findChildViewById(rootView, id);
      if (ivAiType == null) {
        break missingId;
      }

      id = R.id.iv_convert_txt;
      ImageView ivConvertTxt = ViewBindings.findChildViewById(rootView, id);
      if (ivConvertTxt == null) {
        break missingId;
      }

      id = R.id.iv_resend;
      ImageView ivResend = ViewBindings.findChildViewById(rootView, id);
      if (ivResend == null) {
        break missingId;
      }

      id = R.id.pb_sending;
      ProgressBar pbSending = ViewBindings.findChildViewById(rootView, id);
      if (pbSending == null) {
        break missingId;
      }

      id = R.id.sll_view_tips;
      CvShapeLinearLayout sllViewTips = ViewBindings.findChildViewById(rootView, id);
      if (sllViewTips == null) {
        break missingId;
      }

      id = R.id.stv_view_tips;
      TextView stvViewTips = ViewBindings.findChildViewById(rootView, id);
      if (stvViewTips == null) {
        break missingId;
      }

      id = R.id.tv_convert_text;
      // Needs the view with this id to be an IMAudioConvertView; the assignment target fixes the
      // expected type.
      IMAudioConvertView tvConvertText = ViewBindings.findChildViewById(rootView, id);
      if (tvConvertText == null) {
        break missingId;
      }

      id = R.id.tv_reconvert;
      TextView tvReconvert = ViewBindings.findChildViewById(rootView, id);
      if (tvReconvert == null) {
        break missingId;
      }

      // The same cast root fills both the root and clContainer, so getRoot() and clContainer are
      // one view.
      return new ImViewItemAudioBinding((ConstraintLayout) rootView, avContent, clContainer,
          ctvRedDot, ivAiType, ivConvertTxt, ivResend, pbSending, sllViewTips, stvViewTips,
          tvConvertText, tvReconvert);
    }
    // getResourceName maps the failed int id back to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
