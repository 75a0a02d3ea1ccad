/*
 * Declares the view references of the BCM fragment layout as final non-null fields. The
 * constructor fills them once from arguments that the subclass casts out of its mapped view array.
 * Seven fields are ViewStubProxy wrappers rather than views, so their real view and binding exist
 * only after the stub is inflated. creativeLoading holds the binding of an included layout rather
 * than a view, and it is the single observed child the subclass registers. No bindable variables
 * are declared, so the class carries nothing beyond these references.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.melberix.creativecenter.customview.CmDisplayRoleView;
import com.melberix.creativecenter.customview.CmHanshuBar;
import com.melberix.creativecenter.customview.CmKeyboardDiscView;
import com.melberix.creativecenter.customview.CreateDebugView;
import com.melberix.creativecenter.customview.CreationRootLayout;
import com.melberix.creativecenter.pop.CreateBlockAcotorPop;

/**
 * The class is abstract, so a subclass performs the id-to-slot mapping and the rebinding, while
 * ViewDataBinding supplies the rebind scheduling.
 */
public abstract class CreativeBcmFragmentBinding extends ViewDataBinding {

    /**
     * Proxy for the bcm_web stub. Its binding stays null until the stub is inflated, and the
     * subclass checks for that before executing it.
     */
    @NonNull
    public final ViewStubProxy bcmWeb;
    @NonNull
    public final android.widget.FrameLayout bluetoothCloseLayout;
    @NonNull
    public final android.widget.ImageView bluetoothClosePageIv;
    @NonNull
    public final androidx.constraintlayout.widget.Guideline bottomLine;
    @NonNull
    public final com.melberix.creativecenter.customview.CmKeyboardDiscView cav;
    /**
     * A stub proxy like bcmWeb, so getBinding must be null-checked before use.
     */
    @NonNull
    public final ViewStubProxy cfbv;
    @NonNull
    public final com.melberix.creativecenter.customview.CmHanshuBar chb;
    @NonNull
    public final android.widget.FrameLayout clKeyboard;
    /**
     * This is the binding of the included waiting layout, so its views are reached through it. The
     * subclass forwards invalidation and execution to it.
     */
    @NonNull
    public final CreativeRnWaitingBinding creativeLoading;
    @NonNull
    public final android.widget.EditText edit;
    @NonNull
    public final com.melberix.creativecenter.pop.CreateBlockAcotorPop flBlockActor;
    @NonNull
    public final android.widget.FrameLayout flCover;
    @NonNull
    public final com.melberix.creativecenter.customview.CreateDebugView flDebug;
    @NonNull
    public final android.widget.FrameLayout flProgress;
    /**
     * This, leftFragmentViewStub, leftViewStub and the two web tools fields are also stub proxies,
     * linked to this binding by the subclass constructor.
     */
    @NonNull
    public final ViewStubProxy flRevokeRedoViewStub;
    @NonNull
    public final android.widget.ImageView ivActorListCover;
    @NonNull
    public final android.widget.ImageView ivArrowDown;
    @NonNull
    public final android.widget.ImageView ivCutActorHeader;
    @NonNull
    public final androidx.constraintlayout.widget.Guideline keyboardGuideline;
    @NonNull
    public final ViewStubProxy leftFragmentViewStub;
    @NonNull
    public final androidx.constraintlayout.widget.Guideline leftGuideLine;
    @NonNull
    public final ViewStubProxy leftViewStub;
    @NonNull
    public final androidx.constraintlayout.widget.Guideline line2;
    @NonNull
    public final androidx.constraintlayout.widget.Guideline lineDebug;
    @NonNull
    public final android.widget.LinearLayout llCurrentActor;
    @NonNull
    public final com.melberix.creativecenter.customview.CmDisplayRoleView middle;
    @NonNull
    public final android.widget.ProgressBar progress;
    /**
     * The layout's root view, taken from slot 0 of the subclass mapping. The subclass clears its
     * tag during setup.
     */
    @NonNull
    public final com.melberix.creativecenter.customview.CreationRootLayout rootLayout;
    @NonNull
    public final android.view.View sidebarCover;
    /**
     * There are eight Guideline fields in all. Because they share one type, their constructor
     * positions are the only thing that keeps them apart.
     */
    @NonNull
    public final androidx.constraintlayout.widget.Guideline smallWebViewBottom;
    @NonNull
    public final androidx.constraintlayout.widget.Guideline smallWebViewTop;
    @NonNull
    public final androidx.constraintlayout.widget.Guideline topLine;
    @NonNull
    public final android.widget.TextView tvCutActorName;
    @NonNull
    public final android.view.View vCover;
    @NonNull
    public final android.view.View viewShadow;
    @NonNull
    public final android.widget.FrameLayout vsVideo;
    @NonNull
    public final ViewStubProxy webBottomToolsViewStub;
    @NonNull
    public final ViewStubProxy webTopToolsViewStub;

