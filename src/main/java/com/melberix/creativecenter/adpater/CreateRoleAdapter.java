/*
 * Backs a RecyclerView that lists a work's actors and background items for editing; each row has a
 * menu that opens and closes with animations, and rows can be dragged to reorder them. Rows come
 * from the shared mdatas list, getItemViewType picks a background, role or empty row, and each
 * holder subscribes to its ActorVO's property changes, so selection, style, visibility, lock and
 * transform updates redraw the row without a rebind. The adapter tracks the selected row in
 * currentPosition and the actor whose menu is open in lastActor, so opening one menu closes the
 * other. A drag starts with a role row's long click, which records dragFrom, runs through
 * onItemMoved once per step and ends in onFinishDrag, which passes the start and end positions to
 * createUtils.
 */
package com.melberix.creativecenter.adpater;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.melberix.android.sketch.utils.UiUtil;

import com.melberix.creativecenter.BR;
import com.melberix.creativecenter.CreativeCenterUtils;
import com.melberix.creativecenter.R;
import com.melberix.creativecenter.callback.ObserverAction;
import com.melberix.creativecenter.callback.OnItemChangeListener;
import com.melberix.creativecenter.databinding.CreativeItemEditBackgroundBinding;
import com.melberix.creativecenter.databinding.CreativeItemEditEmptyBinding;
import com.melberix.creativecenter.databinding.CreativeItemEditRoleBinding;
import com.melberix.creativecenter.dbfunc.BindAdapters;
import com.melberix.creativecenter.utils.CreativeGlideUtils;
import com.melberix.creativecenter.utils.CreativeScreenUtils;
import com.melberix.creativestore.bean.ActorVO;
import com.melberix.creativestore.presenter.CreateUtils;

import java.util.Collections;
import java.util.List;

public class CreateRoleAdapter extends RecyclerView.Adapter<CreateRoleAdapter.BaseHolder> implements OnItemChangeListener {

    /**
     * View type ids returned by getItemViewType and read by onCreateViewHolder; their values only
     * need to be distinct.
     */
    public final int VIEW_TYPE_ROLE = 0;
    public final int VIEW_TYPE_BACKGROUD = 1;
    public final int VIEW_TYPE_EMPTY = 2;

    /**
     * Backing list, shared by reference with the caller; drags reorder it in place and click
     * handlers index it by adapter position.
     */
    public List<ActorVO> mdatas;
    public LayoutInflater mLayoutInflater;
    /**
     * Receives menu and drag events; it is also handed to every binding as its observer, so it
     * should be set before rows bind, and a role row's long click calls it without a null check.
     */
    public ObserverAction customObserver;
    /**
     * Actor whose edit menu is open, or null; the editStatus callbacks use it to keep at most one
     * menu open at a time.
     */
    public ActorVO lastActor;
    /**
     * Drag start and end positions, with -999 meaning unset; onFinishDrag resets only dragEnd, so
     * dragFrom keeps its value until the next long click.
     */
    public int dragFrom = -999;
    public int dragEnd = -999;

    /**
     * Pixel offsets and spacing converted from dp once in the constructor, so the animations do no
     * unit conversion.
     */
    public final int transX4;
    public final int transX20;
    public final int transX34;
    public final int transX30;
    public final int dp12;
    /**
     * When false, the next hideMoreAnim call skips its animation and jumps straight to the closed
     * state; hideMoreAnim sets it back to true each time.
     */
    public volatile boolean showAnim = true;
    /**
     * Adapter position of the selected actor. Binding a selected actor, the selected callbacks,
     * onItemMoved and setCurrentPosition all update it, and click handlers use it to clear the old
     * selection.
     */
    public int currentPosition;
    public CreateUtils createUtils;
    public boolean isLandscapeStage; //是否是横屏作品

    /**
     * Pulls the inflater from the context's system service and reads the landscape flag once, so a
     * later change to the work's orientation is not seen by this adapter.
     */
    public CreateRoleAdapter(Context context, List<ActorVO> mdatas, CreateUtils createUtils) {
        mLayoutInflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        this.mdatas = mdatas;
        this.createUtils = createUtils;
        transX4 = CreativeScreenUtils.dp2px(context, 4);
        transX20 = CreativeScreenUtils.dp2px(context, 20);
        transX34 = CreativeScreenUtils.dp2px(context, 34);
        transX30 = CreativeScreenUtils.dp2px(context, 30);
        dp12 = CreativeScreenUtils.dp2px(context, 12);
        isLandscapeStage = createUtils.getWorksEvent().isLandscapeStage();
    }

