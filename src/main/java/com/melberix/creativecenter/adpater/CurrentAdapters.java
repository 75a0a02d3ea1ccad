/*
 * Shows the actors of the current scene in a popup list. Tapping an actor makes it the scene's
 * current actor and then closes the list with an animation. init copies the actors from
 * createUtils, counts the rows that stay visible, and works out a background height from them. It
 * then fades the header in and the collapsed actor bar out, while the background grows from 0 to
 * that height. A tap sets the current actor id, refreshes the host view and fades the highlight
 * across, and only then calls quite. quite removes every row, plays the reverse animations and
 * dismisses the popup when the background height reaches 0. While hideEnable is true, actors
 * hidden in edit mode take up an empty, untappable row.
 */
package com.melberix.creativecenter.adpater;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melberix.creativecenter.R;
import com.melberix.creativecenter.pop.CurrentActorsPop;
import com.melberix.creativecenter.utils.CreativeScreenUtils;
import com.melberix.creativecenter.view.LocalBcmView;
import com.melberix.creativestore.bean.ActorVO;
import com.melberix.creativestore.presenter.CreateUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * Create：当前角色列表适配器
 *
 */

public class CurrentAdapters extends RecyclerView.Adapter<CurrentAdapters.ViewHolder> implements View.OnClickListener {

    /**
     * The highlight view of the selected actor's row, remembered so that a tap can fade it out.
     */
    public View lastSelView;
    public final int VIEW_TYPE_ROLE = 0;
    public final int VIEW_TYPE_BACKGROUD = 1;
    public final int VIEW_TYPE_EMPTY = 2;
    public View bgView;
    /**
     * Worked out in init and used again by quite as the starting height of the shrink animation.
     */
    public int bgHeight;
    public CreateUtils createUtils;
    public LocalBcmView activity;
    public List<ActorVO> mdatas= new ArrayList<>();
    public CurrentActorsPop pop;
    public int getTime() {
        return time;
    }

