/*
 * Inflates the im_view_audio_recorder layout and exposes its ConstraintLayout root and ten
 * children as non-null typed fields: CvShape views, a LottieAnimationView, plain TextViews and an
 * untyped View. Construction goes through bind alone. inflate creates the tree, optionally
 * attaches it, and passes its root to bind, which resolves the ten ids in order and throws on the
 * first one absent. Each declared type must match the view class in the layout, since a mismatch
 * surfaces as ClassCastException during bind.
 */
package cn.melberix.cv.imview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.melberix.cv.imview.R;

import com.airbnb.lottie.LottieAnimationView;
import com.melberix.shapeableui.shape.CvShapeImageView;
import com.melberix.shapeableui.shape.CvShapeTextView;

public final class ImViewAudioRecorderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CvShapeTextView ivBgClose;

  @NonNull
  public final CvShapeImageView ivBtnHorn;

  @NonNull
  public final ImageView ivBtnRecord;

  @NonNull
  public final CvShapeImageView ivClose;

  @NonNull
  public final CvShapeImageView ivLtBg;

  @NonNull
  public final LottieAnimationView ltRecord;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvCountdown;

  @NonNull
  public final TextView tvSend;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View vCloseHot;

  /**
   * Private; the only caller is bind, and only once all ten lookups have returned non-null views.
   */
  private ImViewAudioRecorderBinding(@NonNull ConstraintLayout rootView,
      @NonNull CvShapeTextView ivBgClose, @NonNull CvShapeImageView ivBtnHorn,
      @NonNull ImageView ivBtnRecord, @NonNull CvShapeImageView ivClose,
      @NonNull CvShapeImageView ivLtBg, @NonNull LottieAnimationView ltRecord,
      @NonNull TextView tvCancel, @NonNull TextView tvCountdown, @NonNull TextView tvSend,
      @NonNull View vCloseHot) {
    this.rootView = rootView;
    this.ivBgClose = ivBgClose;
    this.ivBtnHorn = ivBtnHorn;
    this.ivBtnRecord = ivBtnRecord;
    this.ivClose = ivClose;
    this.ivLtBg = ivLtBg;
    this.ltRecord = ltRecord;
    this.tvCancel = tvCancel;
    this.tvCountdown = tvCountdown;
    this.tvSend = tvSend;
    this.vCloseHot = vCloseHot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImViewAudioRecorderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImViewAudioRecorderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false, so the returned view is the layout root. The parent, when
    // given, only supplies layout params, and a true flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.im_view_audio_recorder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImViewAudioRecorderBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block and is reported by its resource name.
    int id;
    missingId: {
      // Lookup order follows field order, so with several ids missing, for example tv_cancel and
      // v_close_hot, the message names tv_cancel.
      id = R.id.iv_bg_close;
      CvShapeTextView ivBgClose = ViewBindings.findChildViewById(rootView, id);
      if (ivBgClose == null) {
        break missingId;
      }

      id = R.id.iv_btn_horn;
      CvShapeImageView ivBtnHorn = ViewBindings.findChildViewById(rootView, id);
      if (ivBtnHorn == null) {
        break missingId;
      }

      id = R.id.iv_btn_record;
      ImageView ivBtnRecord = ViewBindings.findChildViewById(rootView, id);
      if (ivBtnRecord == null) {
        break missingId;
      }

      id = R.id.iv_close;
      CvShapeImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_lt_bg;
      CvShapeImageView ivLtBg = ViewBindings.findChildViewById(rootView, id);
      if (ivLtBg == null) {
        break missingId;
      }

      id = R.id.lt_record;
      LottieAnimationView ltRecord = ViewBindings.findChildViewById(rootView, id);
      if (ltRecord == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_countdown;
      TextView tvCountdown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountdown == null) {
        break missingId;
      }

      id = R.id.tv_send;
      TextView tvSend = ViewBindings.findChildViewById(rootView, id);
      if (tvSend == null) {
        break missingId;
      }

      id = R.id.v_close_hot;
      // Looked up as a plain View, so any view class under v_close_hot passes this lookup.
      View vCloseHot = ViewBindings.findChildViewById(rootView, id);
      if (vCloseHot == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout as the layout's root element and throws
      // ClassCastException otherwise.
      return new ImViewAudioRecorderBinding((ConstraintLayout) rootView, ivBgClose, ivBtnHorn,
          ivBtnRecord, ivClose, ivLtBg, ltRecord, tvCancel, tvCountdown, tvSend, vCloseHot);
    }
    // id is the last value assigned before the break, that is, the lookup that returned null, and
    // getResourceName turns it into its full package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