    /**
     * Any view type other than role or empty gets a background holder, so only VIEW_TYPE_ROLE and
     * VIEW_TYPE_EMPTY map to the other two layouts.
     */
    @NonNull
    @Override
    public BaseHolder onCreateViewHolder(
            @NonNull ViewGroup parent,
            int viewType) {
        BaseHolder holder;
        if(viewType != VIEW_TYPE_ROLE){
            if(viewType != VIEW_TYPE_EMPTY){
                holder = new BackGroundHolder(DataBindingUtil
                        .inflate(mLayoutInflater, R.layout.creative_item_edit_background, parent, false));
            }else{
                holder = new EmptyHolder(DataBindingUtil
                        .inflate(mLayoutInflater, R.layout.creative_item_edit_empty, parent, false));
            }
        }else{
            holder = new RoleHolder(DataBindingUtil
                    .inflate(mLayoutInflater, R.layout.creative_item_edit_role, parent, false));
        }
        return holder;
    }

    /**
     * Empty rows receive no data; the other holders bind the actor at this position and subscribe
     * to it.
     */
    @Override
    public void onBindViewHolder(
            @NonNull BaseHolder holder,
            int position) {
        ActorVO actorVO = mdatas.get(position);
        if(holder instanceof RoleHolder){
            ((RoleHolder) holder).bindActor(actorVO, position);
        }else if(holder instanceof EmptyHolder){

        }else{
            ((BackGroundHolder) holder).bindActor(actorVO, position);
        }

    }

    public ActorVO getLastActor() {
        return lastActor;
    }

    public void setLastActor(ActorVO lastActor) {
        this.lastActor = lastActor;
    }

    @Override
    public int getItemCount() {
        return mdatas.size();
    }

