/*
 * Exposes the views of the activity_agora_class_small layout as typed final fields, so callers
 * reach each one without their own lookups. Callers get an instance through inflate or bind.
 * inflate expands the layout and hands its top view to bind. bind looks up each required child by
 * ID in a fixed order, and either builds the binding or throws naming the first ID it could not
 * find. All references are set once in the constructor, so a binding reflects the view tree as it
 * was when bind ran.
 */
package io.agora.agoraclasssdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdedex.edu.component.AgoraEduHeadComponent;
import com.evdedex.edu.component.AgoraEduListVideoComponent;
import com.evdedex.edu.component.AgoraEduListVideoComponentV1;
import com.evdedex.edu.component.AgoraEduTitleComponent;
import com.evdedex.edu.component.AgoraEduVideoComponent;
import com.evdedex.edu.component.FcrWaterMarkComponent;
import com.evdedex.edu.component.common.AgoraEduFrameContainerView;
import com.evdedex.edu.component.common.AgoraEduLinearContainerView;
import com.evdedex.edu.component.options.AgoraEduOptionsComponent;
import com.evdedex.edu.component.teachaids.component.AgoraEduTeachAidContainerComponent;
import com.evdedex.edu.component.teachaids.component.FCRLargeWindowContainerComponent;
import com.evdedex.edu.component.teachaids.webviewwidget.FcrWebViewContainerComponent;
import com.evdedex.edu.component.whiteboard.AgoraEduWhiteBoardComponent;

import io.agora.agoraclasssdk.R;

/**
 * A view binding class for the layout file activity_agora_class_small.xml
 */
public final class ActivityAgoraClassSmallBinding implements ViewBinding {
  /**
   * Top view of the layout as passed to bind, returned by getRoot; it is the same object as the
   * root field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AgoraEduFrameContainerView agoraAreaBoard;

  @NonNull
  public final AgoraEduLinearContainerView agoraAreaHeader;

  @NonNull
  public final AgoraEduTitleComponent agoraAreaTitle;

  @NonNull
  public final LinearLayoutCompat agoraAreaVideo;

  @NonNull
  public final AgoraEduHeadComponent agoraClassHead;

  @NonNull
  public final AgoraEduVideoComponent agoraClassTeacherVideo;

  @NonNull
  public final AgoraEduListVideoComponent agoraClassUserListVideo;

  @NonNull
  public final AgoraEduListVideoComponentV1 agoraClassUserListVideoV1;

  @NonNull
  public final AgoraEduOptionsComponent agoraEduOptions;

  @NonNull
  public final FrameLayout agoraEduOptionsItemContainer;

  @NonNull
  public final AgoraEduWhiteBoardComponent agoraEduWhiteboard;

  @NonNull
  public final FCRLargeWindowContainerComponent agoraLargeWindowContainer;

  @NonNull
  public final FcrWaterMarkComponent agoraWaterMark;

  @NonNull
  public final FcrWebViewContainerComponent fcrEduWebView;

  /**
   * Not found by ID: bind casts the view it was given and stores it here and in rootView, so this
   * field has no missing-ID check.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout rootActiveLayout;

  @NonNull
  public final AgoraEduTeachAidContainerComponent teachAidContainer;

  @NonNull
  public final View viewGesture;

  /**
   * Private, so bind is the only way to build an instance, and every argument has passed its null
   * check first.
   */
  private ActivityAgoraClassSmallBinding(@NonNull ConstraintLayout rootView,
      @NonNull AgoraEduFrameContainerView agoraAreaBoard,
      @NonNull AgoraEduLinearContainerView agoraAreaHeader,
      @NonNull AgoraEduTitleComponent agoraAreaTitle,
      @NonNull LinearLayoutCompat agoraAreaVideo, @NonNull AgoraEduHeadComponent agoraClassHead,
      @NonNull AgoraEduVideoComponent agoraClassTeacherVideo,
      @NonNull AgoraEduListVideoComponent agoraClassUserListVideo,
      @NonNull AgoraEduListVideoComponentV1 agoraClassUserListVideoV1,
      @NonNull AgoraEduOptionsComponent agoraEduOptions,
      @NonNull FrameLayout agoraEduOptionsItemContainer,
      @NonNull AgoraEduWhiteBoardComponent agoraEduWhiteboard,
      @NonNull FCRLargeWindowContainerComponent agoraLargeWindowContainer,
      @NonNull FcrWaterMarkComponent agoraWaterMark,
      @NonNull FcrWebViewContainerComponent fcrEduWebView, @NonNull ConstraintLayout root,
      @NonNull ConstraintLayout rootActiveLayout,
      @NonNull AgoraEduTeachAidContainerComponent teachAidContainer, @NonNull View viewGesture) {
    this.rootView = rootView;
    this.agoraAreaBoard = agoraAreaBoard;
    this.agoraAreaHeader = agoraAreaHeader;
    this.agoraAreaTitle = agoraAreaTitle;
    this.agoraAreaVideo = agoraAreaVideo;
    this.agoraClassHead = agoraClassHead;
    this.agoraClassTeacherVideo = agoraClassTeacherVideo;
    this.agoraClassUserListVideo = agoraClassUserListVideo;
    this.agoraClassUserListVideoV1 = agoraClassUserListVideoV1;
    this.agoraEduOptions = agoraEduOptions;
    this.agoraEduOptionsItemContainer = agoraEduOptionsItemContainer;
    this.agoraEduWhiteboard = agoraEduWhiteboard;
    this.agoraLargeWindowContainer = agoraLargeWindowContainer;
    this.agoraWaterMark = agoraWaterMark;
    this.fcrEduWebView = fcrEduWebView;
    this.root = root;
    this.rootActiveLayout = rootActiveLayout;
    this.teachAidContainer = teachAidContainer;
    this.viewGesture = viewGesture;
  }