    /**
     * Fade length in milliseconds. The growing background uses time + 50.
     */
    public int time = 200;//动画时长
    public CurrentAdapters(CreateUtils createUtils, LocalBcmView activity, CurrentActorsPop pop) {
        this.createUtils = createUtils;
        this.activity = activity;
        this.pop = pop;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = viewType == VIEW_TYPE_EMPTY ?LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.creative_item_edit_empty, viewGroup,false)
                : LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.creative_item_fullscreen_actor_list, viewGroup,false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // The empty layout is used only when hiding is enabled and the actor is marked hidden in
        // edit; every other row uses the actor layout.
        return createUtils.hideEnable() && mdatas.get(position).isHidden_in_edit() ? VIEW_TYPE_EMPTY : VIEW_TYPE_ROLE;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder,  int i) {
        // Empty rows get no tag and no listener, so they cannot be tapped.
        if(viewHolder.getItemViewType() == VIEW_TYPE_EMPTY)return;
        // The tag holds the position that onClick reads back.
        viewHolder.itemView.setTag(i);
        viewHolder.itemView.setOnClickListener(this);
        ActorVO vo = mdatas.get(i);
        // The row whose actor id matches the scene's current actor is fully highlighted, and its
        // highlight view is remembered.
        if(TextUtils.equals(createUtils.getCurrentScene().getCurrentActorId(),vo.getId())){
            viewHolder.sel_bg.setAlpha(1.0f);
            lastSelView = viewHolder.sel_bg;
        }else {
            viewHolder.sel_bg.setAlpha(0.0f);
        }
        // The last row gets the list-select drawable as its highlight background, while every
        // other row gets a translucent colour.
        if(i==mdatas.size()-1){
            viewHolder.sel_bg.setBackgroundResource(R.drawable.creative_shape_dance_actor_list_select);
        }else {
            viewHolder.sel_bg.setBackgroundColor(Color.parseColor("#999A52EA"));
        }
        Glide.with(viewHolder.itemView.getContext())
                .load(createUtils.getStyleUrl(vo.getCurrent_style_id()))
                .into(viewHolder.iv_actor_header);
        viewHolder.tv_actor_name.setText(vo.getName());
    }


    public void init(View view, RecyclerView rv_current){
        mdatas.addAll(createUtils.getActors());
        // Hidden actors are counted under the same hideEnable condition that getItemViewType uses,
        // so the height covers only the rows that show content.
        int hideCount = 0;
        if(createUtils.hideEnable()){
            for(ActorVO vo : mdatas){
                if(vo.isHidden_in_edit())hideCount++;
            }
        }
        bgView = view;
        notifyItemRangeChanged(0,mdatas.size());
        // Example: 6 actors with 2 hidden, and 48dp being 96px at density 2, gives 4 × 96 = 384px.
        int itemHeight = CreativeScreenUtils.dp2px(view.getContext(),48);

        // If the RecyclerView has not been measured yet this is 0, and the cap below then sets
        // bgHeight to 0.
        int curHeight = rv_current.getMeasuredHeight();
        bgHeight = (mdatas.size()-hideCount)*itemHeight;
        if(bgHeight>curHeight){
            bgHeight = curHeight;
        }
        ViewCompat.animate(pop.ll_current_actor).alpha(0.0f).setDuration(time).start();
        ViewCompat.animate(pop.fl_header).alpha(1.0f).setDuration(time).start();
        // Grows the background from 0 to bgHeight, writing each frame through updateBgLayout.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0,bgHeight)
                .setDuration(time+50);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                updateBgLayout(animator, bgView);
            }
        });
        valueAnimator.start();
        ViewCompat.animate(bgView).alpha(1.0f).setDuration(time).start();

    }

    /**
     * Writes the animator's current int into the given view's layout height. The callers here pass
     * bgView.
     */
    public final void updateBgLayout(ValueAnimator animator, View rv_current) {
        ViewGroup.LayoutParams layoutParams = rv_current.getLayoutParams();
        layoutParams.height= (int) animator.getAnimatedValue();
        rv_current.setLayoutParams(layoutParams);
    }

    public void quite(){
        // Rows are removed from the end so that the indices of the rows still in the list stay
        // valid for each notifyItemRemoved.
        for (int i = mdatas.size()-1; i >=0 ; i--) {
            mdatas.remove(i);
            notifyItemRemoved(i);
        }
        ViewCompat.animate(pop.fl_header).alpha(0.0f).setDuration(time).start();
        ViewCompat.animate(bgView).alpha(0.0f).setDuration(time).start();
        ViewCompat.animate(pop.ll_current_actor).alpha(1.0f).setDuration(time).start();
        ValueAnimator valueAnimator = ValueAnimator.ofInt(bgHeight,0).setDuration(time);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                updateBgLayout(animator, bgView);
                int height = (int) animator.getAnimatedValue();
                // The animator runs from bgHeight down to 0, and the popup is dismissed on the
                // frame where it reaches 0.
                if(height == 0){
                    pop.dismiss();
                }
            }
        });
        valueAnimator.start();
    }

    @Override
    public int getItemCount() {
        return mdatas.size();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int position = (int)v.getTag();
        // The tagged index is looked up in createUtils.getActors(), which init copied into mdatas
        // in the same order.
        ActorVO vo = createUtils.getActors().get(position);
        createUtils.getCurrentScene().setCurrentActorId(vo.getId());
        activity.refreshCutActorView();
        if (lastSelView != null) {
            ViewCompat.animate(lastSelView).alpha(0.0f).setDuration(time).start();
        }
        // The list is closed only after the new highlight has finished fading in.
        ViewCompat.animate(v.findViewById(R.id.sel_bg)).alpha(1.0f).setDuration(time)
                .setListener(new ViewPropertyAnimatorListenerAdapter(){
                    @Override
                    public void onAnimationEnd(View view) {
                        super.onAnimationEnd(view);
                        quite();
                    }
                }).start();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {


        public ImageView iv_actor_header;
        public TextView tv_actor_name;
        public View sel_bg;
        public ViewHolder(View view) {
            super(view);
            iv_actor_header = view.getRootView().findViewById(R.id.iv_actor_header);
            tv_actor_name = view.getRootView().findViewById(R.id.tv_actor_name);
            sel_bg = view.getRootView().findViewById(R.id.sel_bg);
        }
    }
}