    /**
     * Moves the dragged actor one slot at a time with adjacent swaps, so everything in between
     * shifts by one instead of trading places with the end item. For example, [A,B,C,D] moved from
     * 1 to 3 swaps (1,2) then (2,3), giving [A,C,D,B].
     */
    @Override
    public void onItemMoved(
            int fromPosition,
            int currentPosition) {
        // When the positions are equal, neither loop runs and only the bookkeeping below happens.
        if(fromPosition < currentPosition){
            for(int i = fromPosition; i < currentPosition; i++) {
                Collections.swap(mdatas, i, i + 1);
            }
        }else{
            for(int i = fromPosition; i > currentPosition; i--) {
                Collections.swap(mdatas, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, currentPosition);
        // currentPosition follows the dragged actor when it is selected; otherwise it shifts by one
        // when the move passes over the selected actor.
        if(mdatas.get(currentPosition).isSelected){
            this.currentPosition = currentPosition;
        }else if(fromPosition < this.currentPosition && this.currentPosition <= currentPosition){
            this.currentPosition--;
        }else if(currentPosition <= this.currentPosition && this.currentPosition < fromPosition){
            this.currentPosition++;
        }
        // Only the latest step is kept, so dragEnd ends as the final drop position.
        dragEnd = currentPosition;
    }

    /**
     * Rejects only the last index; every other position, including any position when the list is
     * empty (size minus one is -1), is accepted.
     */
    @Override
    public boolean onItemDrop(int position) {
        return position != mdatas.size() - 1;
    }

    /**
     * Tells the observer first and then reports the whole move to createUtils at once. If no step
     * moved the row since the last drag, dragEnd is still -999 when passed.
     */
    @Override
    public void onFinishDrag() {
        if(customObserver != null){
            customObserver.finishDrag();
        }
        createUtils.changeActorOder(dragFrom, dragEnd, false);
        dragEnd = -999;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    /**
     * A background flag wins over everything else. A hidden actor gets the empty row only while
     * createUtils.hideEnable() is true; otherwise it shows as a normal role row.
     */
    @Override
    public int getItemViewType(int position) {
        if(mdatas.get(position).isBackground){
            return VIEW_TYPE_BACKGROUD;
        }else if(createUtils.hideEnable()) {
            if (mdatas.get(position).isHidden_in_edit()) {
                return VIEW_TYPE_EMPTY;
            }
        }
        return VIEW_TYPE_ROLE;
    }

    public void addObserverAction(ObserverAction observer) {
        this.customObserver = observer;
    }

    /**
     * Shared holder type that keeps the inflated data binding, giving subclasses typed access to
     * their views through mBinding.
     */
    public class BaseHolder<T extends ViewDataBinding> extends RecyclerView.ViewHolder {

        public T mBinding;

        public BaseHolder(@NonNull T binding) {
            super(binding.getRoot());
            this.mBinding = binding;
        }
    }

    /**
     * Holder for hidden actors; onBindViewHolder binds nothing to it, so it shows only its layout.
     */
    public class EmptyHolder extends BaseHolder<CreativeItemEditEmptyBinding> {

        public EmptyHolder(@NonNull CreativeItemEditEmptyBinding binding) {
            super(binding);
        }
    }

    /**
     * Row for a background item, with a reduced menu that has only the delete and collect/progress
     * icons.
     */
    public class BackGroundHolder extends BaseHolder<CreativeItemEditBackgroundBinding> {

        public ActorVO actor;
        /**
         * Created once per holder and moved from actor to actor in bindActor, so this holder is
         * subscribed to only the actor it currently shows.
         */
        public Observable.OnPropertyChangedCallback onPropertyChangedCallback;

        public BackGroundHolder(@NonNull CreativeItemEditBackgroundBinding binding) {
            super(binding);
            //注册ItemView回调
            CreativeScreenUtils.clipViewCornerByDp(mBinding.ivShow, 4);
            onPropertyChangedCallback = new Observable.OnPropertyChangedCallback() {
                @Override
                public void onPropertyChanged(
                        Observable sender,
                        int propertyId) {
                    // A style change reloads the preview from the style's URL, with rounded
                    // centre-crop for background actors and a plain load for others.
                    if (propertyId == BR.current_style_id) {
                        if(actor.isBackground){
                            String styleUrl = createUtils.getStyleUrl(actor.getCurrent_style_id());
                            CreativeGlideUtils
                                    .loadConerCenterCrop(styleUrl, mBinding.ivShow,
                                            UiUtil.dp2px(mLayoutInflater.getContext(), 4));
                        }else {
                            CreativeGlideUtils.load(createUtils.getStyleUrl(actor.getCurrent_style_id()), mBinding.ivShow);
                        }
                    }else if(propertyId == BR.editStatus){
                        // Another actor still in edit status is switched off first, so at most one
                        // menu stays open before this actor is recorded.
                        if(lastActor != null && lastActor != actor && lastActor.isEditStatus){
                            lastActor.setEditStatus(false);
                        }
                        if(actor.isEditStatus){
                            lastActor = actor;
                            showMoreAnim(mBinding, lastActor);
                        }else{
                            lastActor = null;
                            hideMoreAnim(mBinding, actor, showAnim);
                        }
                    }else if(propertyId == BR.selected){
                        // The root and each direct child take the selected state, so state-based
                        // drawables in the row follow the selection.
                        mBinding.clRoot.setSelected(((ActorVO) sender).isSelected);
                        if(((ActorVO) sender).isSelected){
                            // A selected actor moves currentPosition to this row, so the next
                            // click knows which actor to deselect.
                            currentPosition = getAdapterPosition();
                        }
                        for (int i = 0; i < mBinding.clRoot.getChildCount(); i++) {
                            mBinding.clRoot.getChildAt(i).setSelected(((ActorVO) sender).isSelected);
                        }
                        BindAdapters.bindText(mBinding.tvTitle, (ActorVO) sender);
                    }else if(propertyId == BR.visible){
                        BindAdapters.bindDisplay(mBinding.ivVisible2, (ActorVO) sender);
                        BindAdapters.bindText(mBinding.tvTitle, (ActorVO) sender);
                    }
                }
            };
        }

        /**
         * Drops the subscription to the actor this recycled holder showed before; without that,
         * changes to the old actor would keep redrawing this row after it shows a different actor.
         */
        public void bindActor(ActorVO actorVO, int position) {
            if(actor != null){
                actor.removeOnPropertyChangedCallback(onPropertyChangedCallback);
            }
            actor = actorVO;
            mBinding.setActor(actor);
            mBinding.setObserver(customObserver);
            mBinding.setIsLogin(CreativeCenterUtils.getInstance().isLogin());
            if (actor.isBackground) {
                String styleUrl = createUtils.getStyleUrl(this.actor.getCurrent_style_id());
                // On bind the corner radius goes in as the raw number 8, while the style-change
                // callback passes 4 dp converted to pixels.
                CreativeGlideUtils.loadConerCenterCrop(styleUrl, mBinding.ivShow, 8);
            } else {
                CreativeGlideUtils.load(createUtils.getStyleUrl(actor.getCurrent_style_id()),
                        mBinding.ivShow);
            }
            if(actorVO.isSelected){
                currentPosition = position;
            }
            // Subscribes only after the binding and image are set, so the callbacks act on a row
            // that already shows this actor.
            actor.addOnPropertyChangedCallback(onPropertyChangedCallback);
            mBinding.clRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the previous selection only when currentPosition is still a valid
                    // index, because the list can shrink after it was recorded.
                    if(currentPosition >= 0 && currentPosition < mdatas.size()) {
                        mdatas.get(currentPosition).setSelected(false);
                    }
                    int position2 = getAdapterPosition();
                    // getAdapterPosition() is -1 when the holder has no current position, so the
                    // range check skips selection in that case.
                    if(position2 >= 0 && position2 < mdatas.size()) {
                        mdatas.get(position2).setSelected(true);
                        createUtils.selectActor(mdatas.get(position2), true);
                    }
                }
            });
            // Consumes long clicks without starting a drag, so background rows cannot be dragged.
            mBinding.clRoot.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
            // Applies the pending binding values right away so the row shows correct content in
            // this layout pass rather than a frame later.
            mBinding.executePendingBindings();
        }
    }