  /**
   * The view a caller hands to setContentView or adds to a container; the other fields are
   * descendants of it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the layout parameters declared on the layout's top element have no parent
   * to resolve against and are not applied.
   */
  @NonNull
  public static ActivityAgoraClassSmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent is required when attachToParent is true, since the view is added to it
   * directly; with a null parent that add fails.
   */
  @NonNull
  public static ActivityAgoraClassSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated without attaching. The parent, when given, only supplies
    // layout parameters, and attaching happens in the next step so the top view is known before
    // bind runs.
    View root = inflater.inflate(R.layout.activity_agora_class_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * id always holds the ID currently being looked up, so that after a failed lookup the error
   * below can name it.
   */
  @NonNull
  public static ActivityAgoraClassSmallBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Any failed lookup breaks out of this labelled block, which skips the return and reaches the
    // throw. So the first missing view in this order, for example agora_area_board, is the one
    // reported even if later views are also absent.
    missingId: {
      id = R.id.agora_area_board;
      // findChildViewById searches the descendants of rootView and yields null when no view has
      // the ID. A view of another class under the ID fails with ClassCastException at this
      // assignment instead of the missing-ID error.
      AgoraEduFrameContainerView agoraAreaBoard = ViewBindings.findChildViewById(rootView, id);
      if (agoraAreaBoard == null) {
        break missingId;
      }

      id = R.id.agora_area_header;
      AgoraEduLinearContainerView agoraAreaHeader = ViewBindings.findChildViewById(rootView, id);
      if (agoraAreaHeader == null) {
        break missingId;
      }

      id = R.id.agora_area_title;
      AgoraEduTitleComponent agoraAreaTitle = ViewBindings.findChildViewById(rootView, id);
      if (agoraAreaTitle == null) {
        break missingId;
      }

      id = R.id.agora_area_video;
      LinearLayoutCompat agoraAreaVideo = ViewBindings.findChildViewById(rootView, id);
      if (agoraAreaVideo == null) {
        break missingId;
      }

      id = R.id.agora_class_head;
      AgoraEduHeadComponent agoraClassHead = ViewBindings.findChildViewById(rootView, id);
      if (agoraClassHead == null) {
        break missingId;
      }

      id = R.id.agora_class_teacher_video;
      AgoraEduVideoComponent agoraClassTeacherVideo = ViewBindings.findChildViewById(rootView, id);
      if (agoraClassTeacherVideo == null) {
        break missingId;
      }

      id = R.id.agora_class_user_list_video;
      AgoraEduListVideoComponent agoraClassUserListVideo = ViewBindings.findChildViewById(rootView, id);
      if (agoraClassUserListVideo == null) {
        break missingId;
      }

      // Both this list and the one above are required. A layout that holds only one of them fails
      // here or at the previous lookup.
      id = R.id.agora_class_user_list_video_v1;
      AgoraEduListVideoComponentV1 agoraClassUserListVideoV1 = ViewBindings.findChildViewById(rootView, id);
      if (agoraClassUserListVideoV1 == null) {
        break missingId;
      }

      id = R.id.agora_edu_options;
      AgoraEduOptionsComponent agoraEduOptions = ViewBindings.findChildViewById(rootView, id);
      if (agoraEduOptions == null) {
        break missingId;
      }

      id = R.id.agora_edu_options_item_container;
      FrameLayout agoraEduOptionsItemContainer = ViewBindings.findChildViewById(rootView, id);
      if (agoraEduOptionsItemContainer == null) {
        break missingId;
      }

      id = R.id.agora_edu_whiteboard;
      AgoraEduWhiteBoardComponent agoraEduWhiteboard = ViewBindings.findChildViewById(rootView, id);
      if (agoraEduWhiteboard == null) {
        break missingId;
      }

      id = R.id.agora_large_window_container;
      FCRLargeWindowContainerComponent agoraLargeWindowContainer = ViewBindings.findChildViewById(rootView, id);
      if (agoraLargeWindowContainer == null) {
        break missingId;
      }

      id = R.id.agora_water_mark;
      FcrWaterMarkComponent agoraWaterMark = ViewBindings.findChildViewById(rootView, id);
      if (agoraWaterMark == null) {
        break missingId;
      }

      id = R.id.fcr_edu_web_view;
      FcrWebViewContainerComponent fcrEduWebView = ViewBindings.findChildViewById(rootView, id);
      if (fcrEduWebView == null) {
        break missingId;
      }

      // Requires the view passed to bind to be a ConstraintLayout. Any other top view fails with
      // ClassCastException here, after the first fourteen lookups have already succeeded.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.root_active_layout;
      ConstraintLayout rootActiveLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootActiveLayout == null) {
        break missingId;
      }

      id = R.id.teachAid_Container;
      AgoraEduTeachAidContainerComponent teachAidContainer = ViewBindings.findChildViewById(rootView, id);
      if (teachAidContainer == null) {
        break missingId;
      }

      // Declared as plain View, so any class of view under this ID is accepted.
      id = R.id.view_gesture;
      View viewGesture = ViewBindings.findChildViewById(rootView, id);
      if (viewGesture == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups returned non-null. The top view fills both the
      // rootView and root parameters.
      return new ActivityAgoraClassSmallBinding((ConstraintLayout) rootView, agoraAreaBoard,
          agoraAreaHeader, agoraAreaTitle, agoraAreaVideo, agoraClassHead, agoraClassTeacherVideo,
          agoraClassUserListVideo, agoraClassUserListVideoV1, agoraEduOptions,
          agoraEduOptionsItemContainer, agoraEduWhiteboard, agoraLargeWindowContainer,
          agoraWaterMark, fcrEduWebView, root, rootActiveLayout, teachAidContainer, viewGesture);
    }
    // Turns the numeric ID into its readable resource name. If the whiteboard is absent, id still
    // holds R.id.agora_edu_whiteboard, and the message ends with a name of the form
    // package:id/agora_edu_whiteboard.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means a caller never receives a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
