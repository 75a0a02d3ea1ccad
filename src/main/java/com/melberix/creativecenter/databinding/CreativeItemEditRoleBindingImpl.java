/*
 * Binds one role-editing list row: it pushes an ActorVO item, a login flag, a landscape flag and
 * an ObserverAction into the row's views, and routes icon clicks back to the observer. Each setter
 * stores its variable, sets a dirty bit and requests a rebind, while property changes on the
 * registered actor set finer bits through onFieldChange. executeBindings later takes and clears
 * those bits under the object's lock. It derives visibilities, pixel sizes and clickable states
 * only for the bits that are set, then writes them to the views. The observer supplies both the
 * pad-or-phone choice of dimension resources and the click handlers, and all click listeners share
 * one dispatch method keyed by a small source id.
 */
package com.melberix.creativecenter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melberix.creativecenter.BR;
import com.melberix.creativecenter.R;

/**
 * Implementing the Listener interface lets each OnClickListener built with this binding as its
 * target forward its click to _internalCallbackOnClick, along with the integer id it was given.
 */
public class CreativeItemEditRoleBindingImpl extends CreativeItemEditRoleBinding implements com.melberix.creativecenter.generated.callback.OnClickListener.Listener {

    /**
     * Null because the layout includes no other bound layouts, so mapBindings has no included
     * layouts to map.
     */
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array for views that are found by id rather than by a
     * binding tag.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The view with id move_view_bg lands in slot 19, which the constructor hands to the base
        // class as a plain View.
        sViewsWithIds.put(R.id.move_view_bg, 19);
        // Slot 20 holds the constraint Group. It is the highest slot, which is why the constructor
        // asks mapBindings for 21 entries.
        sViewsWithIds.put(R.id.group2, 20);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView5;
    // listeners
    @NonNull
    public final android.view.View.OnClickListener mCallback70;
    /**
     * Nine click listeners, each carrying a fixed source id that _internalCallbackOnClick switches
     * on. The number in each field name is the id plus 67; for example, mCallback68 carries id 1
     * and mCallback76 carries id 9.
     */
    @NonNull
    public final android.view.View.OnClickListener mCallback68;
    @NonNull
    public final android.view.View.OnClickListener mCallback71;
    @NonNull
    public final android.view.View.OnClickListener mCallback74;
    @NonNull
    public final android.view.View.OnClickListener mCallback76;
    @NonNull
    public final android.view.View.OnClickListener mCallback75;
    @NonNull
    public final android.view.View.OnClickListener mCallback69;
    @NonNull
    public final android.view.View.OnClickListener mCallback72;
    @NonNull
    public final android.view.View.OnClickListener mCallback73;

