/*
 * Holds references to nine required views of a layout whose root is a CvShapeConstraintLayout:
 * image views, two LinearLayout rows, text views and an unread-count text view. inflate builds the
 * tree and passes it to bind, which finds each child by resource id in a fixed order and builds
 * the holder. If any child is absent, bind stops at the first missing one and throws with its
 * resource name, so a holder exists only when all nine views were found.
 */
package com.melberix.lunar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melberix.lunar.view.FontTextView;
import com.melberix.shapeableui.shape.CvShapeConstraintLayout;
import com.melberix.shapeableui.shape.CvShapeTextView;

public final class AssistHelpViewBinding implements ViewBinding {
  @NonNull
  public final CvShapeConstraintLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivContact;

  @NonNull
  public final LinearLayout llCheckCode;

  @NonNull
  public final LinearLayout llContactTeacher;

  @NonNull
  public final ImageView playAuido;

  @NonNull
  public final FontTextView tvCheck;

  @NonNull
  public final FontTextView tvContactTeacher;

  @NonNull
  public final FontTextView tvContent;

  @NonNull
  public final CvShapeTextView tvUnreadCount;

  public AssistHelpViewBinding(@NonNull CvShapeConstraintLayout rootView,
      @NonNull ImageView ivClose, @NonNull ImageView ivContact, @NonNull LinearLayout llCheckCode,
      @NonNull LinearLayout llContactTeacher, @NonNull ImageView playAuido,
      @NonNull FontTextView tvCheck, @NonNull FontTextView tvContactTeacher,
      @NonNull FontTextView tvContent, @NonNull CvShapeTextView tvUnreadCount) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivContact = ivContact;
    this.llCheckCode = llCheckCode;
    this.llContactTeacher = llContactTeacher;
    this.playAuido = playAuido;
    this.tvCheck = tvCheck;
    this.tvContactTeacher = tvContactTeacher;
    this.tvContent = tvContent;
    this.tvUnreadCount = tvUnreadCount;
  }

  @Override
  @NonNull
  public CvShapeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AssistHelpViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so parent can supply layout params, then adds the root by
    // hand only when attachToParent is true; in that case parent must be non-null.
    View root = inflater.inflate(2131558625, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AssistHelpViewBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      // Each step sets id before searching, so the break leaves id on the lookup that failed.
      id = 2131363642;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = 2131363769;
      ImageView ivContact = ViewBindings.findChildViewById(rootView, id);
      if (ivContact == null) {
        break missingId;
      }

      id = 2131364218;
      LinearLayout llCheckCode = ViewBindings.findChildViewById(rootView, id);
      if (llCheckCode == null) {
        break missingId;
      }

      id = 2131364220;
      LinearLayout llContactTeacher = ViewBindings.findChildViewById(rootView, id);
      if (llContactTeacher == null) {
        break missingId;
      }

      id = 2131364692;
      // Unlike the Lottie view found under the same id in the finish-check binding, here this
      // child is typed as an ImageView, so the layout must hold an ImageView there.
      ImageView playAuido = ViewBindings.findChildViewById(rootView, id);
      if (playAuido == null) {
        break missingId;
      }

      id = 2131365919;
      FontTextView tvCheck = ViewBindings.findChildViewById(rootView, id);
      if (tvCheck == null) {
        break missingId;
      }

      id = 2131365941;
      FontTextView tvContactTeacher = ViewBindings.findChildViewById(rootView, id);
      if (tvContactTeacher == null) {
        break missingId;
      }

      // The order is not by id value: tvContent is tried after tvContactTeacher, so if both are
      // missing the error names tvContactTeacher.
      id = 2131365824;
      FontTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = 2131366346;
      // The last lookup; reaching the return below means all nine children were found.
      CvShapeTextView tvUnreadCount = ViewBindings.findChildViewById(rootView, id);
      if (tvUnreadCount == null) {
        break missingId;
      }

      // The cast requires the root to be a CvShapeConstraintLayout; another root type throws
      // ClassCastException.
      return new AssistHelpViewBinding((CvShapeConstraintLayout) rootView, ivClose, ivContact,
          llCheckCode, llContactTeacher, playAuido, tvCheck, tvContactTeacher, tvContent,
          tvUnreadCount);
    }
    // Turns the failed numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
