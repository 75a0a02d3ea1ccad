/*
 * Declares the typed view holder for the fragment variant of the main creative layout. Each public
 * final field gives direct access to one view, one of two stub proxies, or the included loading
 * binding, and the constructor stores them after the base binding is set up. A concrete subclass
 * maps the view tree, casts each slot and passes the results here, so this class holds references
 * only and runs no binding logic. Beside the views of the plain layout it carries the back,
 * restore, blockBack and blockRestore images, the flRevokeRedo frame and middleGuideline, and its
 * sidebar is a CmSideBarForFragment.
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
import com.melberix.creativecenter.customview.CmSideBarForFragment;
import com.melberix.creativecenter.customview.CreateDebugView;
import com.melberix.creativecenter.pop.CreateBlockAcotorPop;

/**
 * Abstract because the binding steps (invalidateAll, executeBindings, field-change handling) come
 * from the subclass; this class only fixes the set of fields and the constructor order.
 */
public abstract class CreativeActivityNewMainForFragmentBinding extends ViewDataBinding {
    @NonNull
    public final ImageView back;
    /**
     * A proxy around a ViewStub rather than a view; the real view, and any binding for it, exist
     * only after the stub is inflated.
     */
    @NonNull
    public final ViewStubProxy bcmWeb;
    @NonNull
    public final ImageView blockBack;
    @NonNull
    public final ImageView blockRestore;
    @NonNull
    public final Guideline bottomLine;
    @NonNull
    public final CmKeyboardDiscView cav;
    /**
     * Like bcmWeb, this wraps a ViewStub whose content is created only on inflation.
     */
    @NonNull
    public final ViewStubProxy cfbv;
    @NonNull
    public final CmHanshuBar chb;
    @NonNull
    public final ConstraintLayout clKeyboard;
    /**
     * The binding of the included loading layout, not a view; its own fields reach the views
     * inside that layout.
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
    public final FrameLayout flRevokeRedo;
    @NonNull
    public final ImageView ivActorListCover;
    @NonNull
    public final ImageView ivArrowDown;
    @NonNull
    public final ImageView ivCutActorHeader;
    @NonNull
    public final CmSideBarForFragment left;
    @NonNull
    public final LinearLayout llCurrentActor;
    @NonNull
    public final CmDisplayRoleView middle;
    /**
     * Typed as a plain View, so methods specific to a guideline need a cast.
     */
    @NonNull
    public final View middleGuideline;
    @NonNull
    public final ProgressBar progress;
    @NonNull
    public final ImageView restore;
    /**
     * The root ConstraintLayout, the view this whole binding is attached to.
     */
    @NonNull
    public final ConstraintLayout rootview;
    @NonNull
    public final View sidebarCover;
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
    /**
     * Parameters are positional and follow the field order, and the subclass passes each argument
     * in exactly this sequence, so adding or moving a field means changing both this list and the
     * subclass call. _localFieldCount tells the base class how many observable fields it tracks.
     */
    public CreativeActivityNewMainForFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView back
        , ViewStubProxy bcmWeb
        , ImageView blockBack
        , ImageView blockRestore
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
        , FrameLayout flRevokeRedo
        , ImageView ivActorListCover
        , ImageView ivArrowDown
        , ImageView ivCutActorHeader
        , CmSideBarForFragment left
        , LinearLayout llCurrentActor
        , CmDisplayRoleView middle
        , View middleGuideline
        , ProgressBar progress
        , ImageView restore
        , ConstraintLayout rootview
        , View sidebarCover
        , Guideline topLine
        , TextView tvCutActorName
        , View vCover
        , View viewShadow
        , FrameLayout vsVideo
    ) {
        // The base binding is built first; the assignments below store each reference as given,
        // with no null checks.
        super(_bindingComponent, _root, _localFieldCount);
        this.back = back;
        this.bcmWeb = bcmWeb;
        this.blockBack = blockBack;
        this.blockRestore = blockRestore;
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
        this.flRevokeRedo = flRevokeRedo;
        this.ivActorListCover = ivActorListCover;
        this.ivArrowDown = ivArrowDown;
        this.ivCutActorHeader = ivCutActorHeader;
        this.left = left;
        this.llCurrentActor = llCurrentActor;
        this.middle = middle;
        this.middleGuideline = middleGuideline;
        this.progress = progress;
        this.restore = restore;
        this.rootview = rootview;
        this.sidebarCover = sidebarCover;
        this.topLine = topLine;
        this.tvCutActorName = tvCutActorName;
        this.vCover = vCover;
        this.viewShadow = viewShadow;
        this.vsVideo = vsVideo;
    }
}