    /**
     * Inflation entry point: it collects the row's views into an array and passes them to the
     * array-based constructor.
     */
    public CreativeItemEditRoleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 is the array size, covering slots 0 to 20; slots 19 and 20 come from sViewsWithIds
        // and the rest from tags in the layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    public CreativeItemEditRoleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 tells ViewDataBinding that there is one observable local field, slot 0, which
        // setActor registers the actor under. The casts must follow the base class's parameter
        // order, so a slot index that names the wrong view would fail here with a
        // ClassCastException.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[8]
            , (androidx.constraintlayout.widget.Group) bindings[20]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ProgressBar) bindings[14]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[18]
            , (android.view.View) bindings[19]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[6]
            , (android.view.View) bindings[1]
            );
        // Clearing each bound view's tag removes the binding marker that mapBindings read, leaving
        // the tags free for other uses.
        this.clRoot.setTag(null);
        this.desLayout.setTag(null);
        this.ivCollect.setTag(null);
        this.ivCopy.setTag(null);
        this.ivDel.setTag(null);
        this.ivLock.setTag(null);
        this.ivLockStatus.setTag(null);
        this.ivLockStatusLandscape.setTag(null);
        this.ivMore.setTag(null);
        this.ivProgress.setTag(null);
        this.ivRename.setTag(null);
        this.ivShadow.setTag(null);
        this.ivShow.setTag(null);
        this.ivVisible2.setTag(null);
        // Slot 5 has no field in the base class, so this binding keeps its own reference in order
        // to apply the margin-end dimension to it in executeBindings.
        this.mboundView5 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.text.setTag(null);
        this.tvDes.setTag(null);
        this.tvTitle.setTag(null);
        this.viewBg.setTag(null);
        // Marks the root view with this binding so that the binding can later be looked up from
        // the inflated view.
        setRootTag(root);
        // listeners
        mCallback70 = new com.melberix.creativecenter.generated.callback.OnClickListener(this, 3);
        // Ids 1 to 9 select the branch in _internalCallbackOnClick; the listeners are final and
        // are attached to views during executeBindings.
        mCallback68 = new com.melberix.creativecenter.generated.callback.OnClickListener(this, 1);
        mCallback71 = new com.melberix.creativecenter.generated.callback.OnClickListener(this, 4);
        mCallback74 = new com.melberix.creativecenter.generated.callback.OnClickListener(this, 7);
        mCallback76 = new com.melberix.creativecenter.generated.callback.OnClickListener(this, 9);
        mCallback75 = new com.melberix.creativecenter.generated.callback.OnClickListener(this, 8);
        mCallback69 = new com.melberix.creativecenter.generated.callback.OnClickListener(this, 2);
        mCallback72 = new com.melberix.creativecenter.generated.callback.OnClickListener(this, 5);
        mCallback73 = new com.melberix.creativecenter.generated.callback.OnClickListener(this, 6);
        // This runs only after every callback field is assigned, so the full bind that
        // invalidateAll requests never attaches a null listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock guards both flag words against setters and field-change callbacks that may run
        // on other threads.
        synchronized(this) {
                // 0x200 is the full-rebind bit. Every mask that executeBindings tests on input
                // bits contains 0x200, so this single bit recomputes and reapplies everything,
                // including the one-time click listeners.
                mDirtyFlags = 0x200L;
                mDirtyFlags_1 = 0x0L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports true while either flag word holds any bit that executeBindings has not yet
        // consumed.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            if (mDirtyFlags_1 != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Each branch casts the value to the setter's type, so passing the wrong type for a known
        // id throws ClassCastException. An id this layout does not declare falls through, and the
        // method returns false.
        boolean variableSet = true;
        if (BR.isLogin == variableId) {
            setIsLogin((java.lang.Boolean) variable);
        }
        else if (BR.landscapeStage == variableId) {
            setLandscapeStage((java.lang.Boolean) variable);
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

    /**
     * The value is stored outside the lock, and only the dirty bit is set under it. A null value
     * is allowed, and executeBindings unboxes it to false.
     */
    @Override
    public void setIsLogin(@Nullable java.lang.Boolean IsLogin) {
        this.mIsLogin = IsLogin;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.isLogin);
        super.requestRebind();
    }
    @Override
    public void setLandscapeStage(@Nullable java.lang.Boolean LandscapeStage) {
        this.mLandscapeStage = LandscapeStage;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.landscapeStage);
        super.requestRebind();
    }
    /**
     * updateRegistration moves the slot-0 property listener from the previous actor to this one,
     * so later changes to the actor's properties arrive through onFieldChange. Bit 0x1 makes every
     * actor-derived value recompute.
     */
    @Override
    public void setActor(@Nullable com.melberix.creativestore.bean.ActorVO Actor) {
        updateRegistration(0, Actor);
        this.mActor = Actor;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.actor);
        super.requestRebind();
    }
    /**
     * The observer is not registered for property changes, so a change to its isPad value only
     * takes effect after setObserver or invalidateAll runs again.
     */
    @Override
    public void setObserver(@Nullable com.melberix.creativecenter.callback.ObserverAction Observer) {
        this.mObserver = Observer;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.observer);
        super.requestRebind();
    }

    /**
     * Local field id 0 is the actor registered in setActor. Any other id is ignored and returns
     * false, so no rebind follows.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeActor((com.melberix.creativestore.bean.ActorVO) object, fieldId);
        }
        return false;
    }
    /**
     * Turns a property id into its own dirty bit so that executeBindings redoes only the dependent
     * work. For example, a change to BR.name sets 0x20, which passes only the 0x221 and 0x3f7
     * tests, so only the title text is rewritten. A property id not listed here returns false and
     * triggers nothing.
     */
    public final boolean onChangeActor(com.melberix.creativestore.bean.ActorVO Actor, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.selected) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.name) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.locked) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.editStatus) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BR.uploading) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * Values are computed first into locals and written to views afterwards, with each write
     * guarded by the same mask that produced its value.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags in one locked step means that a setter running during this
        // pass sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
            mDirtyFlags_1 = 0;
        }
        // Snapshots the fields so that the whole pass works on one consistent set of values, even
        // if a setter replaces one of them midway.
        java.lang.Boolean isLogin = mIsLogin;
        java.lang.Boolean landscapeStage = mLandscapeStage;
        com.melberix.creativestore.bean.ActorVO actor = mActor;
        com.melberix.creativecenter.callback.ObserverAction observer = mObserver;
        // These defaults are what the views receive when the source that would fill a local is
        // null or its bit is unset; for example, a null actor leaves every actor flag false.
        boolean isLoginValue = false;
        boolean isLoginNot = false;
        boolean landscapeStageValue = false;
        boolean actorLocked = false;
        boolean actorSelected = false;
        boolean actorEditStatus = false;
        boolean actorEditStatusNot = false;
        boolean actorUploading = false;
        boolean observerIsPad = false;
        java.lang.String actorNameGetName = null;
        int landscapeStageViewGoneViewVISIBLE = 0;
        int lockStatusVISIBLEGONE = 0;
        int shadowVISIBLEGONE = 0;
        int uploadingINVISIBLEViewVISIBLE = 0;
        int actorLocked1VISIBLEGONE = 0;
        int ivCollectVISIBLEGONE = 0;
        int progressVISIBLEGONE = 0;
        float rootHeight = 0f;
        float collectHeight = 0f;
        float copyHeight = 0f;
        float copyMarginEnd = 0f;
        float delHeight = 0f;
        float delMarginEnd = 0f;
        float lockHeight = 0f;
        float lockMarginEnd = 0f;
        float lockStatusHeight = 0f;
        float lockStatusLandscapeHeight = 0f;
        float lockStatusLandscapeMarginStart = 0f;
        float moreHeight = 0f;
        float moreMarginEnd = 0f;
        float progressHeight = 0f;
        float renameHeight = 0f;
        float renameMarginEnd = 0f;
        float shadowHeight = 0f;
        float shadowMarginStart = 0f;
        float showHeight = 0f;
        float showMarginStart = 0f;
        float visible2Height = 0f;
        float boundMarginEnd = 0f;
        float textMarginStart = 0f;
        float desTextSize = 0f;
        float titleTextSize = 0f;

        // Login matters for the collect and progress icons, which also depend on the actor, its
        // editStatus and its uploading bits. A null isLogin unboxes to false, so isLoginNot
        // becomes true.
        if ((dirtyFlags & 0x383L) != 0) {
                // read isLogin.getValue()
                isLoginValue = androidx.databinding.ViewDataBinding.safeUnbox(isLogin);
                // read !isLogin.getValue()
                isLoginNot = !isLoginValue;
            // 0x2000 and 0x1000 are local-only bits that record the login outcome for later steps.
            // 0x1000, meaning logged in, is what lets the uploading state hide the collect icon.
            if(isLoginNot) {
                    dirtyFlags |= 0x2000L;
            }
            else {
                    dirtyFlags |= 0x1000L;
            }
        }
        // With a null landscapeStage the value is false, so desLayout is shown; it is hidden only
        // when landscapeStage is true.
        if ((dirtyFlags & 0x204L) != 0) {
                // read landscapeStage.getValue()
                landscapeStageValue = androidx.databinding.ViewDataBinding.safeUnbox(landscapeStage);
                // read landscapeStage.getValue() ? View.GONE : View.VISIBLE
                landscapeStageViewGoneViewVISIBLE = ((landscapeStageValue) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // This outer test covers every actor-related bit, plus isLogin and landscapeStage, so the
        // actor reads below are skipped entirely when only the observer changed.
        if ((dirtyFlags & 0x3f7L) != 0) {
            // Locked state is needed when the actor, its locked bit or landscapeStage changes,
            // because the landscape lock icon combines locked and landscapeStage.
            if ((dirtyFlags & 0x245L) != 0) {
                    if (actor != null) {
                        // read actor.locked
                        actorLocked = actor.isLocked();
                    }
                // The local bits 0x200000000000 for locked and 0x100000000000 for unlocked carry
                // the result forward; the locked bit makes the later step read landscapeStage.
                if(actorLocked) {
                        dirtyFlags |= 0x200000000000L;
                }
                else {
                        dirtyFlags |= 0x100000000000L;
                }
                    // read actor.locked ? View.VISIBLE : View.GONE
                    lockStatusVISIBLEGONE = (((dirtyFlags & 0x241L) != 0) && !actorLocked) ? (android.view.View.GONE) : (android.view.View.VISIBLE);
            }
            // Shadow visibility depends only on the selected property. For example, a selected
            // actor gives VISIBLE and a null actor gives GONE.
            if ((dirtyFlags & 0x211L) != 0) {
                    if (actor != null) {
                        // read actor.selected
                        actorSelected = actor.isSelected();
                    }
                    // read actor.selected ? View.VISIBLE : View.GONE
                    shadowVISIBLEGONE = ((actorSelected) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // With a null actor the title text stays null.
            if ((dirtyFlags & 0x221L) != 0 && actor != null) {
                    // read actor.name
                    actorNameGetName = actor.getName();
            }
            // editStatus is read under the same mask as login, because the collect and progress
            // visibilities and the click states all depend on it.
            if ((dirtyFlags & 0x383L) != 0) {
                    if (actor != null) {
                        // read actor.editStatus
                        actorEditStatus = actor.isEditStatus();
                    }
                // 0x20000 records editing and 0x10000 records not editing; only 0x20000 lets the
                // uploading property be read below.
                if(actorEditStatus) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
                // The negated value feeds the clickable state of ivVisible2, which is the opposite
                // of the other icons' clickable state.
                if ((dirtyFlags & 0x281L) != 0) {
                        // read !actor.editStatus
                        actorEditStatusNot = !actorEditStatus;
                }
            }
        }
        // With a null observer, isPad is false and every size falls back to the second, non-pad
        // resource. getDimension returns pixels for the current display.
        if ((dirtyFlags & 0x208L) != 0) {
                if (observer != null) {
                    // read observer.isPad
                    observerIsPad = observer.isPad();
                }
            // read observerIsPad?@dimen/creative_dimen_12dp:@dimen/creative_dimen_8dp
            moreMarginEnd = ivMore.getResources().getDimension(observerIsPad ? R.dimen.creative_dimen_12dp : R.dimen.creative_dimen_8dp);
            // read observerIsPad?@dimen/creative_dimen_38dp:@dimen/creative_dimen_32dp
            showHeight = ivShow.getResources().getDimension(observerIsPad ? R.dimen.creative_dimen_38dp : R.dimen.creative_dimen_32dp);
            // read observerIsPad?@dimen/creative_dimen_36dp:@dimen/creative_dimen_28dp
            progressHeight = ivProgress.getResources().getDimension(observerIsPad ? R.dimen.creative_dimen_36dp : R.dimen.creative_dimen_28dp);
            // read observerIsPad?@dimen/creative_dimen_36dp:@dimen/creative_dimen_28dp
            renameHeight = ivRename.getResources().getDimension(observerIsPad ? R.dimen.creative_dimen_36dp : R.dimen.creative_dimen_28dp);
            // read observerIsPad?@dimen/creative_dimen_6dp:@dimen/creative_dimen_4dp
            lockStatusLandscapeMarginStart = ivLockStatusLandscape.getResources().getDimension(observerIsPad ? R.dimen.creative_dimen_6dp : R.dimen.creative_dimen_4dp);
            // read observerIsPad?@dimen/creative_dimen_16dp:@dimen/creative_dimen_12dp
            lockMarginEnd = ivLock.getResources().getDimension(observerIsPad ? R.dimen.creative_dimen_16dp : R.dimen.creative_dimen_12dp);
            // read observerIsPad?@dimen/creative_dimen_36dp:@dimen/creative_dimen_28dp
            lockHeight = ivLock.getResources().getDimension(observerIsPad ? R.dimen.creative_dimen_36dp : R.dimen.creative_dimen_28dp);
            // read observerIsPad?@dimen/creative_dimen_16dp:@dimen/creative_dimen_14dp
            titleTextSize = tvTitle.getResources().getDimension(observerIsPad ? R.dimen.creative_dimen_16dp : R.dimen.creative_dimen_14dp);
            // read observerIsPad?@dimen/creative_dimen_36dp:@dimen/creative_dimen_28dp
            copyHeight = ivCopy.getResources().getDimension(observerIsPad ? R.dimen.creative_dimen_36dp : R.dimen.creative_dimen_28dp);
            // read observerIsPad?@dimen/creative_dimen_72dp:@dimen/creative_dimen_65dp
            rootHeight = clRoot.getResources().getDimension(observerIsPad ? R.dimen.creative_dimen_72dp : R.dimen.creative_dimen_65dp);
            // read observerIsPad?@dimen/creative_dimen_56dp:@dimen/creative_dimen_44dp
            shadowHeight = ivShadow.getResources().getDimension(observerIsPad ? R.dimen.creative_dimen_56dp : R.dimen.creative_dimen_44dp);
            // read observerIsPad?@dimen/creative_dimen_10dp:@dimen/creative_dimen_8dp
            boundMarginEnd = mboundView5.getResources().getDimension(observerIsPad ? R.dimen.creative_dimen_10dp : R.dimen.creative_dimen_8dp);
            // read observerIsPad?@dimen/creative_dimen_16dp:@dimen/creative_dimen_12dp
            copyMarginEnd = ivCopy.getResources().getDimension(observerIsPad ? R.dimen.creative_dimen_16dp : R.dimen.creative_dimen_12dp);
            // read observerIsPad?@dimen/creative_dimen_14dp:@dimen/creative_dimen_12dp
            lockStatusHeight = ivLockStatus.getResources().getDimension(observerIsPad ? R.dimen.creative_dimen_14dp : R.dimen.creative_dimen_12dp);
            // read observerIsPad?@dimen/creative_dimen_19dp:@dimen/creative_dimen_17dp
            showMarginStart = ivShow.getResources().getDimension(observerIsPad ? R.dimen.creative_dimen_19dp : R.dimen.creative_dimen_17dp);
            // read observerIsPad?@dimen/creative_dimen_76dp:@dimen/creative_dimen_73dp
            textMarginStart = text.getResources().getDimension(observerIsPad ? R.dimen.creative_dimen_76dp : R.dimen.creative_dimen_73dp);
            // read observerIsPad?@dimen/creative_dimen_16dp:@dimen/creative_dimen_12dp
            renameMarginEnd = ivRename.getResources().getDimension(observerIsPad ? R.dimen.creative_dimen_16dp : R.dimen.creative_dimen_12dp);
            // read observerIsPad?@dimen/creative_dimen_14dp:@dimen/creative_dimen_12dp
            lockStatusLandscapeHeight = ivLockStatusLandscape.getResources().getDimension(observerIsPad ? R.dimen.creative_dimen_14dp : R.dimen.creative_dimen_12dp);
            // read observerIsPad?@dimen/creative_dimen_36dp:@dimen/creative_dimen_28dp
            collectHeight = ivCollect.getResources().getDimension(observerIsPad ? R.dimen.creative_dimen_36dp : R.dimen.creative_dimen_28dp);
            // read observerIsPad?@dimen/creative_dimen_36dp:@dimen/creative_dimen_28dp
            delHeight = ivDel.getResources().getDimension(observerIsPad ? R.dimen.creative_dimen_36dp : R.dimen.creative_dimen_28dp);
            // read observerIsPad?@dimen/creative_dimen_16dp:@dimen/creative_dimen_12dp
            delMarginEnd = ivDel.getResources().getDimension(observerIsPad ? R.dimen.creative_dimen_16dp : R.dimen.creative_dimen_12dp);
            // read observerIsPad?@dimen/creative_dimen_36dp:@dimen/creative_dimen_28dp
            visible2Height = ivVisible2.getResources().getDimension(observerIsPad ? R.dimen.creative_dimen_36dp : R.dimen.creative_dimen_28dp);
            // read observerIsPad?@dimen/creative_dimen_14dp:@dimen/creative_dimen_12dp
            desTextSize = tvDes.getResources().getDimension(observerIsPad ? R.dimen.creative_dimen_14dp : R.dimen.creative_dimen_12dp);
            // read observerIsPad?@dimen/creative_dimen_36dp:@dimen/creative_dimen_28dp
            moreHeight = ivMore.getResources().getDimension(observerIsPad ? R.dimen.creative_dimen_36dp : R.dimen.creative_dimen_28dp);
            // read observerIsPad?@dimen/creative_dimen_10dp:@dimen/creative_dimen_7dp
            shadowMarginStart = ivShadow.getResources().getDimension(observerIsPad ? R.dimen.creative_dimen_10dp : R.dimen.creative_dimen_7dp);
        }
        if ((dirtyFlags & 0x200000000000L) != 0) {
                // actor is locked: the landscape icon also needs landscapeStage.getValue()
                landscapeStageValue = androidx.databinding.ViewDataBinding.safeUnbox(landscapeStage);
        }
        // The uploading property is consulted only while the actor is in edit status; outside
        // editing it stays false.
        if ((dirtyFlags & 0x20000L) != 0 && actor != null) {
                // read actor.uploading
                actorUploading = actor.isUploading();
        }
        // 0x1000 can only have been set inside the 0x383 block, so this runs exactly when the
        // login and editStatus inputs were evaluated.
        if ((dirtyFlags & 0x1383L) != 0) {
                // read actor.editStatus && actor.uploading
                if (!actorEditStatus) {
                    // Forces uploading to false outside edit status, so a non-editing actor never
                    // shows progress, whatever its uploading property holds.
                    actorUploading = false;
                }
                // read isLogin.getValue() && uploading ? View.INVISIBLE : View.VISIBLE
                uploadingINVISIBLEViewVISIBLE = (((dirtyFlags & 0x1000L) != 0) && actorUploading) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE);
        }
        // Both inputs must be true. For example, a locked actor with landscapeStage false gives
        // GONE, and a locked actor with landscapeStage true gives VISIBLE.
        if ((dirtyFlags & 0x245L) != 0) {
                // read actor.locked && landscapeStage.getValue() ? View.VISIBLE : View.GONE
                actorLocked1VISIBLEGONE = ((actorLocked && landscapeStageValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // These two visibilities swap. When logged in, editing and uploading, collect becomes
        // INVISIBLE and progress VISIBLE; when logged in without uploading, collect is VISIBLE and
        // progress GONE; when logged out, both are GONE.
        if ((dirtyFlags & 0x383L) != 0) {
                // read !isLogin.getValue() ? View.GONE : uploading visibility
                ivCollectVISIBLEGONE = ((isLoginNot) ? (android.view.View.GONE) : (uploadingINVISIBLEViewVISIBLE));
                // read uploading && isLogin.getValue() ? View.VISIBLE : View.GONE
                progressVISIBLEGONE = ((actorUploading && isLoginValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // batch finished

        if ((dirtyFlags & 0x208L) != 0) {
            // Only an observer change or a full rebind reaches this block. Each icon's height
            // value is also passed as its width, so the icons stay square at either size.
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutHeight(this.clRoot, rootHeight);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutHeight(this.ivCollect, collectHeight);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutWitdh(this.ivCollect, collectHeight);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutHeight(this.ivCopy, copyHeight);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutMarginEnd(this.ivCopy, copyMarginEnd);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutWitdh(this.ivCopy, copyHeight);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutHeight(this.ivDel, delHeight);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutMarginEnd(this.ivDel, delMarginEnd);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutWitdh(this.ivDel, delHeight);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutHeight(this.ivLock, lockHeight);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutMarginEnd(this.ivLock, lockMarginEnd);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutWitdh(this.ivLock, lockHeight);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutHeight(this.ivLockStatus, lockStatusHeight);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutWitdh(this.ivLockStatus, lockStatusHeight);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutHeight(this.ivLockStatusLandscape, lockStatusLandscapeHeight);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutMarginStart(this.ivLockStatusLandscape, lockStatusLandscapeMarginStart);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutWitdh(this.ivLockStatusLandscape, lockStatusLandscapeHeight);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutHeight(this.ivMore, moreHeight);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutMarginEnd(this.ivMore, moreMarginEnd);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutWitdh(this.ivMore, moreHeight);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutHeight(this.ivProgress, progressHeight);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutWitdh(this.ivProgress, progressHeight);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutHeight(this.ivRename, renameHeight);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutMarginEnd(this.ivRename, renameMarginEnd);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutWitdh(this.ivRename, renameHeight);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutHeight(this.ivShadow, shadowHeight);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutMarginStart(this.ivShadow, shadowMarginStart);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutWitdh(this.ivShadow, shadowHeight);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutHeight(this.ivShow, showHeight);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutMarginStart(this.ivShow, showMarginStart);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutWitdh(this.ivShow, showHeight);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutHeight(this.ivVisible2, visible2Height);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutWitdh(this.ivVisible2, visible2Height);
            // The container in slot 5 takes only a margin end and no size.
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutMarginEnd(this.mboundView5, boundMarginEnd);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutMarginStart(this.text, textMarginStart);
            // The text size comes from the same pad-or-phone choice as the other dimensions,
            // already resolved to pixels by getDimension.
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setTextSize(this.tvDes, desTextSize);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setTextSize(this.tvTitle, titleTextSize);
        }
        if ((dirtyFlags & 0x204L) != 0) {

            // GONE in landscape, so the description row then takes no layout space.
            this.desLayout.setVisibility(landscapeStageViewGoneViewVISIBLE);
        }
        if ((dirtyFlags & 0x383L) != 0) {

            // Both are written together, since they come from the same login, editStatus and
            // uploading inputs.
            this.ivCollect.setVisibility(ivCollectVISIBLEGONE);
            this.ivProgress.setVisibility(progressVISIBLEGONE);
        }
        if ((dirtyFlags & 0x201L) != 0) {

            // These adapters receive the whole actor and run only when the actor is replaced or a
            // full rebind happens, not when one of its properties changes. What each one sets
            // depends on BindAdapters.
            com.melberix.creativecenter.dbfunc.BindAdapters.bindSelect(this.ivCollect, actor);
            com.melberix.creativecenter.dbfunc.BindAdapters.bindSelect(this.ivCopy, actor);
            com.melberix.creativecenter.dbfunc.BindAdapters.bindSelect(this.ivDel, actor);
            com.melberix.creativecenter.dbfunc.BindAdapters.bindlock(this.ivLock, actor);
            com.melberix.creativecenter.dbfunc.BindAdapters.bindSelect(this.ivLockStatus, actor);
            com.melberix.creativecenter.dbfunc.BindAdapters.bindSelect(this.ivLockStatusLandscape, actor);
            com.melberix.creativecenter.dbfunc.BindAdapters.bindSelect(this.ivMore, actor);
            com.melberix.creativecenter.dbfunc.BindAdapters.bindSelect(this.ivRename, actor);
            com.melberix.creativecenter.dbfunc.BindAdapters.bindDisplay(this.ivVisible2, actor);
            com.melberix.creativecenter.dbfunc.BindAdapters.bindText(this.tvDes, actor);
            com.melberix.creativecenter.dbfunc.BindAdapters.bindActor(this.tvDes, actor);
            com.melberix.creativecenter.dbfunc.BindAdapters.bindText(this.tvTitle, actor);
            com.melberix.creativecenter.dbfunc.BindAdapters.bindSelect(this.viewBg, actor);
        }
        if ((dirtyFlags & 0x281L) != 0) {
            // ViewBindingAdapter.setOnClick attaches the listener and sets the view's clickable
            // state, so these icons respond only while the actor is in edit status.
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.ivCollect, mCallback71, actorEditStatus);
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.ivCopy, mCallback73, actorEditStatus);
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.ivDel, mCallback70, actorEditStatus);
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.ivLock, mCallback75, actorEditStatus);
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.ivRename, mCallback74, actorEditStatus);
            // ivVisible2 uses the negated edit status, so it is clickable only while the actor is
            // not being edited.
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.ivVisible2, mCallback76, actorEditStatusNot);
        }
        if ((dirtyFlags & 0x241L) != 0) {

            // Applied only when the actor or its locked bit changed; in practice it shows the icon
            // for a locked actor and hides it otherwise.
            this.ivLockStatus.setVisibility(lockStatusVISIBLEGONE);
        }
        if ((dirtyFlags & 0x245L) != 0) {

            // Shares the 0x245 mask with its computation, so the landscape lock icon updates when
            // the actor, its locked bit or landscapeStage changes.
            this.ivLockStatusLandscape.setVisibility(actorLocked1VISIBLEGONE);
        }
        if ((dirtyFlags & 0x200L) != 0) {

            // The 0x200 bit is set only by invalidateAll, so these three listeners are attached on
            // a full rebind and never change state with the actor.
            this.ivMore.setOnClickListener(mCallback69);
            this.ivProgress.setOnClickListener(mCallback72);
            this.ivShadow.setOnClickListener(mCallback68);
        }
        if ((dirtyFlags & 0x211L) != 0) {

            // Selection drives only this shadow view's visibility here.
            this.ivShadow.setVisibility(shadowVISIBLEGONE);
        }
        if ((dirtyFlags & 0x221L) != 0) {

            // Runs after the bindText call above on the same view, so when both run in one pass
            // the actor's name is the text that remains.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, actorNameGetName);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Every branch reads mObserver and mActor at click time, not at bind time, so a click
        // always reports the current actor. An unknown id does nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // btObserver
                com.melberix.creativecenter.callback.ObserverAction btObserver = mObserver;
                // btObserver != null
                boolean btObserverJavaLangObjectNull = false;
                // mActor
                com.melberix.creativestore.bean.ActorVO mActorGetValue = mActor;

                // A null observer makes the click a no-op; the actor is passed through even when
                // it is null.
                btObserverJavaLangObjectNull = (btObserver) != (null);
                if (btObserverJavaLangObjectNull) {

                    btObserver.clickActorStyle((mActorGetValue));
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // btObserver
                com.melberix.creativecenter.callback.ObserverAction btObserver = mObserver;
                // btObserver != null
                boolean btObserverJavaLangObjectNull = false;
                // mActor
                com.melberix.creativestore.bean.ActorVO mActorGetValue = mActor;

                btObserverJavaLangObjectNull = (btObserver) != (null);
                if (btObserverJavaLangObjectNull) {

                    btObserver.clickMore((mActorGetValue));
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // btObserver != null
                boolean btObserverJavaLangObjectNull = false;
                // mActor
                com.melberix.creativestore.bean.ActorVO mActorGetValue = mActor;
                // btObserver
                com.melberix.creativecenter.callback.ObserverAction btObserver = mObserver;

                btObserverJavaLangObjectNull = (btObserver) != (null);
                if (btObserverJavaLangObjectNull) {

                    btObserver.clickDel((mActorGetValue));
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // btObserver
                com.melberix.creativecenter.callback.ObserverAction btObserver = mObserver;
                // btObserver != null
                boolean btObserverJavaLangObjectNull = false;
                // mActor
                com.melberix.creativestore.bean.ActorVO mActorGetValue = mActor;

                btObserverJavaLangObjectNull = (btObserver) != (null);
                if (btObserverJavaLangObjectNull) {

                    btObserver.clickCollect((mActorGetValue));
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                // btObserver != null
                boolean btObserverJavaLangObjectNull = false;
                // mActor
                com.melberix.creativestore.bean.ActorVO mActorGetValue = mActor;
                // btObserver
                com.melberix.creativecenter.callback.ObserverAction btObserver = mObserver;

                btObserverJavaLangObjectNull = (btObserver) != (null);
                if (btObserverJavaLangObjectNull) {

                    // The progress icon, id 5, calls clickCollect with the same arguments as the
                    // collect icon, id 4.
                    btObserver.clickCollect((mActorGetValue));
                }
                break;
            }
            case 6: {
                // localize variables for thread safety
                // btObserver
                com.melberix.creativecenter.callback.ObserverAction btObserver = mObserver;
                // btObserver != null
                boolean btObserverJavaLangObjectNull = false;
                // mActor
                com.melberix.creativestore.bean.ActorVO mActorGetValue = mActor;

                btObserverJavaLangObjectNull = (btObserver) != (null);
                if (btObserverJavaLangObjectNull) {

                    btObserver.clickCopy((mActorGetValue));
                }
                break;
            }
            case 7: {
                // localize variables for thread safety
                // btObserver
                com.melberix.creativecenter.callback.ObserverAction btObserver = mObserver;
                // btObserver != null
                boolean btObserverJavaLangObjectNull = false;
                // mActor
                com.melberix.creativestore.bean.ActorVO mActorGetValue = mActor;

                btObserverJavaLangObjectNull = (btObserver) != (null);
                if (btObserverJavaLangObjectNull) {

                    btObserver.clickRename((mActorGetValue));
                }
                break;
            }
            case 8: {
                // localize variables for thread safety
                // btObserver != null
                boolean btObserverJavaLangObjectNull = false;
                // mActor
                com.melberix.creativestore.bean.ActorVO mActorGetValue = mActor;
                // btObserver
                com.melberix.creativecenter.callback.ObserverAction btObserver = mObserver;

                btObserverJavaLangObjectNull = (btObserver) != (null);
                if (btObserverJavaLangObjectNull) {

                    btObserver.clickLock((mActorGetValue));
                }
                break;
            }
            case 9: {
                // localize variables for thread safety
                // btObserver != null
                boolean btObserverJavaLangObjectNull = false;
                // mActor
                com.melberix.creativestore.bean.ActorVO mActorGetValue = mActor;
                // btObserver
                com.melberix.creativecenter.callback.ObserverAction btObserver = mObserver;

                btObserverJavaLangObjectNull = (btObserver) != (null);
                if (btObserverJavaLangObjectNull) {

                    // The display toggle always passes false as the second argument.
                    btObserver.clickDisplay((mActorGetValue), false);
                }
                break;
            }
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /**
     * The second flag word is cleared by invalidateAll and executeBindings and is checked by
     * hasPendingBindings. The bits above 0x200 that executeBindings uses exist only in its local
     * copy and are never stored in either field.
     */
    public long mDirtyFlags_1 = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): actor
        flag 1 (0x2L): isLogin
        flag 2 (0x4L): landscapeStage
        flag 3 (0x8L): observer
        flag 4 (0x10L): actor.selected
        flag 5 (0x20L): actor.name
        flag 6 (0x40L): actor.locked
        flag 7 (0x80L): actor.editStatus
        flag 8 (0x100L): actor.uploading
        flag 9 (0x200L): null
    flag mapping end*/
}
