/*
 * Binds one activity layout's required child views to typed fields, so callers can reach them
 * without their own lookups. A caller either inflates the layout through an inflate method, which
 * ends in bind, or passes an already inflated root straight to bind. bind looks up each of sixteen
 * child ids in a fixed order and builds the object only when every one is found. Otherwise it
 * throws, naming the first id it could not find. The object cannot be changed after construction,
 * and its fields point at views inside the inflated hierarchy, so anything done through them acts
 * on the live views.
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
import com.evdedex.edu.component.AgoraEduTitleComponent;
import com.evdedex.edu.component.FcrWaterMarkComponent;
import com.evdedex.edu.component.common.AgoraEduFrameContainerView;
import com.evdedex.edu.component.common.AgoraEduLinearContainerView;
import com.evdedex.edu.component.options.AgoraEduOptionsComponent;
import com.evdedex.edu.component.tab.AgoraEduTabGroupComponent;
import com.evdedex.edu.component.teachaids.component.AgoraEduTeachAidContainerComponent;
import com.evdedex.edu.component.teachaids.component.FCRLargeWindowContainerComponent;
import com.evdedex.edu.component.teachaids.webviewwidget.FcrWebViewContainerComponent;
import com.evdedex.edu.component.whiteboard.AgoraEduWhiteBoardComponent;

import io.agora.agoraclasssdk.R;

/**
 * Instances come only from bind, so each public field below holds a non-null view found under the
 * same root.
 */
public final class ActivityAgoraClass1v1Binding implements ViewBinding {
    
    /**
     * Backs getRoot and is the same object as the public root field, because bind passes rootView
     * for both.
     */
    private final ConstraintLayout rootView;
    
    public final AgoraEduFrameContainerView agoraAreaBoard;

    public final AgoraEduLinearContainerView agoraAreaHeader;

    public final AgoraEduTitleComponent agoraAreaTitle;

    public final AgoraEduLinearContainerView agoraAreaVideo;

    public final AgoraEduHeadComponent agoraClassHead;

    public final AgoraEduOptionsComponent agoraEduOptions;

    public final FrameLayout agoraEduOptionsItemContainer;

    public final AgoraEduTabGroupComponent agoraEduTabGroup;

    public final AgoraEduWhiteBoardComponent agoraEduWhiteboard;

    public final FCRLargeWindowContainerComponent agoraLargeWindowContainer;

    public final LinearLayoutCompat agoraToolBar;

    public final FcrWaterMarkComponent agoraWaterMark;

    public final FcrWebViewContainerComponent fcrEduWebView;

    /**
     * The layout's own top view rather than a child; bind fills it by casting rootView, so it is
     * identical to what getRoot returns.
     */
    public final ConstraintLayout root;

    public final ConstraintLayout rootActiveLayout;

    public final AgoraEduTeachAidContainerComponent teachAidContainer;

    /**
     * Declared as plain View, so bind accepts a view of any class at this id.
     */
    public final View viewGesture;

