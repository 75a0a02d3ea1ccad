/*
 * Shows a list of actors, one row each. A row has the actor's name, its position, rotation and
 * scale, its block count and its style image, and the current actor is highlighted. When
 * createUtils.hideEnable() is on, actors flagged hidden_in_edit get an empty placeholder row.
 * While isInit is true, each newly bound row fades and slides in, and each one starts a little
 * later than the one before. Binding position 0 ends that phase after 100 ms. After that,
 * setClose(true) makes rows fade out as they are bound. Clicks pass the row position to
 * onItemClickListener, and quite() calls localBcmView.hideBlockActor().
 */
package com.melberix.creativecenter.adpater;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.recyclerview.widget.RecyclerView;

import cn.melberix.android.sketch.utils.UiUtil;

import com.melberix.creativecenter.R;
import com.melberix.creativecenter.callback.EmptyInterface;
import com.melberix.creativecenter.callback.OnItemClickListener;
import com.melberix.creativecenter.utils.CreateConfigManager;
import com.melberix.creativecenter.utils.CreativeGlideUtils;
import com.melberix.creativecenter.utils.CreativeScreenUtils;
import com.melberix.creativecenter.view.LocalBcmView;
import com.melberix.creativestore.bean.ActorVO;
import com.melberix.creativestore.presenter.CreateUtils;
import com.google.gson.JsonObject;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class CreateBlockActorAdapter extends RecyclerView.Adapter<CreateBlockActorAdapter.BaseViewHolder> implements EmptyInterface {
    public Context context;
    public List<ActorVO> datas;
    public CreateUtils createUtils;
    public OnItemClickListener onItemClickListener;
    public LocalBcmView localBcmView;
    /**
     * Block counts keyed by actor id; setCounts replaces it, and a null object or a missing id
     * shows "0".
     */
    public JsonObject counts;
    public final int VIEW_TYPE_BACKGROUD = 1;
    /**
     * While true, every bind plays the staggered entrance animation; setInit(true) starts a new
     * run.
     */
    public boolean isInit = true;
    /**
     * Start delay in milliseconds for the next entrance animation; each animated bind adds 17 and
     * setInit resets it to 0.
     */
    public int delay = 0;
    /**
     * Only read once the init phase is over; when true, rows fade to alpha 0 over 120 ms as they
     * are bound.
     */
    public boolean isClose = false;

    public CreateBlockActorAdapter(Context context, List<ActorVO> datas, CreateUtils createUtils, final LocalBcmView localBcmView, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.localBcmView = localBcmView;
        this.datas = datas;
        this.onItemClickListener = onItemClickListener;
        this.createUtils = createUtils;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        BaseViewHolder baseViewHolder;

                // Type 2 comes from getItemViewType for hidden actors and gets the empty edit
                // layout; every other type uses the actor row layout.
                if (viewType == 2) {
                    view = LayoutInflater.from(context).inflate(R.layout.creative_item_edit_empty, parent, false);
                    baseViewHolder = new BaseViewHolder(view);
                    return baseViewHolder;
        }

        view = LayoutInflater.from(context).inflate(R.layout.creative_item_pop_block_actor, parent, false);
        baseViewHolder = new BaseViewHolder(view);
        return baseViewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Without hideEnable() every row is type 0, so the hidden_in_edit flag is ignored.
        if (createUtils.hideEnable()) {
            return datas.get(position).isHidden_in_edit() ? 2 : 0;
        }
        return 0;
    }

    public void setCounts(JsonObject counts) {
        this.counts = counts;
    }


    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        // Placeholder rows get no text, image, click handler or animation.
        if (holder.getItemViewType() == 2) return;

        // Runs on every bind because holders are recycled between positions.
        initSize(holder);

        final ActorVO hostsEntity = datas.get(position);

        holder.tvName.setText(hostsEntity.getName());

        boolean isCurrent = false;

        // Rows are matched to the current actor by id; with no current actor, no row is selected.
        ActorVO currentActor = createUtils.getCurrentActor();
        if (currentActor != null) {
            isCurrent = hostsEntity.getId().equals(currentActor.getId());
        }

        holder.tvName.setSelected(isCurrent);
        holder.flRoot.setSelected(isCurrent);
        holder.tvDetail.setSelected(isCurrent);

        // The double values are cast to int, which cuts off the fraction toward zero; x=12.7,
        // y=-3.2, rotation 90.5 and scale 100 give "(12，-3) 90° 100%".
        String detailText = String.format("(%d，%d) %d° %d", (int) hostsEntity.getX(),
                (int) hostsEntity.getY(), (int) hostsEntity.getRotation(), (int) hostsEntity.getScale()) + "%";
        holder.tvDetail.setText(detailText);
        // INVISIBLE keeps the detail line's space for background actors, so their rows stay the
        // same height as the others.
        holder.tvDetail.setVisibility(hostsEntity.isBackground ? View.INVISIBLE : View.VISIBLE);

        // The selected row shows the count inside the formatted string resource in white; other
        // rows show only the number, after a newline, in a different colour.
        if (isCurrent) {
            if (counts != null && counts.get(hostsEntity.getId()) != null)
                holder.tvBlockCount.setText(context.getResources().getString(R.string.creative_nemo_number_of_block_with_num,
                        counts.get(hostsEntity.getId()).getAsString()));
            else
                holder.tvBlockCount.setText(context.getResources().getString(R.string.creative_nemo_number_of_block_with_num,
                        "0"));
            holder.tvBlockCount.setTextColor(Color.parseColor("#FFFFFFFF"));
        } else {
            if (counts != null && counts.get(hostsEntity.getId()) != null)
                holder.tvBlockCount.setText("\n" + counts.get(hostsEntity.getId()).getAsString());
            else
                holder.tvBlockCount.setText("\n" + "0");
            holder.tvBlockCount.setTextColor(Color.parseColor("#FFB8A4FF"));
        }


            // 背景
        if (hostsEntity.isBackground)
            CreativeGlideUtils.loadConerCenterCrop(createUtils.getStyleUrl(hostsEntity.getCurrent_style_id()), holder.iv, 8);
        else
            CreativeGlideUtils.loadFitCenter(createUtils.getStyleUrl(hostsEntity.getCurrent_style_id()), holder.iv);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // When UiUtil.isFastClick(1000) reports a fast click, the click is only tracked
                // and not forwarded.
                if (UiUtil.isFastClick(1000)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (onItemClickListener != null) {
                    // The position is the one captured at bind time, not read again from the
                    // holder.
                    onItemClickListener.onItemClick(position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        if (isInit) {
            // Only the bind of position 0 schedules the end of the init phase, so rows bound
            // within the next 100 ms still animate and rows bound after that (for example on
            // scroll) do not.
            if (position == 0) {
                holder.itemView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isInit = false;
                    }
                }, 100);
            }
            // The row starts 25 px lower and fully transparent, then rises and fades in over 300
            // ms once its delay has passed.
            holder.itemView.setTranslationY(25f);
            holder.itemView.setAlpha(0);
            ViewCompat.animate(holder.itemView).setDuration(300).alpha(1).translationY(0)
                    .setStartDelay(delay).setListener(new ViewPropertyAnimatorListener() {
                @Override
                public void onAnimationStart(View view) {

                }

                @Override
                public void onAnimationEnd(View view) {
                    // Sets the final alpha and translation again at the end, so the row ends fully
                    // visible in its place.
                    try {
                        holder.itemView.setAlpha(1);
                        holder.itemView.setTranslationY(0);
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onAnimationCancel(View view) {

                }
            }).start();
            // Rows bound in sequence start at 0, 17, 34, 51, 68 ms and so on, which gives the
            // cascade.
            delay += 17;
        } else {
            if (isClose) {
                // Setting the listener to null drops the entrance listener that may still be
                // attached to this view's animator.
                ViewCompat.animate(holder.itemView).setDuration(120).alpha(0).setListener(null).start();
            }
        }
    }

    public final void initSize(BaseViewHolder holder) {
        // Only tablets get the larger row height, icon size and 14dp text; on other devices the
        // layout's own sizes apply.
        if (CreateConfigManager.getInstance().isPad) {
            holder.itemView.getLayoutParams().height = CreativeScreenUtils.dp2px(context, 68f);
            holder.iv.getLayoutParams().width = CreativeScreenUtils.dp2px(context, 48f);
            holder.iv.getLayoutParams().height = CreativeScreenUtils.dp2px(context, 48f);
            holder.tvDetail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
            holder.tvBlockCount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
            holder.tvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public void quite() {
        localBcmView.hideBlockActor();
    }

    /**
     * Resetting delay makes a new entrance run start its cascade at 0 ms.
     */
    public void setInit(boolean init) {
        isInit = init;
        delay = 0;
    }

    public void setClose(boolean close) {
        isClose = close;
    }

    /**
     * Looks up the row's views once; they are reused on every bind.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv;
        public TextView tvName;
        public TextView tvDetail;
        public TextView tvBlockCount;
        public RelativeLayout flRoot;

        public BaseViewHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.iv_style);
            tvName = (TextView) itemView.findViewById(R.id.tv_title);
            tvDetail = (TextView) itemView.findViewById(R.id.tv_des);
            flRoot = (RelativeLayout) itemView.findViewById(R.id.cl_root);
            tvBlockCount = (TextView) itemView.findViewById(R.id.tv_block_count);
        }
    }
}