    /**
     * Row for a regular actor, with the full menu (lock, rename, copy, delete, collect/progress),
     * a transform summary in tvDes and drag support.
     */
    public class RoleHolder extends BaseHolder<CreativeItemEditRoleBinding> {


        public ActorVO actor;
        public Observable.OnPropertyChangedCallback onPropertyChangedCallback;

        public RoleHolder(@NonNull CreativeItemEditRoleBinding binding) {
            super(binding);
            //注册ItemView回调
            onPropertyChangedCallback = new Observable.OnPropertyChangedCallback() {
                @Override
                public void onPropertyChanged(
                        Observable sender,
                        int propertyId) {
                    // The isBackground branch keeps the same rounded or plain image choice as the
                    // background row, with a raw radius of 8.
                    if (propertyId == BR.current_style_id) {
                        if(actor.isBackground){
                            CreativeGlideUtils
                                    .loadConerCenterCrop(createUtils.getStyleUrl(actor.getCurrent_style_id()), mBinding.ivShow,
                                            8);
                        }else {
                            CreativeGlideUtils.load(createUtils.getStyleUrl(actor.getCurrent_style_id()), mBinding.ivShow);
                        }
                    }else if(propertyId == BR.editStatus){
                        // Same single-open-menu rule as the background row; both row types share
                        // lastActor, so opening one kind of menu closes the other.
                        if(lastActor != null && lastActor != actor && lastActor.isEditStatus){
                            lastActor.setEditStatus(false);
                        }
                        if(actor.isEditStatus){
                            lastActor = actor;
                            showMoreAnim(mBinding, actor);
                        }else{
                            lastActor = null;
                            hideMoreAnim(mBinding, actor, showAnim);
                        }
                    }else if(propertyId == BR.selected){
                        ActorVO act = (ActorVO) sender;
                        if (act.isSelected){
                            currentPosition = getAdapterPosition();
                        }
                        for (int i = 0; i < mBinding.clRoot.getChildCount(); i++) {
                            mBinding.clRoot.getChildAt(i).setSelected(act.isSelected);
                        }
                        mBinding.ivLockStatus.setSelected(act.isSelected);
                        BindAdapters.bindText(mBinding.tvTitle, act);
                        BindAdapters.bindText(mBinding.tvDes, act);
                    }else if(propertyId == BR.x || propertyId == BR.y || propertyId == BR.rotation || propertyId == BR.scale){
                        BindAdapters.bindActor(mBinding.tvDes, (ActorVO) sender);
                    }else if(propertyId == BR.visible){
                        BindAdapters.bindDisplay(mBinding.ivVisible2, (ActorVO) sender);
                        BindAdapters.bindText(mBinding.tvTitle, (ActorVO) sender);
                        BindAdapters.bindText(mBinding.tvDes, (ActorVO) sender);
                    }else if(propertyId == BR.locked){
                        // A lock change updates only the lock icon; the selected branch handles
                        // the selected state of ivLockStatus.
                        BindAdapters.bindlock(mBinding.ivLock, (ActorVO) sender);
                    }
                }
            };
        }