    /**
     * Parameters are assigned in order without checks, so the subclass must pass views in exactly
     * this sequence. With eight Guidelines, several FrameLayouts and several stub proxies of the
     * same type, a misordered call still compiles and binds the wrong view.
     */
    public CreativeBcmFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, ViewStubProxy bcmWeb, FrameLayout bluetoothCloseLayout, ImageView bluetoothClosePageIv, Guideline bottomLine, CmKeyboardDiscView cav, ViewStubProxy cfbv, CmHanshuBar chb, FrameLayout clKeyboard, CreativeRnWaitingBinding creativeLoading, EditText edit, CreateBlockAcotorPop flBlockActor, FrameLayout flCover, CreateDebugView flDebug, FrameLayout flProgress, ViewStubProxy flRevokeRedoViewStub, ImageView ivActorListCover, ImageView ivArrowDown, ImageView ivCutActorHeader, Guideline keyboardGuideline, ViewStubProxy leftFragmentViewStub, Guideline leftGuideLine, ViewStubProxy leftViewStub, Guideline line2, Guideline lineDebug, LinearLayout llCurrentActor, CmDisplayRoleView middle, ProgressBar progress, CreationRootLayout rootLayout, View sidebarCover, Guideline smallWebViewBottom, Guideline smallWebViewTop, Guideline topLine, TextView tvCutActorName, View vCover, View viewShadow, FrameLayout vsVideo, ViewStubProxy webBottomToolsViewStub, ViewStubProxy webTopToolsViewStub) {
        // _localFieldCount sets how many fields the base class observes. The subclass passes 1 for
        // creativeLoading.
        super(_bindingComponent, _root, _localFieldCount);
        this.bcmWeb = bcmWeb;
        this.bluetoothCloseLayout = bluetoothCloseLayout;
        this.bluetoothClosePageIv = bluetoothClosePageIv;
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
        this.flRevokeRedoViewStub = flRevokeRedoViewStub;
        this.ivActorListCover = ivActorListCover;
        this.ivArrowDown = ivArrowDown;
        this.ivCutActorHeader = ivCutActorHeader;
        this.keyboardGuideline = keyboardGuideline;
        this.leftFragmentViewStub = leftFragmentViewStub;
        this.leftGuideLine = leftGuideLine;
        this.leftViewStub = leftViewStub;
        this.line2 = line2;
        this.lineDebug = lineDebug;
        this.llCurrentActor = llCurrentActor;
        this.middle = middle;
        this.progress = progress;
        this.rootLayout = rootLayout;
        this.sidebarCover = sidebarCover;
        this.smallWebViewBottom = smallWebViewBottom;
        this.smallWebViewTop = smallWebViewTop;
        this.topLine = topLine;
        this.tvCutActorName = tvCutActorName;
        this.vCover = vCover;
        this.viewShadow = viewShadow;
        this.vsVideo = vsVideo;
        this.webBottomToolsViewStub = webBottomToolsViewStub;
        this.webTopToolsViewStub = webTopToolsViewStub;
    }
}