    /**
     * Private, so every instance has passed bind's null checks; the parameter order must match the
     * argument order in bind's return statement, or views land in the wrong fields.
     */
    private ActivityAgoraClass1v1Binding(ConstraintLayout rootView, AgoraEduFrameContainerView agoraAreaBoard, AgoraEduLinearContainerView agoraAreaHeader, AgoraEduTitleComponent agoraAreaTitle, AgoraEduLinearContainerView agoraAreaVideo, AgoraEduHeadComponent agoraClassHead, AgoraEduOptionsComponent agoraEduOptions, FrameLayout agoraEduOptionsItemContainer, AgoraEduTabGroupComponent agoraEduTabGroup, AgoraEduWhiteBoardComponent agoraEduWhiteboard, FCRLargeWindowContainerComponent agoraLargeWindowContainer, LinearLayoutCompat agoraToolBar, FcrWaterMarkComponent agoraWaterMark, FcrWebViewContainerComponent fcrEduWebView, ConstraintLayout root, ConstraintLayout rootActiveLayout, AgoraEduTeachAidContainerComponent teachAidContainer, View viewGesture) {
        this.rootView = rootView;
        this.agoraAreaBoard = agoraAreaBoard;
        this.agoraAreaHeader = agoraAreaHeader;
        this.agoraAreaTitle = agoraAreaTitle;
        this.agoraAreaVideo = agoraAreaVideo;
        this.agoraClassHead = agoraClassHead;
        this.agoraEduOptions = agoraEduOptions;
        this.agoraEduOptionsItemContainer = agoraEduOptionsItemContainer;
        this.agoraEduTabGroup = agoraEduTabGroup;
        this.agoraEduWhiteboard = agoraEduWhiteboard;
        this.agoraLargeWindowContainer = agoraLargeWindowContainer;
        this.agoraToolBar = agoraToolBar;
        this.agoraWaterMark = agoraWaterMark;
        this.fcrEduWebView = fcrEduWebView;
        this.root = root;
        this.rootActiveLayout = rootActiveLayout;
        this.teachAidContainer = teachAidContainer;
        this.viewGesture = viewGesture;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with a null parent and no attaching, so LayoutInflater does not turn the root's own
     * layout_ attributes into layout params.
     */
    @NonNull
    public static ActivityAgoraClass1v1Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater,  null, false);
    }

    @NonNull
    public static ActivityAgoraClass1v1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always passes false and attaches by hand below, so the parent only supplies layout
        // params during inflation and bind gets the inflated root rather than the parent.
        View root = inflater.inflate(R.layout.activity_agora_class_1v1, parent, false);
        if (attachToParent) {
            // With attachToParent true, parent must be non-null, since addView is called on it.
            parent.addView(root);
        }
        
        return bind(root);
    }

    @NonNull
    public static ActivityAgoraClass1v1Binding bind(@NonNull View rootView) {
        // Holds the id currently being looked up; after a break it still names the missing view,
        // which the error message below depends on.
        int id;
        // A failed lookup breaks out of this labeled block, skipping the return and falling
        // through to the throw; lookups run in the order written, so only the first missing id is
        // reported.
        missingId:
        {
            id = R.id.agora_area_board;
            // Example: if agora_area_board is absent, the lookup returns null, id stays
            // R.id.agora_area_board, and none of the later fifteen ids is searched.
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
            AgoraEduLinearContainerView agoraAreaVideo = ViewBindings.findChildViewById(rootView, id);
            if (agoraAreaVideo == null) {
                break missingId;
            }
            
            id = R.id.agora_class_head;
            AgoraEduHeadComponent agoraClassHead = ViewBindings.findChildViewById(rootView, id);
            if (agoraClassHead == null) {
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
            
            id = R.id.agora_edu_tab_group;
            AgoraEduTabGroupComponent agoraEduTabGroup = ViewBindings.findChildViewById(rootView, id);
            if (agoraEduTabGroup == null) {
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
            
            id = R.id.agora_tool_bar;
            LinearLayoutCompat agoraToolBar = ViewBindings.findChildViewById(rootView, id);
            if (agoraToolBar == null) {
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
            
            // This cast has no check of its own; a root that is not a ConstraintLayout throws
            // ClassCastException here, but only after the thirteen lookups above have succeeded.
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
            
            id = R.id.view_gesture;
            // This is the last required lookup, so reaching the return means all sixteen ids
            // resolved.
            View viewGesture = ViewBindings.findChildViewById(rootView, id);
            if (viewGesture == null) {
                break missingId;
            }
            
            return new ActivityAgoraClass1v1Binding((ConstraintLayout) rootView, agoraAreaBoard, agoraAreaHeader, agoraAreaTitle, agoraAreaVideo, agoraClassHead, agoraEduOptions, agoraEduOptionsItemContainer, agoraEduTabGroup, agoraEduWhiteboard, agoraLargeWindowContainer, agoraToolBar, agoraWaterMark, fcrEduWebView, root, rootActiveLayout, teachAidContainer, viewGesture);
        }
        // getResourceName turns the int id into a readable package:type/entry name, so a missing
        // toolbar is reported with a name ending in id/agora_tool_bar.
        String missingId = rootView.getResources().getResourceName(id);
        // Failing here instead of returning null means a caller never receives a partly bound
        // object.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
