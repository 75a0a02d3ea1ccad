/*
 * Binds one actor row layout to three variables: a login Boolean, an ActorVO and an
 * ObserverAction. Each setter, and each observed ActorVO property change routed through
 * onFieldChange, ORs a bit into mDirtyFlags and asks for a rebind. executeBindings later takes and
 * clears those bits and rewrites only the views whose inputs changed. Visibility comes from the
 * login, selected, edit and upload state, and sizes switch between two dimension sets on
 * observer.isPad(). Five click listeners funnel back into _internalCallbackOnClick, which passes
 * each click with the current actor to the observer.
 */
package com.melberix.creativecenter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.melberix.creativecenter.BR;
import com.melberix.creativecenter.R;

/**
 * Acts as the Listener for its own OnClickListener instances, so every bound click arrives at
 * _internalCallbackOnClick tagged with the source id given at construction.
 */
public class CreativeItemEditBackgroundBindingImpl extends CreativeItemEditBackgroundBinding  implements com.melberix.creativecenter.generated.callback.OnClickListener.Listener {

    /**
     * There are no included layouts; sViewsWithIds gives move_view_bg and group2 slots 9 and 10 of
     * the bindings array, after the bound views at 0 to 8.
     */
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.move_view_bg, 9);
        sViewsWithIds.put(R.id.group2, 10);
    }
    /**
     * Click listeners are created once in the constructor, and each wraps this binding with a
     * source id that _internalCallbackOnClick switches on: mCallback80 is 1, 81 is 2, 82 is 3, 83
     * is 4 and 84 is 5.
     */
    @Nullable
    public final android.view.View.OnClickListener mCallback82;
    @Nullable
    public final android.view.View.OnClickListener mCallback83;
    @Nullable
    public final android.view.View.OnClickListener mCallback84;
    @Nullable
    public final android.view.View.OnClickListener mCallback80;
    @Nullable
    public final android.view.View.OnClickListener mCallback81;

    public CreativeItemEditBackgroundBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated root and fills an 11-slot array: indexes 0 to 8 hold the
        // tagged views, and 9 and 10 are found through sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    public CreativeItemEditBackgroundBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count: only the actor is observed, as local field 0 (see
        // setActor and onFieldChange). The casts must follow the parent constructor's parameter
        // order, so any change to the slot indexes must be mirrored here.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.Group) bindings[10]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ProgressBar) bindings[7]
            , (android.widget.ImageView) bindings[2]
            , (com.melberix.creativecenter.customview.CreativeRoundStrokeImageView2) bindings[1]
            , (android.widget.ImageView) bindings[8]
            , (android.view.View) bindings[9]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the tags that mapBindings used to find the bound views; moveViewBg and group2 are
        // not touched.
        this.clRoot.setTag(null);
        this.ivCollect.setTag(null);
        this.ivDel.setTag(null);
        this.ivMore.setTag(null);
        this.ivProgress.setTag(null);
        this.ivShadow.setTag(null);
        this.ivShow.setTag(null);
        this.ivVisible2.setTag(null);
        this.tvTitle.setTag(null);
        // Stores this binding on the root view so it can be retrieved from that view later.
        setRootTag(root);
        // listeners
        mCallback82 = new com.melberix.creativecenter.generated.callback.OnClickListener(this, 3);
        mCallback83 = new com.melberix.creativecenter.generated.callback.OnClickListener(this, 4);
        mCallback84 = new com.melberix.creativecenter.generated.callback.OnClickListener(this, 5);
        mCallback80 = new com.melberix.creativecenter.generated.callback.OnClickListener(this, 1);
        mCallback81 = new com.melberix.creativecenter.generated.callback.OnClickListener(this, 2);
        // Requests the first full bind; until this runs, mDirtyFlags still holds its all-ones
        // initial value.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 7 alone forces a full pass, because 0x80 is part of every mask tested in
                // executeBindings. That pass rewrites every view and attaches the constant
                // listeners on ivMore and ivShadow, which are guarded by 0x80 only.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true while any bit is set, including the full-bind bit left by
            // invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Routes a variable by its BR id and returns false for ids this layout does not declare,
        // leaving the binding unchanged; a value of the wrong type fails on the cast with
        // ClassCastException.
        boolean variableSet = true;
        if (BR.isLogin == variableId) {
            setIsLogin((java.lang.Boolean) variable);
        }
        else if (BR.actor == variableId) {
            setActor((com.melberix.creativestore.bean.ActorVO) variable);
        }
        else if (BR.observer == variableId) {
            setObserver((com.melberix.creativecenter.callback.ObserverAction) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsLogin(@Nullable java.lang.Boolean IsLogin) {
        // Only bit 1 is set, and executeBindings uses it under mask 0xe3 to recompute whether the
        // collect button shows.
        this.mIsLogin = IsLogin;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.isLogin);
        super.requestRebind();
    }
    @Override
    public void setActor(@Nullable com.melberix.creativestore.bean.ActorVO Actor) {
        // Registers the new actor as observable local field 0, replacing whatever was registered
        // in that slot, so its property notifications reach onFieldChange.
        updateRegistration(0, Actor);
        this.mActor = Actor;
        synchronized(this) {
            // Bit 0 makes every actor-dependent block run, since 0x1 is in all the actor masks.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.actor);
        super.requestRebind();
    }
    @Override
    public void setObserver(@Nullable com.melberix.creativecenter.callback.ObserverAction Observer) {
        // Bit 2 (mask 0x84) redoes only the pad-or-phone dimensions; the click handlers read
        // mObserver at click time, so they need no rebind.
        this.mObserver = Observer;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.observer);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the actor, exists; any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeActor((com.melberix.creativestore.bean.ActorVO) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeActor(com.melberix.creativestore.bean.ActorVO Actor, int fieldId) {
        // Maps each actor property notification to its own dirty bit so executeBindings touches
        // only the dependent views. For example, a BR.selected change sets 0x8, which falls only
        // in masks 0x89 and 0xf9 and ends up rewriting just ivShadow's visibility. _all acts like
        // replacing the actor, and any other property returns false and causes no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.selected) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.name) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.editStatus) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.uploading) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Each block below is guarded by a mask of the dirty bits its inputs depend on, so only
     * affected views are rewritten; all values are computed first and the view writes follow.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the pending bits under the lock; anything set while this pass runs
        // lands in mDirtyFlags again and is handled by the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the variables once into locals so the whole pass works from one consistent set
        // even if a setter runs meanwhile.
        java.lang.Boolean isLogin = mIsLogin;
        com.melberix.creativestore.bean.ActorVO actor = mActor;
        com.melberix.creativecenter.callback.ObserverAction observer = mObserver;
        // These defaults are what the views receive when actor or observer is null; View.VISIBLE
        // is 0, so the int visibilities start as VISIBLE.
        boolean notLogin = false;
        boolean actorEditStatus = false;
        boolean notActorEditStatus = false;
        boolean actorIsSelected = false;
        boolean actorIsUploading = false;
        boolean observerIsPad = false;
        int ivShadowVisibility = 0;
        int ivProgressVisibility = 0;
        int loginIvCollectVisibility = 0;
        int ivCollectVisibility = 0;
        java.lang.String actorName = null;
        float ivMoreAndroidDimenCreativeDimen12dpIvMoreAndroidDimenCreativeDimen8dp = 0f;
        float ivProgressAndroidDimenCreativeDimen36dpIvProgressAndroidDimenCreativeDimen28dp = 0f;
        float tvTitleAndroidDimenCreativeDimen76dpTvTitleAndroidDimenCreativeDimen73dp = 0f;
        float tvTitleAndroidDimenCreativeDimen16dpTvTitleAndroidDimenCreativeDimen14dp = 0f;
        float ivShowAndroidDimenCreativeDimen56dpIvShowAndroidDimenCreativeDimen44dp = 0f;
        float ivCollectAndroidDimenCreativeDimen36dpIvCollectAndroidDimenCreativeDimen28dp = 0f;
        float ivShowAndroidDimenCreativeDimen10dpIvShowAndroidDimenCreativeDimen7dp = 0f;
        float ivDelAndroidDimenCreativeDimen36dpIvDelAndroidDimenCreativeDimen28dp = 0f;
        float clRootAndroidDimenCreativeDimen72dpClRootAndroidDimenCreativeDimen65dp = 0f;
        float ivDelAndroidDimenCreativeDimen16dpIvDelAndroidDimenCreativeDimen12dp = 0f;
        float ivVisible2AndroidDimenCreativeDimen36dpIvVisible2AndroidDimenCreativeDimen28dp = 0f;
        float ivMoreAndroidDimenCreativeDimen36dpIvMoreAndroidDimenCreativeDimen28dp = 0f;
        // Mask 0xe3 covers actor, isLogin, editStatus, uploading and the full bind, which are the
        // inputs of ivCollect's visibility; safeUnbox turns a null isLogin into false, so null
        // counts as logged out.
        if ((dirtyFlags & 0xe3L) != 0) {

                // read !safeUnbox(isLogin)
                notLogin = !androidx.databinding.ViewDataBinding.safeUnbox(isLogin);
            // Bits above 7 exist only in the local copy. 0x400 marks that the logged-in branch is
            // needed, which later forces the edit and upload state to be read even when only
            // isLogin changed.
            if((dirtyFlags & 0xe3L) != 0) {
                if(notLogin) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
        }
        // Mask 0xf9 covers every actor-related bit plus the full-bind bit.
        if ((dirtyFlags & 0xf9L) != 0) {


            // Edit status feeds the progress bar, the collect button and the clickable flags; a
            // null actor leaves it false.
            if ((dirtyFlags & 0xe1L) != 0) {

                    if (actor != null) {
                        // read actor.isEditStatus()
                        actorEditStatus = actor.isEditStatus();
                    }
                // 0x2000 asks for isUploading to be read, which only matters while editing; 0x1000
                // marks the non-edit branch.
                if((dirtyFlags & 0x4e1L) != 0) {
                    if(actorEditStatus) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }
                // notActorEditStatus makes ivVisible2 clickable only outside edit mode, the
                // reverse of ivCollect and ivDel.
                if((dirtyFlags & 0xa1L) != 0) {
                        // read !actor.isEditStatus()
                        notActorEditStatus = !actorEditStatus;
                }
            }
            // Selected state drives only ivShadow: it is VISIBLE when selected, and GONE otherwise
            // or when actor is null.
            if ((dirtyFlags & 0x89L) != 0) {

                    if (actor != null) {
                        // read actor.isSelected()
                        actorIsSelected = actor.isSelected();
                    }
                if((dirtyFlags & 0x89L) != 0) {
                    if(actorIsSelected) {
                            dirtyFlags |= 0x200000L;
                    }
                    else {
                            dirtyFlags |= 0x100000L;
                    }
                }
                    // read actor.isSelected() ? View.VISIBLE : View.GONE
                    ivShadowVisibility = ((actorIsSelected) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // The name is read on a name change alone (mask 0x91), so tvTitle's text can update
            // without the whole-actor adapters rerunning.
            if ((dirtyFlags & 0x91L) != 0) {

                    if (actor != null) {
                        // read actor.getName()
                        actorName = actor.getName();
                    }
            }
        }
        // A null observer counts as not pad, so the smaller value of each pair is used. Each size
        // is read in pixels through getDimension from the resources of the view it will be applied
        // to.
        if ((dirtyFlags & 0x84L) != 0) {

                if (observer != null) {
                    // read observer.isPad()
                    observerIsPad = observer.isPad();
                }
            if((dirtyFlags & 0x84L) != 0) {
                if(observerIsPad) {
                        dirtyFlags |= 0x200L | 0x8000L | 0x20000L | 0x800000L | 0x2000000L | 0x8000000L | 0x20000000L | 0x80000000L | 0x200000000L | 0x800000000L | 0x2000000000L | 0x20000000000L;
                }
                else {
                        dirtyFlags |= 0x100L | 0x4000L | 0x10000L | 0x400000L | 0x1000000L | 0x4000000L | 0x10000000L | 0x40000000L | 0x100000000L | 0x400000000L | 0x1000000000L | 0x10000000000L;
                }
            }

                // read observer.isPad() ? @dimen/creative_dimen_12dp : @dimen/creative_dimen_8dp
                ivMoreAndroidDimenCreativeDimen12dpIvMoreAndroidDimenCreativeDimen8dp = ((observerIsPad) ? (ivMore.getResources().getDimension(R.dimen.creative_dimen_12dp)) : (ivMore.getResources().getDimension(R.dimen.creative_dimen_8dp)));
                // read observer.isPad() ? @dimen/creative_dimen_36dp : @dimen/creative_dimen_28dp
                ivProgressAndroidDimenCreativeDimen36dpIvProgressAndroidDimenCreativeDimen28dp = ((observerIsPad) ? (ivProgress.getResources().getDimension(R.dimen.creative_dimen_36dp)) : (ivProgress.getResources().getDimension(R.dimen.creative_dimen_28dp)));
                // read observer.isPad() ? @dimen/creative_dimen_76dp : @dimen/creative_dimen_73dp
                tvTitleAndroidDimenCreativeDimen76dpTvTitleAndroidDimenCreativeDimen73dp = ((observerIsPad) ? (tvTitle.getResources().getDimension(R.dimen.creative_dimen_76dp)) : (tvTitle.getResources().getDimension(R.dimen.creative_dimen_73dp)));
                // read observer.isPad() ? @dimen/creative_dimen_16dp : @dimen/creative_dimen_14dp
                tvTitleAndroidDimenCreativeDimen16dpTvTitleAndroidDimenCreativeDimen14dp = ((observerIsPad) ? (tvTitle.getResources().getDimension(R.dimen.creative_dimen_16dp)) : (tvTitle.getResources().getDimension(R.dimen.creative_dimen_14dp)));
                // read observer.isPad() ? @dimen/creative_dimen_56dp : @dimen/creative_dimen_44dp
                ivShowAndroidDimenCreativeDimen56dpIvShowAndroidDimenCreativeDimen44dp = ((observerIsPad) ? (ivShow.getResources().getDimension(R.dimen.creative_dimen_56dp)) : (ivShow.getResources().getDimension(R.dimen.creative_dimen_44dp)));
                // read observer.isPad() ? @dimen/creative_dimen_36dp : @dimen/creative_dimen_28dp
                ivCollectAndroidDimenCreativeDimen36dpIvCollectAndroidDimenCreativeDimen28dp = ((observerIsPad) ? (ivCollect.getResources().getDimension(R.dimen.creative_dimen_36dp)) : (ivCollect.getResources().getDimension(R.dimen.creative_dimen_28dp)));
                // read observer.isPad() ? @dimen/creative_dimen_10dp : @dimen/creative_dimen_7dp
                ivShowAndroidDimenCreativeDimen10dpIvShowAndroidDimenCreativeDimen7dp = ((observerIsPad) ? (ivShow.getResources().getDimension(R.dimen.creative_dimen_10dp)) : (ivShow.getResources().getDimension(R.dimen.creative_dimen_7dp)));
                // read observer.isPad() ? @dimen/creative_dimen_36dp : @dimen/creative_dimen_28dp
                ivDelAndroidDimenCreativeDimen36dpIvDelAndroidDimenCreativeDimen28dp = ((observerIsPad) ? (ivDel.getResources().getDimension(R.dimen.creative_dimen_36dp)) : (ivDel.getResources().getDimension(R.dimen.creative_dimen_28dp)));
                // read observer.isPad() ? @dimen/creative_dimen_72dp : @dimen/creative_dimen_65dp
                clRootAndroidDimenCreativeDimen72dpClRootAndroidDimenCreativeDimen65dp = ((observerIsPad) ? (clRoot.getResources().getDimension(R.dimen.creative_dimen_72dp)) : (clRoot.getResources().getDimension(R.dimen.creative_dimen_65dp)));
                // read observer.isPad() ? @dimen/creative_dimen_16dp : @dimen/creative_dimen_12dp
                ivDelAndroidDimenCreativeDimen16dpIvDelAndroidDimenCreativeDimen12dp = ((observerIsPad) ? (ivDel.getResources().getDimension(R.dimen.creative_dimen_16dp)) : (ivDel.getResources().getDimension(R.dimen.creative_dimen_12dp)));
                // read observer.isPad() ? @dimen/creative_dimen_36dp : @dimen/creative_dimen_28dp
                ivVisible2AndroidDimenCreativeDimen36dpIvVisible2AndroidDimenCreativeDimen28dp = ((observerIsPad) ? (ivVisible2.getResources().getDimension(R.dimen.creative_dimen_36dp)) : (ivVisible2.getResources().getDimension(R.dimen.creative_dimen_28dp)));
                // read observer.isPad() ? @dimen/creative_dimen_36dp : @dimen/creative_dimen_28dp
                ivMoreAndroidDimenCreativeDimen36dpIvMoreAndroidDimenCreativeDimen28dp = ((observerIsPad) ? (ivMore.getResources().getDimension(R.dimen.creative_dimen_36dp)) : (ivMore.getResources().getDimension(R.dimen.creative_dimen_28dp)));
        }
        // Edit status is re-read here because the 0xe1 block may have been skipped. For example,
        // setIsLogin(true) alone leaves only 0x2 pending: mask 0xe3 then adds 0x400, but 0xe1 is
        // clear, so without this read actorEditStatus would stay false.
        if ((dirtyFlags & 0x400L) != 0) {

                if (actor != null) {
                    // read actor.isEditStatus()
                    actorEditStatus = actor.isEditStatus();
                }
            if((dirtyFlags & 0x4e1L) != 0) {
                if(actorEditStatus) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
        }
        // isUploading is read only when editing, since outside edit mode the combined result is
        // forced to false below.
        if ((dirtyFlags & 0x2000L) != 0) {

                if (actor != null) {
                    // read actor.isUploading()
                    actorIsUploading = actor.isUploading();
                }
        }
        // Uploading counts only in edit mode. For example, editStatus false with uploading true
        // yields false, which hides the progress bar and keeps a logged-in ivCollect VISIBLE.
        if ((dirtyFlags & 0x4e1L) != 0) {

                // read actor.isEditStatus() ? actor.isUploading() : false
                actorIsUploading = ((actorEditStatus) ? (actorIsUploading) : (false));
            if((dirtyFlags & 0xe1L) != 0) {
                if(actorIsUploading) {
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x40000L;
                }
            }
            if((dirtyFlags & 0x400L) != 0) {
                if(actorIsUploading) {
                        dirtyFlags |= 0x8000000000L;
                }
                else {
                        dirtyFlags |= 0x4000000000L;
                }
            }
            if ((dirtyFlags & 0xe1L) != 0) {

                    // progress is shown only while uploading in edit mode
                    ivProgressVisibility = ((actorIsUploading) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x400L) != 0) {

                    // logged in: the collect button is hidden (but keeps its space) while uploading
                    loginIvCollectVisibility = ((actorIsUploading) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
            }
        }
        if ((dirtyFlags & 0xe3L) != 0) {

                // A logged-out user gets ivCollect GONE; a logged-in user gets the upload-based
                // value, so isLogin true while editing and uploading gives INVISIBLE.
                ivCollectVisibility = ((notLogin) ? (android.view.View.GONE) : (loginIvCollectVisibility));
        }
        // Mask 0x81 runs these only when the actor object is replaced, its _all notification
        // fires, or on a full bind. A single-property change such as selected or name does not
        // rerun these adapters, which receive the whole actor.
        if ((dirtyFlags & 0x81L) != 0) {

            com.melberix.creativecenter.dbfunc.BindAdapters.bindSelect(this.clRoot, actor);
            com.melberix.creativecenter.dbfunc.BindAdapters.bindSelect(this.ivCollect, actor);
            com.melberix.creativecenter.dbfunc.BindAdapters.bindSelect(this.ivDel, actor);
            com.melberix.creativecenter.dbfunc.BindAdapters.bindDisplay(this.ivVisible2, actor);
            com.melberix.creativecenter.dbfunc.BindAdapters.bindText(this.tvTitle, actor);
        }
        if ((dirtyFlags & 0xe3L) != 0) {

            this.ivCollect.setVisibility(ivCollectVisibility);
        }
        // ViewBindingAdapter.setOnClick sets the listener and sets clickable from its third
        // argument, so ivCollect and ivDel respond only in edit mode and ivVisible2 only outside
        // it.
        if ((dirtyFlags & 0xa1L) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.ivCollect, mCallback83, actorEditStatus);
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.ivDel, mCallback82, actorEditStatus);
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.ivVisible2, mCallback84, notActorEditStatus);
        }
        // These are reapplied whenever the observer changes, using the pad-or-phone values chosen
        // above; ivCollect, ivDel, ivProgress and ivVisible2 each get the same value for width and
        // height.
        if ((dirtyFlags & 0x84L) != 0) {

            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutHeight(this.clRoot, clRootAndroidDimenCreativeDimen72dpClRootAndroidDimenCreativeDimen65dp);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutHeight(this.ivCollect, ivCollectAndroidDimenCreativeDimen36dpIvCollectAndroidDimenCreativeDimen28dp);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutWitdh(this.ivCollect, ivCollectAndroidDimenCreativeDimen36dpIvCollectAndroidDimenCreativeDimen28dp);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutHeight(this.ivDel, ivDelAndroidDimenCreativeDimen36dpIvDelAndroidDimenCreativeDimen28dp);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutWitdh(this.ivDel, ivDelAndroidDimenCreativeDimen36dpIvDelAndroidDimenCreativeDimen28dp);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutMarginEnd(this.ivDel, ivDelAndroidDimenCreativeDimen16dpIvDelAndroidDimenCreativeDimen12dp);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutHeight(this.ivMore, ivMoreAndroidDimenCreativeDimen36dpIvMoreAndroidDimenCreativeDimen28dp);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutMarginEnd(this.ivMore, ivMoreAndroidDimenCreativeDimen12dpIvMoreAndroidDimenCreativeDimen8dp);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutWitdh(this.ivMore, ivMoreAndroidDimenCreativeDimen36dpIvMoreAndroidDimenCreativeDimen28dp);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutHeight(this.ivProgress, ivProgressAndroidDimenCreativeDimen36dpIvProgressAndroidDimenCreativeDimen28dp);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutWitdh(this.ivProgress, ivProgressAndroidDimenCreativeDimen36dpIvProgressAndroidDimenCreativeDimen28dp);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutHeight(this.ivShow, ivShowAndroidDimenCreativeDimen56dpIvShowAndroidDimenCreativeDimen44dp);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutMarginStart(this.ivShow, ivShowAndroidDimenCreativeDimen10dpIvShowAndroidDimenCreativeDimen7dp);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutWitdh(this.ivShow, ivShowAndroidDimenCreativeDimen56dpIvShowAndroidDimenCreativeDimen44dp);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutHeight(this.ivVisible2, ivVisible2AndroidDimenCreativeDimen36dpIvVisible2AndroidDimenCreativeDimen28dp);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutWitdh(this.ivVisible2, ivVisible2AndroidDimenCreativeDimen36dpIvVisible2AndroidDimenCreativeDimen28dp);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutMarginStart(this.tvTitle, tvTitleAndroidDimenCreativeDimen76dpTvTitleAndroidDimenCreativeDimen73dp);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setTextSize(this.tvTitle, tvTitleAndroidDimenCreativeDimen16dpTvTitleAndroidDimenCreativeDimen14dp);
        }
        if ((dirtyFlags & 0xe1L) != 0) {

            this.ivProgress.setVisibility(ivProgressVisibility);
        }
        // Runs only on a full bind: these two listeners depend on no variable, so attaching them
        // once is enough.
        if ((dirtyFlags & 0x80L) != 0) {

            this.ivMore.setOnClickListener(mCallback81);
            this.ivShadow.setOnClickListener(mCallback80);
        }
        if ((dirtyFlags & 0x89L) != 0) {

            this.ivShadow.setVisibility(ivShadowVisibility);
        }
        // Sets the plain name text; on a full bind or actor change this runs after bindText has
        // handled tvTitle in the same pass.
        if ((dirtyFlags & 0x91L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, actorName);
        }
    }
    // callback impls
    @Override
    @UiThread
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // observer != null
        boolean observerJavaLangObjectNull = false;
        // observer != null
        boolean observerJavaLangObjectNull1 = false;
        // observer != null
        boolean observerJavaLangObjectNull2 = false;
        // observer != null
        boolean observerJavaLangObjectNull3 = false;
        // actor
        com.melberix.creativestore.bean.ActorVO actor = mActor;
        // observer
        com.melberix.creativecenter.callback.ObserverAction observer = mObserver;


        // The variables are read at click time, so a click after setObserver reaches the new
        // observer without a rebind. A null observer makes the click do nothing, while a null
        // actor is passed on as is.
        switch (sourceId) {
            case 3: {
                // observer::clickDel
                // observer != null
                observerJavaLangObjectNull = (observer) != (null);
                if (observerJavaLangObjectNull) {


                    observer.clickDel(actor);
                }
                break;
            }
            case 4: {
                // observer::clickCollect
                // observer != null
                observerJavaLangObjectNull1 = (observer) != (null);
                if (observerJavaLangObjectNull1) {


                    observer.clickCollect(actor);
                }
                break;
            }
            // Display clicks from this row always pass false as the second argument.
            case 5: {
                // observer::clickDisplay
                // observer != null
                observerJavaLangObjectNull2 = (observer) != (null);
                if (observerJavaLangObjectNull2) {


                    observer.clickDisplay(actor, false);
                }
                break;
            }
            case 1: {
                // observer::clickActorStyle
                // observer != null
                observerJavaLangObjectNull3 = (observer) != (null);
                if (observerJavaLangObjectNull3) {


                    observer.clickActorStyle(actor);
                }
                break;
            }
            case 2: {
                // observer::clickMore
                // observer != null
                observerJavaLangObjectNull = (observer) != (null);
                if (observerJavaLangObjectNull) {


                    observer.clickMore(actor);
                }
                break;
            }
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): actor
        flag 1 (0x2L): isLogin
        flag 2 (0x4L): observer
        flag 3 (0x8L): actor.selected
        flag 4 (0x10L): actor.name
        flag 5 (0x20L): actor.editStatus
        flag 6 (0x40L): actor.uploading
        flag 7 (0x80L): null
    flag mapping end*/
}