        public void bindActor(ActorVO actorVO, int position) {
            if (actor != null) {
                actor.removeOnPropertyChangedCallback(onPropertyChangedCallback);
            }
            actor = actorVO;
            mBinding.setActor(actor);
            mBinding.setObserver(customObserver);
            // Passes the orientation read in the constructor to each role row's layout.
            mBinding.setLandscapeStage(isLandscapeStage);
            mBinding.setIsLogin(CreativeCenterUtils.getInstance().isLogin());
            CreativeGlideUtils.
                    load(createUtils.getStyleUrl(actor.getCurrent_style_id()), mBinding.ivShow);
            if(actorVO.isSelected){
                currentPosition = position;
            }
            actor.addOnPropertyChangedCallback(onPropertyChangedCallback);
            mBinding.clRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Bails out when the holder has no adapter position, since every later index
                    // below depends on it.
                    if(getAdapterPosition() < 0) {
                        return;
                    }
                    if(currentPosition >= 0 && currentPosition < mdatas.size()) {
                        mdatas.get(currentPosition).setSelected(false);
                    }
                    mdatas.get(getAdapterPosition()).setSelected(true);
                    createUtils.selectActor(mdatas.get(getAdapterPosition()), true);
                }
            });
            mBinding.clRoot.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // An open menu is closed without animation before the drag: clearing showAnim
                    // makes the editStatus callback jump to the closed state instead of running a
                    // shrink animation while the row moves.
                    if(lastActor != null && lastActor.isEditStatus){
                        showAnim = false;
                        lastActor.setEditStatus(false);
                    }
                    // Records where the drag began; onFinishDrag later pairs it with dragEnd.
                    dragFrom = getAdapterPosition();
                    customObserver.startDrag(RoleHolder.this);
                    return true;
                }
            });
            mBinding.executePendingBindings();
        }
    }

    /**
     * Closes a role row's menu. With animation, ivMore turns from 90 back to 0 over 200 ms, while
     * ivVisible2 and the text fade in and slide from -transX20 to 0 over 150 ms after a 150 ms
     * delay, so both settle around 300 ms. At the same time each menu icon fades out and slides
     * right. The parameter showAnim shadows the field; only the parameter picks the branch.
     */
    public final void hideMoreAnim(CreativeItemEditRoleBinding mBinding, ActorVO lastActor, boolean showAnim){
        if(showAnim) {
            AnimatorSet moreAnim = new AnimatorSet();
            ObjectAnimator startRotate = ObjectAnimator.ofFloat(mBinding.ivMore, "rotation", 90, 0).setDuration(200);

            Animator alpha2 = ObjectAnimator.ofFloat(mBinding.ivVisible2, "alpha", 0, 1).setDuration(150);
            alpha2.setStartDelay(150);
            Animator translateX2 = ObjectAnimator.ofFloat(mBinding.ivVisible2, "translationX", -transX20, 0).setDuration(150);
            translateX2.setStartDelay(150);
            ObjectAnimator tvAlpha = ObjectAnimator.ofFloat(mBinding.text, "alpha", 0, 1).setDuration(150);
            // The stray semicolons after these calls are empty statements with no effect.
            tvAlpha.setStartDelay(150); ;
            ObjectAnimator tvTranslationX = ObjectAnimator.ofFloat(mBinding.text, "translationX", -transX20, 0).setDuration(150);
            tvTranslationX.setStartDelay(150); ;

            moreAnim.play(startRotate).with(alpha2).with(translateX2).with(tvAlpha).with(tvTranslationX);
            AnimatorSet shrinkAnim = new AnimatorSet();

            AnimatorSet hideLockAnim = getIconHideAnim(mBinding.ivLock);
            AnimatorSet hideRenameAnim = getIconHideAnim(mBinding.ivRename);
            AnimatorSet hideCopyAnim = getIconHideAnim(mBinding.ivCopy);
            AnimatorSet hideDeldAnim = getIconHideAnim(mBinding.ivDel);
            // Only one of the progress and collect icons is animated, depending on whether the
            // actor is uploading; onAnimationStart hides the other at once.
            AnimatorSet hideCollectAnim = getIconHideAnim(lastActor.isUploading()? mBinding.ivProgress: mBinding.ivCollect);
            // Uses the shadow's right edge, or the preview's right edge when the shadow has not
            // been laid out (right <= 0), to measure the gap to the first menu icon.
            int rightShadow = mBinding.ivShadow.getRight();
            if (rightShadow <= 0) {
                rightShadow = mBinding.ivShow.getRight();
            }
            // The curtain background fades out only when the menu icons crowd the preview.
            // Example: if dp12 is 24 px, a lock at left 200 and a shadow right of 190 leave a 10
            // px gap, which is under 24, so the curtain animation is added.
            if((mBinding.ivLock.getLeft() - rightShadow) < dp12){
                AnimatorSet curtaionBgAnim = getCurtainBgAnim(mBinding.moveViewBg, false);
                shrinkAnim.playTogether(moreAnim, hideLockAnim, hideRenameAnim, hideCopyAnim, hideDeldAnim, hideCollectAnim, curtaionBgAnim);
            }else{
                shrinkAnim.playTogether(moreAnim, hideLockAnim, hideRenameAnim, hideCopyAnim, hideDeldAnim, hideCollectAnim);
            }

            shrinkAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if(lastActor.isUploading()){
                        hideIcon(mBinding.ivCollect);
                    }else{
                        hideIcon(mBinding.ivProgress);
                    }
                }

                // End and cancel both run the full reset, so an interrupted animation still leaves
                // the closed layout.
                @Override
                public void onAnimationEnd(Animator animation) {
                    hideMoreViews(mBinding, lastActor);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    hideMoreViews(mBinding, lastActor);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            shrinkAnim.start();
        }else{
            hideMoreViews(mBinding, lastActor);
        }
        // Sets the field back to true after every close, so a skip requested by a long click
        // applies to one close only.
        this.showAnim = true;
    }

    /**
     * Jumps a role row to its closed menu state: more icon unrotated, status icon and text fully
     * visible in place, every menu icon (both progress and collect) transparent and unshifted, and
     * the curtain removed from layout. The lastActor parameter is not read.
     */
    public final void hideMoreViews(CreativeItemEditRoleBinding mBinding, ActorVO lastActor) {
        mBinding.ivMore.setRotation(0);
        mBinding.ivVisible2.setAlpha(1f);
        mBinding.ivVisible2.setTranslationX(0);
        mBinding.text.setAlpha(1f);
        mBinding.text.setTranslationX(0);
        hideIcon(mBinding.ivLock);
        hideIcon(mBinding.ivRename);
        hideIcon(mBinding.ivCopy);
        hideIcon(mBinding.ivDel);
        hideIcon(mBinding.ivCollect);
        hideIcon(mBinding.ivProgress);
        mBinding.moveViewBg.setVisibility(View.GONE);
    }


    /**
     * Makes a view transparent and clears its horizontal offset; its scale stays as it is.
     */
    public void hideIcon(View tartget){
        tartget.setAlpha(0f);
        tartget.setTranslationX(0);
    }

    /**
     * Background-row version of the close animation. It works like the role version but moves
     * tvTitle instead of text and hides only the delete and collect/progress icons, measuring the
     * curtain gap from ivDel because that icon leads this shorter menu.
     */
    public final void hideMoreAnim(CreativeItemEditBackgroundBinding mBinding, ActorVO lastActor, boolean showAnim){
        if(showAnim) {
            AnimatorSet moreAnim = new AnimatorSet();
            ObjectAnimator startRotate = ObjectAnimator.ofFloat(mBinding.ivMore, "rotation", 90, 0).setDuration(200);

            Animator alpha2 = ObjectAnimator.ofFloat(mBinding.ivVisible2, "alpha", 0, 1).setDuration(150);
            alpha2.setStartDelay(150);
            Animator translateX2 = ObjectAnimator.ofFloat(mBinding.ivVisible2, "translationX", -transX20, 0).setDuration(150);
            translateX2.setStartDelay(150);
            ObjectAnimator tvAlpha = ObjectAnimator.ofFloat(mBinding.tvTitle, "alpha", 0, 1).setDuration(150);
            tvAlpha.setStartDelay(150); ;
            ObjectAnimator tvTranslationX = ObjectAnimator.ofFloat(mBinding.tvTitle, "translationX", -transX20, 0).setDuration(150);
            tvTranslationX.setStartDelay(150); ;

            moreAnim.play(startRotate).with(alpha2).with(translateX2).with(tvAlpha).with(tvTranslationX);
            AnimatorSet shrinkAnim = new AnimatorSet();

            AnimatorSet hideDeldAnim = getIconHideAnim(mBinding.ivDel);
            AnimatorSet hideCollectAnim = getIconHideAnim(lastActor.isUploading()? mBinding.ivProgress: mBinding.ivCollect);
            int rightShadow = mBinding.ivShadow.getRight();
            if (rightShadow <= 0) {
                rightShadow = mBinding.ivShow.getRight();
            }
            // Same crowding test as the role row, measured from the delete icon against the same
            // dp12 threshold.
            if((mBinding.ivDel.getLeft() - rightShadow) < dp12){
                AnimatorSet curtaionBgAnim = getCurtainBgAnim(mBinding.moveViewBg, false);
                shrinkAnim.playTogether(moreAnim, hideDeldAnim, hideCollectAnim, curtaionBgAnim);
            }else{
                shrinkAnim.playTogether(moreAnim, hideDeldAnim, hideCollectAnim);
            }

            shrinkAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if(lastActor.isUploading()){
                        hideIcon(mBinding.ivCollect);
                    }else{
                        hideIcon(mBinding.ivProgress);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    hideMoreViewsForBackgroundItem(mBinding, lastActor);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    hideMoreViewsForBackgroundItem(mBinding, lastActor);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            shrinkAnim.start();
        }else{
            hideMoreViewsForBackgroundItem(mBinding, lastActor);
        }
        this.showAnim = true;
    }

    /**
     * Background-row version of the reset, touching only the views this layout has; the lastActor
     * parameter is not read.
     */
    public final void hideMoreViewsForBackgroundItem(CreativeItemEditBackgroundBinding mBinding, ActorVO lastActor) {
        mBinding.ivMore.setRotation(0);
        mBinding.ivVisible2.setAlpha(1f);
        mBinding.ivVisible2.setTranslationX(0);
        mBinding.tvTitle.setAlpha(1f);
        mBinding.tvTitle.setTranslationX(0);
        hideIcon(mBinding.ivDel);
        hideIcon(mBinding.ivProgress);
        hideIcon(mBinding.ivCollect);
        mBinding.moveViewBg.setVisibility(View.GONE);
    }

    /**
     * Builds one icon's pop-in: over 200 ms the icon moves left by transX4, grows from scale 0 to
     * 1 and starts a 300 ms fade in; then it slides back to 0 over 100 ms. The whole set waits the
     * given delay, so callers can stagger icons.
     */
    public final AnimatorSet getIconShowAnim(View view, long delay){
        AnimatorSet iconAnim = new AnimatorSet();
        ObjectAnimator translate1 = ObjectAnimator.ofFloat(view, "translationX", 0, -transX4).setDuration(200);
        ObjectAnimator translate2 = ObjectAnimator.ofFloat(view, "translationX", -transX4, 0).setDuration(100);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0, 1).setDuration(300);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0, 1).setDuration(200);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0, 1).setDuration(200);

        // In AnimatorSet.Builder, with() attaches to the animator passed to play(), so alpha and
        // scale run alongside translate1 and not after translate2.
        iconAnim.play(translate1).before(translate2).with(alpha).with(scaleX).with(scaleY);
        iconAnim.setStartDelay(delay);
        return iconAnim;
    }

    /**
     * Icon pop-out: over 200 ms the icon slides right by transX4 while fading from 1 to 0, with no
     * scale change and no delay.
     */
    public final AnimatorSet getIconHideAnim(View view){
        AnimatorSet iconAnim = new AnimatorSet();
        ObjectAnimator translate2 = ObjectAnimator.ofFloat(view, "translationX", 0, transX4).setDuration(200);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 1, 0).setDuration(200);
        iconAnim.play(translate2).with(alpha);
        return iconAnim;
    }

    /**
     * Curtain fade, from 0 to 0.8 alpha over 300 ms when showing, or from 0.8 to 0 over 200 ms
     * when hiding; the caller handles visibility.
     */
    public final AnimatorSet getCurtainBgAnim(View view,boolean isShow){
        AnimatorSet moveViewBg = new AnimatorSet();
        if(isShow){
            ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0, 0.8f).setDuration(300);
            moveViewBg.play(alpha);
        }else{
            ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0.8f, 0).setDuration(200);
            moveViewBg.play(alpha);
        }
        return moveViewBg;
    }

    /**
     * Puts a view in its fully shown resting state, undoing both hideIcon and the scale-0 start of
     * getIconShowAnim.
     */
    public void showIcon(View target){
        target.setAlpha(1f);
        target.setTranslationX(0);
        target.setScaleX(1);
        target.setScaleY(1);
    }

    /**
     * Opens a role row's menu. ivMore overshoots from 0 to 103 degrees in 200 ms while the status
     * icon and text fade out and slide to -transX20 in 150 ms, then ivMore settles back to 90 in
     * 100 ms. The five menu icons pop in with delays of 100, 117, 134, 151 and 151 ms, so the last
     * one finishes at about 451 ms.
     */
    public final void showMoreAnim(CreativeItemEditRoleBinding mBinding, ActorVO lastActor) {
        AnimatorSet moreAnim = new AnimatorSet();
        AnimatorSet tmoreAnim = new AnimatorSet();
        ObjectAnimator startRotate = ObjectAnimator.ofFloat(mBinding.ivMore, "rotation", 0, 103).setDuration(200);
        ObjectAnimator backRotate = ObjectAnimator.ofFloat(mBinding.ivMore, "rotation", 103, 90).setDuration(100);

        Animator alpha2 = ObjectAnimator.ofFloat(mBinding.ivVisible2, "alpha", 1, 0).setDuration(150);
        Animator translateX2 = ObjectAnimator.ofFloat(mBinding.ivVisible2, "translationX", 0, -transX20).setDuration(150);
        ObjectAnimator tvAlpha = ObjectAnimator.ofFloat(mBinding.text, "alpha", 1, 0).setDuration(150);
        ObjectAnimator tvTranslationX = ObjectAnimator.ofFloat(mBinding.text, "translationX", 0, -transX20).setDuration(150);

        // before() chains backRotate after startRotate; the fades and slides run alongside
        // startRotate.
        tmoreAnim.play(startRotate).with(translateX2).with(alpha2).with(tvAlpha).with(tvTranslationX).before(backRotate);
        AnimatorSet showLockAnim = getIconShowAnim(mBinding.ivLock, 100);
        AnimatorSet showRenameAnim = getIconShowAnim(mBinding.ivRename, 117);
        AnimatorSet showCopyAnim = getIconShowAnim(mBinding.ivCopy, 134);
        AnimatorSet showDelAnim = getIconShowAnim(mBinding.ivDel, 151);
        // As in the close path, only one of progress and collect is animated, chosen by upload
        // state, and onAnimationStart hides the other.
        AnimatorSet showCollectAnim = getIconShowAnim(lastActor.isUploading()? mBinding.ivProgress: mBinding.ivCollect, 151);

        moreAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(lastActor.isUploading()){
                    hideIcon(mBinding.ivCollect);
                }else{
                    hideIcon(mBinding.ivProgress);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                showMoreViews();
            }

            // Final open state, applied on end or cancel so an interrupted animation still leaves
            // a consistent menu; both the progress and collect icons get full alpha and unit scale
            // here.
            private void showMoreViews() {
                mBinding.ivMore.setRotation(90);
                mBinding.ivVisible2.setAlpha(0f);
                mBinding.ivVisible2.setTranslationX(-transX20);
                mBinding.text.setAlpha(0f);
                mBinding.text.setTranslationX(-transX20);
                showIcon(mBinding.ivLock);
                showIcon(mBinding.ivRename);
                showIcon(mBinding.ivCopy);
                showIcon(mBinding.ivDel);
                showIcon(mBinding.ivProgress);
                showIcon(mBinding.ivCollect);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                showMoreViews();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        int rightShadow = mBinding.ivShadow.getRight();
        if (rightShadow <= 0) {
            rightShadow = mBinding.ivShow.getRight();
        }
        if((mBinding.ivLock.getLeft() - rightShadow) < dp12){
            // The curtain is made visible before its fade starts, since the close path leaves it
            // GONE.
            mBinding.moveViewBg.setVisibility(View.VISIBLE);
            AnimatorSet curtaionBgAnim = getCurtainBgAnim(mBinding.moveViewBg, true);

            moreAnim.playTogether(tmoreAnim, showLockAnim, showRenameAnim, showCopyAnim, showDelAnim, showCollectAnim, curtaionBgAnim);
        }else{
            moreAnim.playTogether(tmoreAnim, showLockAnim, showRenameAnim, showCopyAnim, showDelAnim, showCollectAnim);
        }

        moreAnim.start();
    }

    /**
     * Background-row version of the open animation: the same overshoot and fade of the more icon,
     * status icon and title, with only the delete and collect/progress icons popping in, both
     * after 117 ms.
     */
    public final void showMoreAnim(CreativeItemEditBackgroundBinding mBinding, ActorVO lastActor) {
        AnimatorSet moreAnim = new AnimatorSet();
        AnimatorSet tmoreAnim = new AnimatorSet();
        ObjectAnimator startRotate = ObjectAnimator.ofFloat(mBinding.ivMore, "rotation", 0, 103).setDuration(200);
        ObjectAnimator backRotate = ObjectAnimator.ofFloat(mBinding.ivMore, "rotation", 103, 90).setDuration(100);

        Animator alpha2 = ObjectAnimator.ofFloat(mBinding.ivVisible2, "alpha", 1, 0).setDuration(150);
        Animator translateX2 = ObjectAnimator.ofFloat(mBinding.ivVisible2, "translationX", 0, -transX20).setDuration(150);
        ObjectAnimator tvAlpha = ObjectAnimator.ofFloat(mBinding.tvTitle, "alpha", 1, 0).setDuration(150);
        ObjectAnimator tvTranslationX = ObjectAnimator.ofFloat(mBinding.tvTitle, "translationX", 0, -transX20).setDuration(150);

        tmoreAnim.play(startRotate).with(translateX2).with(alpha2).with(tvAlpha).with(tvTranslationX).before(backRotate);
        AnimatorSet showDelAnim = getIconShowAnim(mBinding.ivDel, 117);
        AnimatorSet showCollectAnim = getIconShowAnim(lastActor.isUploading()? mBinding.ivProgress: mBinding.ivCollect, 117);

        moreAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(lastActor.isUploading()){
                    hideIcon(mBinding.ivCollect);
                }else{
                    hideIcon(mBinding.ivProgress);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                showMoreViews();
            }

            private void showMoreViews() {
                mBinding.ivMore.setRotation(90);
                mBinding.ivVisible2.setAlpha(0f);
                mBinding.ivVisible2.setTranslationX(-transX20);
                mBinding.tvTitle.setAlpha(0f);
                mBinding.tvTitle.setTranslationX(-transX20);
                showIcon(mBinding.ivDel);
                showIcon(mBinding.ivProgress);
                showIcon(mBinding.ivCollect);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                showMoreViews();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        int rightShadow = mBinding.ivShadow.getRight();
        if (rightShadow <= 0) {
            rightShadow = mBinding.ivShow.getRight();
        }
        // The curtain decision uses ivDel's left edge, matching the close path for this row type.
        if((mBinding.ivDel.getLeft() - rightShadow) < dp12){
            mBinding.moveViewBg.setVisibility(View.VISIBLE);
            AnimatorSet curtaionBgAnim = getCurtainBgAnim(mBinding.moveViewBg, true);
            moreAnim.playTogether(tmoreAnim, showDelAnim, showCollectAnim, curtaionBgAnim);
        }else{
            moreAnim.playTogether(tmoreAnim, showDelAnim, showCollectAnim);
        }
        moreAnim.start();
    }
}
