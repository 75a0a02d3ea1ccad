/*
 * Declares the typed view holder for the landscape version of the main creative screen. Public
 * final fields give direct access to its views, two stub proxies and the included loading binding,
 * and the constructor stores each one after the base binding is set up. A subclass does the view
 * lookup and binding work and passes its results in, so this class holds references only. It
 * carries more Guideline fields than the fragment variant, adds the CmStageDashboardView and
 * CmScreenSelectView fields, and uses a CreationRootLayout as its root.
 */
package com.melberix.creativecenter.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.melberix.creativecenter.customview.CmDisplayRoleView;
import com.melberix.creativecenter.customview.CmHanshuBar;
import com.melberix.creativecenter.customview.CmKeyboardDiscView;
import com.melberix.creativecenter.customview.CmScreenSelectView;
import com.melberix.creativecenter.customview.CmSideBar;
import com.melberix.creativecenter.customview.CmStageDashboardView;
import com.melberix.creativecenter.customview.CreateDebugView;
import com.melberix.creativecenter.customview.CreationRootLayout;
import com.melberix.creativecenter.pop.CreateBlockAcotorPop;

/**
 * Abstract because the binding steps, such as invalidation and executing bindings, are left to a
 * subclass; this class fixes only the field set and the constructor order.
 */
public abstract class CreativeActivityNewMainLandscapeBinding extends ViewDataBinding {
    /**
     * Wraps a ViewStub; the view behind it, and any binding for it, exist only after the stub is
     * inflated.
     */
    @NonNull
    public final ViewStubProxy bcmWeb;
    /**
     * Guidelines are invisible ConstraintLayout anchors that other views are positioned against,
     * so moving one moves the views constrained to it.
     */
    @NonNull
    public final Guideline bottomLine;
    @NonNull
    public final CmKeyboardDiscView cav;
    /**
     * Also a ViewStub proxy, whose content appears only on inflation.
     */
    @NonNull
    public final ViewStubProxy cfbv;
    @NonNull
    public final CmHanshuBar chb;
    @NonNull
    public final ConstraintLayout clKeyboard;
    /**
     * The binding of the included loading layout rather than a view; the views inside that layout
     * are reached through its own fields.
     */
    @NonNull
    public final CreativeRnWaitingBinding creativeLoading;
    @NonNull
    public final EditText edit;
    @NonNull
    public final CreateBlockAcotorPop flBlockActor;
    @NonNull
    public final FrameLayout flCover;
    @NonNull
    public final CreateDebugView flDebug;
    @NonNull
    public final FrameLayout flProgress;
    @NonNull
    public final ImageView ivActorListCover;
    @NonNull
    public final ImageView ivArrowDown;
    @NonNull
    public final ImageView ivCutActorHeader;
    @NonNull
    public final Guideline keyboardGuideline;
    @NonNull
    public final CmSideBar left;
    @NonNull
    public final Guideline leftGuideLine;
    @NonNull
    public final Guideline line2;
    @NonNull
    public final Guideline lineDebug;
    @NonNull
    public final LinearLayout llCurrentActor;
    @NonNull
    public final CmDisplayRoleView middle;
    @NonNull
    public final ProgressBar progress;
    /**
     * The root is typed as CreationRootLayout, so code using this field gets that class's methods
     * without a cast.
     */
    @NonNull
    public final CreationRootLayout rootview;
    @NonNull
    public final View sidebarCover;
    @NonNull
    public final Guideline smallWebViewBottom;
    @NonNull
    public final Guideline smallWebViewTop;
    @NonNull
    public final Guideline topLine;
    @NonNull
    public final TextView tvCutActorName;
    @NonNull
    public final View vCover;
    @NonNull
    public final View viewShadow;
    @NonNull
    public final FrameLayout vsVideo;
    @NonNull
    public final CmStageDashboardView webBottomToolsView;
    @NonNull
    public final CmScreenSelectView webTopToolsView;
    /**
     * Parameters are positional and follow the field order, so the subclass must pass them in
     * exactly this sequence; adding, removing or moving a field means changing this list and that
     * call together. _localFieldCount tells the base class how many observable fields to track.
     */
    public CreativeActivityNewMainLandscapeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ViewStubProxy bcmWeb
        , Guideline bottomLine
        , CmKeyboardDiscView cav
        , ViewStubProxy cfbv
        , CmHanshuBar chb
        , ConstraintLayout clKeyboard
        , CreativeRnWaitingBinding creativeLoading
        , EditText edit
        , CreateBlockAcotorPop flBlockActor
        , FrameLayout flCover
        , CreateDebugView flDebug
        , FrameLayout flProgress
        , ImageView ivActorListCover
        , ImageView ivArrowDown
        , ImageView ivCutActorHeader
        , Guideline keyboardGuideline
        , CmSideBar left
        , Guideline leftGuideLine
        , Guideline line2
        , Guideline lineDebug
        , LinearLayout llCurrentActor
        , CmDisplayRoleView middle
        , ProgressBar progress
        , CreationRootLayout rootview
        , View sidebarCover
        , Guideline smallWebViewBottom
        , Guideline smallWebViewTop
        , Guideline topLine
        , TextView tvCutActorName
        , View vCover
        , View viewShadow
        , FrameLayout vsVideo
        , CmStageDashboardView webBottomToolsView
        , CmScreenSelectView webTopToolsView
    ) {
        // The base binding is set up before the fields; the assignments below store each reference
        // as given, with no null checks.
        super(_bindingComponent, _root, _localFieldCount);
        this.bcmWeb = bcmWeb;
        this.bottomLine = bottomLine;
        this.cav = cav;
        this.cfbv = cfbv;
        this.chb = chb;
        this.clKeyboard = clKeyboard;
        this.creativeLoading = creativeLoading;
        this.edit = edit;
        this.flBlockActor = flBlockActor;
        this.flCover = flCover;
        this.flDebug = flDebug;
        this.flProgress = flProgress;
        this.ivActorListCover = ivActorListCover;
        this.ivArrowDown = ivArrowDown;
        this.ivCutActorHeader = ivCutActorHeader;
        this.keyboardGuideline = keyboardGuideline;
        this.left = left;
        this.leftGuideLine = leftGuideLine;
        this.line2 = line2;
        this.lineDebug = lineDebug;
        this.llCurrentActor = llCurrentActor;
        this.middle = middle;
        this.progress = progress;
        this.rootview = rootview;
        this.sidebarCover = sidebarCover;
        this.smallWebViewBottom = smallWebViewBottom;
        this.smallWebViewTop = smallWebViewTop;
        this.topLine = topLine;
        this.tvCutActorName = tvCutActorName;
        this.vCover = vCover;
        this.viewShadow = viewShadow;
        this.vsVideo = vsVideo;
        this.webBottomToolsView = webBottomToolsView;
        this.webTopToolsView = webTopToolsView;
    }
}
