/*
 * Gives typed access to the fifteen required child views of one activity layout, plus its
 * top-level ConstraintLayout. Control runs from either inflate overload into bind, or straight
 * into bind for a root inflated elsewhere. bind searches for each id in turn and calls the private
 * constructor only once every view is found. If any view is missing, it throws with that view's
 * resource name. The fields are final references into the inflated hierarchy, so updates made
 * through them change what is on screen.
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

import com.evdedex.edu.component.AgoraEduChatComponent;
import com.evdedex.edu.component.AgoraEduHeadComponent;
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
 * Only bind creates instances, after confirming each required view is present, so no public field
 * is ever null.
 */
public final class ActivityAgoraClassLargeBinding implements ViewBinding {
    
    /**
     * Returned by getRoot; bind passes the same rootView object into the public root field as
     * well.
     */
    private final ConstraintLayout rootView;
    
    public final AgoraEduFrameContainerView agoraAreaBoard;

    /**
     * A plain LinearLayoutCompat and a required view in its own right; bind checks it separately
     * from the chat component field below.
     */
    public final LinearLayoutCompat agoraAreaChat;

    public final AgoraEduLinearContainerView agoraAreaHeader;

    public final AgoraEduTitleComponent agoraAreaTitle;

    public final AgoraEduChatComponent agoraClassChat;

    public final AgoraEduHeadComponent agoraClassHead;

    public final AgoraEduVideoComponent agoraClassTeacherVideo;

    public final AgoraEduOptionsComponent agoraEduOptions;

    public final FrameLayout agoraEduOptionsItemContainer;

    public final AgoraEduWhiteBoardComponent agoraEduWhiteboard;

    public final FCRLargeWindowContainerComponent agoraLargeWindowContainer;

    public final FcrWaterMarkComponent agoraWaterMark;

    public final FcrWebViewContainerComponent fcrEduWebView;

    /**
     * Not a looked-up child: bind fills it by casting the root itself, so it equals getRoot().
     */
    public final ConstraintLayout root;

    public final AgoraEduTeachAidContainerComponent teachAidContainer;

    /**
     * Held as plain View, so any view class with this id satisfies bind.
     */
    public final View viewGesture;

    /**
     * Argument positions must line up with the call at the end of bind; the types would not catch
     * two swapped fields of the same type, such as the two LinearLayoutCompat-based ones.
     */
    private ActivityAgoraClassLargeBinding(ConstraintLayout rootView, AgoraEduFrameContainerView agoraAreaBoard, LinearLayoutCompat agoraAreaChat, AgoraEduLinearContainerView agoraAreaHeader, AgoraEduTitleComponent agoraAreaTitle, AgoraEduChatComponent agoraClassChat, AgoraEduHeadComponent agoraClassHead, AgoraEduVideoComponent agoraClassTeacherVideo, AgoraEduOptionsComponent agoraEduOptions, FrameLayout agoraEduOptionsItemContainer, AgoraEduWhiteBoardComponent agoraEduWhiteboard, FCRLargeWindowContainerComponent agoraLargeWindowContainer, FcrWaterMarkComponent agoraWaterMark, FcrWebViewContainerComponent fcrEduWebView, ConstraintLayout root, AgoraEduTeachAidContainerComponent teachAidContainer, View viewGesture) {
        this.rootView = rootView;
        this.agoraAreaBoard = agoraAreaBoard;
        this.agoraAreaChat = agoraAreaChat;
        this.agoraAreaHeader = agoraAreaHeader;
        this.agoraAreaTitle = agoraAreaTitle;
        this.agoraClassChat = agoraClassChat;
        this.agoraClassHead = agoraClassHead;
        this.agoraClassTeacherVideo = agoraClassTeacherVideo;
        this.agoraEduOptions = agoraEduOptions;
        this.agoraEduOptionsItemContainer = agoraEduOptionsItemContainer;
        this.agoraEduWhiteboard = agoraEduWhiteboard;
        this.agoraLargeWindowContainer = agoraLargeWindowContainer;
        this.agoraWaterMark = agoraWaterMark;
        this.fcrEduWebView = fcrEduWebView;
        this.root = root;
        this.teachAidContainer = teachAidContainer;
        this.viewGesture = viewGesture;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Convenience overload with a null parent and no attaching; the root's layout_ attributes then
     * produce no layout params.
     */
    @NonNull
    public static ActivityAgoraClassLargeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater,  null, false);
    }

    @NonNull
    public static ActivityAgoraClassLargeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // False is passed on purpose: attaching is done separately below, which keeps the inflated
        // root, not the parent, as the view passed to bind.
        View root = inflater.inflate(R.layout.activity_agora_class_large, parent, false);
        if (attachToParent) {
            // Callers asking for attachToParent must supply a non-null parent, or addView fails
            // with a NullPointerException.
            parent.addView(root);
        }
        
        return bind(root);
    }

    @NonNull
    public static ActivityAgoraClassLargeBinding bind(@NonNull View rootView) {
        // After a failed lookup this still holds the id that was missing, which is what the
        // message after the block reports.
        int id;
        // Each null result breaks out of this labeled block, skipping the constructor call; since
        // checks run top to bottom, the reported id is the first missing one.
        missingId:
        {
            id = R.id.agora_area_board;
            AgoraEduFrameContainerView agoraAreaBoard = ViewBindings.findChildViewById(rootView, id);
            if (agoraAreaBoard == null) {
                break missingId;
            }
            
            id = R.id.agora_area_chat;
            // Example: with the board present but this id absent, id is R.id.agora_area_chat when
            // the break happens, and that name goes into the exception.
            LinearLayoutCompat agoraAreaChat = ViewBindings.findChildViewById(rootView, id);
            if (agoraAreaChat == null) {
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
            
            id = R.id.agora_class_chat;
            AgoraEduChatComponent agoraClassChat = ViewBindings.findChildViewById(rootView, id);
            if (agoraClassChat == null) {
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
            
            // The cast runs only after thirteen successful lookups; a root of another type fails
            // here with ClassCastException rather than the missing-view error.
            ConstraintLayout root = (ConstraintLayout) rootView;
            
            id = R.id.teachAid_Container;
            AgoraEduTeachAidContainerComponent teachAidContainer = ViewBindings.findChildViewById(rootView, id);
            if (teachAidContainer == null) {
                break missingId;
            }
            
            id = R.id.view_gesture;
            // Last of the fifteen lookups; getting past it means every required view was found.
            View viewGesture = ViewBindings.findChildViewById(rootView, id);
            if (viewGesture == null) {
                break missingId;
            }
            
            // The cast repeats the one that produced root, so rootView and root end up as the same
            // object.
            return new ActivityAgoraClassLargeBinding((ConstraintLayout) rootView, agoraAreaBoard, agoraAreaChat, agoraAreaHeader, agoraAreaTitle, agoraClassChat, agoraClassHead, agoraClassTeacherVideo, agoraEduOptions, agoraEduOptionsItemContainer, agoraEduWhiteboard, agoraLargeWindowContainer, agoraWaterMark, fcrEduWebView, root, teachAidContainer, viewGesture);
        }
        // Converts the int id into a package:type/entry name, e.g. one ending in
        // id/agora_class_chat when the chat component is missing.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as NullPointerException whose message carries the missing view's name, so bind
        // never hands back an incomplete binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
