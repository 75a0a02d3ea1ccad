/*
 * Drives the style editor list for one actor or background: each style id from the ActorVO becomes
 * a thumbnail row, and one extra footer row at the end opens the material picker to add a style.
 * Copy inserts, delete removes and drag swaps are applied to the list that getStyles() returned.
 * Each change of currentIndex made here is mirrored into the ActorVO's current style id. Only the
 * selected row shows copy, delete and edit buttons, which call into CreateUtils, log an event, and
 * for edits open a sketch editor. StyleDragRecyclerView reports drags through the
 * OnItemChangeListener callbacks, and selectStyle lets the selected row be found again after
 * swaps.
 */
package com.melberix.creativecenter.adpater;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.melberix.android.sketch.MelberixSketch;
import cn.melberix.android.sketch.utils.UiUtil;

import com.bumptech.glide.Glide;
import com.melberix.creativecenter.CreativeCenterUtils;
import com.melberix.creativecenter.R;
import com.melberix.creativecenter.activity.MaterialActivity;
import com.melberix.creativecenter.callback.OnItemChangeListener;
import com.melberix.creativecenter.customview.StyleDragRecyclerView;
import com.melberix.creativecenter.databinding.CreativeItemAdapterChangeStyleBinding;
import com.melberix.creativecenter.databinding.CreativeItemAdapterChangeStyleFooterBinding;
import com.melberix.creativestore.bean.ActorVO;
import com.melberix.creativestore.bean.StyleVO;
import com.melberix.creativestore.jsbridge.utils.CreateConfigUtils;
import com.melberix.creativestore.presenter.CreateUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Collections;
import java.util.List;

public class ChangeStylesAdapter extends RecyclerView.Adapter<ChangeStylesAdapter.BaseViewHolder> implements OnItemChangeListener {
    public LayoutInflater mLayoutInflater;
    public CreateUtils createUtils;
    public List<String> styles;
    public ActorVO actorVO;
    public int currentIndex;
    public Context context;
    public StyleDragRecyclerView dragRecyclerView;
    /**
     * Set on long press just before the drag starts; onItemMoved looks this id up to locate the
     * selection after each swap.
     */
    public String selectStyle;//拖动时选中的造型 方便移动后重新定位


    public ChangeStylesAdapter(Context context, ActorVO actorVO, CreateUtils createUtils, StyleDragRecyclerView dragRecyclerView) {
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.actorVO = actorVO;
        styles = actorVO.getStyles();
        this.context = context;
        // indexOf gives -1 when the current style id is not in the list, so no row is highlighted
        // at first.
        this.currentIndex = styles.indexOf(actorVO.getCurrent_style_id());
        this.dragRecyclerView = dragRecyclerView;
        this.createUtils = createUtils;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 is a style row and 1 is the footer, as chosen by getItemViewType.
        if (viewType == 0) {
            return new ActorHolder(DataBindingUtil.inflate(mLayoutInflater, R.layout.creative_item_adapter_change_style, parent, false));
        } else {
            return new BottomHolder(DataBindingUtil.inflate(mLayoutInflater, R.layout.creative_item_adapter_change_style_footer, parent, false));
        }
    }


    /**
     * 获取当前选中的造型
     */
    public int getCurrentIndex() {
        return currentIndex;
    }


    /**
     * 设置当前选中的造型
     */
    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        // The index must lie within styles, otherwise List.get throws before the ActorVO is
        // updated.
        actorVO.setCurrent_style_id(styles.get(currentIndex));
    }


    @Override
    public void onBindViewHolder(BaseViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The listeners set below capture this position. After a copy or delete, the delayed full
        // refresh rebinds every row so their captured positions match the list again.
        if (holder instanceof ActorHolder) {
            CreativeItemAdapterChangeStyleBinding binding = (CreativeItemAdapterChangeStyleBinding) holder.getBinding();
            String styleId = styles.get(position);
            Glide.with(holder.getBinding().getRoot().getContext()).load(
                    createUtils.getStyleUrl(styleId)
            ).into(binding.ivShow);
            binding.tvPosition.setText((position + 1) + "");
            binding.setIsSelect(position == currentIndex);
            // Only the selected row shows the overlay and the copy, delete and edit buttons.
            binding.viewBg.setVisibility(position == currentIndex ? View.VISIBLE : View.GONE);
            binding.ivCopy.setVisibility(position == currentIndex ? View.VISIBLE : View.GONE);
            binding.ivDel.setVisibility(position == currentIndex ? View.VISIBLE : View.GONE);
            binding.ivEdit.setVisibility(position == currentIndex ? View.VISIBLE : View.GONE);
            /*
             *    当只有一个造型的时候 删除按钮改为编辑图片 同时隐藏编辑按钮
             * */
            boolean changeEdit = false;
            // The else branch restores the delete icon because a recycled row may still carry the
            // edit icon from an earlier bind.
            if (styles.size() <= 1 && position == currentIndex) {
                changeEdit = true;
                binding.ivEdit.setVisibility(View.GONE);
                binding.ivDel.setImageResource(R.drawable.creative_icon_style_edit);
            } else {
                changeEdit = false;
                binding.ivDel.setImageResource(R.drawable.creative_icon_style_del);
            }
            binding.clBg.setTag(position);
            binding.ivCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Taps within 1000 ms of the previous one are ignored but are still reported
                    // to the analytics tracker.
                    if (UiUtil.isFastClick(1000)) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    String styleId = styles.get(position);
                    // The last argument is 0 for a background and 1 for an actor style. The copy
                    // goes right after its source and becomes selected; for example, copying row 2
                    // inserts at 3 and sets currentIndex to 3.
                    StyleVO styleVO = createUtils.softCopyStyle(styleId, actorVO.getId(), actorVO.isBackground ? 0 : 1);
                    styleVO.isFromCopy = true;
                    styles.add(position + 1, styleVO.getId());
                    currentIndex = position + 1;
                    actorVO.setCurrent_style_id(styles.get(currentIndex));
                    // The insertion is animated first. 500 ms later the full refresh renumbers
                    // rows, moves the overlay and scrolls to the new selection.
                    notifyItemInserted(position + 1);
                    v.postDelayed(() -> {
                        //刷新背景的位置信息
                        ChangeStylesAdapter.this.notifyDataSetChanged();
                        dragRecyclerView.scrollToPosition(currentIndex);
                    }, 500);
                    //复制了就应该刷新
                    if (actorVO.isBackground) {
                        CreativeCenterUtils.getInstance().sendEventLog("背景造型页面", "背景-复制", null);
                        createUtils.copyBgStyle(styleId, styleVO.getId(), actorVO.getId());
                    } else {
                        CreativeCenterUtils.getInstance().sendEventLog("角色造型页面", "造型-复制", null);
                        createUtils.copyActorStyle(styleId, styleVO.getId(), actorVO.getId());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // Copied into a final local so the anonymous listener can read it.
            boolean finalChangeEdit = changeEdit;
            binding.ivDel.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    try {
                        if (UiUtil.isFastClick(1000)) {
                            return;
                        }
                        //删除最后一个元素时 currentIndex 会越界
                        if (finalChangeEdit) {
                            binding.ivEdit.callOnClick();
                            return;
                        }
                        // The delete button is visible only on the selected row. When that row is
                        // the last one, the selection moves to the row before it; for example,
                        // with 3 styles, deleting row 2 selects row 1. Otherwise currentIndex
                        // keeps its number, which after the removal points at the style that
                        // followed.
                        if (position == styles.size() - 1) {
                            currentIndex = position - 1;
                        }
                        // A negative index means nothing would remain selected, and a position
                        // past the list end means the row is stale; both stop before any data
                        // changes.
                        if (currentIndex < 0) return;
                        if (styles.size() <= position) return;
                        String styleId = styles.remove(position);
                        createUtils.addToDeleteStyle(styleId);
                        actorVO.setCurrent_style_id(styles.get(currentIndex));
                        notifyItemRemoved(position);
                        // As with copy, the full refresh waits for the removal animation and then
                        // rebinds every row's position and listeners.
                        v.postDelayed(() -> {
                            //刷新背景的位置信息
                            ChangeStylesAdapter.this.notifyDataSetChanged();
                            dragRecyclerView.scrollToPosition(currentIndex);
                        }, 500);

                        if (actorVO.isBackground) {
                            CreativeCenterUtils.getInstance().sendEventLog("背景造型页面", "背景-删除", null);
                            createUtils.delBgStyle(Collections.singletonList(styleId), actorVO.getId());
                        } else {
                            CreativeCenterUtils.getInstance().sendEventLog("角色造型页面", "造型-删除", null);
                            createUtils.delActorStyle(Collections.singletonList(styleId), actorVO.getId());
                        }
                    } catch (Exception e) {

                    } finally {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }

                }
            });
            binding.ivEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Uses the no-argument isFastClick overload rather than the 1000 ms interval
                    // passed by the other buttons.
                    if (UiUtil.isFastClick()) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    String styleId = styles.get(position);
                    StyleVO styleVO = createUtils.getStyleById(styleId);
                    // The edited image goes to a new file in the user materials folder, named by a
                    // freshly created id with a .webp extension.
                    String imagePath = CreateUtils.getUserMaterialsImagePath() + CreateConfigUtils.createUUId() + ".webp";
                    //背景再编辑的时候跳转不同的activity
                    if (actorVO.isBackground) {
                        CreativeCenterUtils.getInstance().sendEventLog("背景造型页面", "背景-再编辑", null);
                        // context is cast to Activity, so the adapter must be built with an
                        // Activity context. Backgrounds pass 6548 and actors 6547 to their
                        // editors.
                        MelberixSketch.instance().goBitmapBackgroundEditActivity(
                                (Activity) context,
                                createUtils.getStyleUrl(styleId),
                                imagePath,
                                6548,
                                createUtils.getWorksEvent().isLandscapeStage()
                        );
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    CreativeCenterUtils.getInstance().sendEventLog("角色造型页面", "造型-再编辑", null);
                    // Besides this style's URL and name, the actor editor also receives the URL of
                    // the current scene's style.
                    MelberixSketch.instance().goCanvasActorEditActivity(
                            (Activity) context,
                            createUtils.getStyleUrl(createUtils.getCurrentScene().getCurrent_style_id()),
                            imagePath,
                            styleVO.getName(),
                            createUtils.getStyleUrl(styleId),
                            6547,
                            createUtils.getWorksEvent().isLandscapeStage()
                    );
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            //这里要判断下是否正在执行位移动画 防止出现布局混乱的情况
            binding.clBg.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Existing behaviour: a tap while the list is animating is only tracked.
                    if (dragRecyclerView.isAnimating()) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // A tap on a position outside the list only refreshes it, which rebinds stale
                    // rows.
                    if (position >= 0 && position <= styles.size() - 1) {
                        currentIndex = position;
                        actorVO.setCurrent_style_id(styles.get(currentIndex));
                        notifyDataSetChanged();
                    } else {
                        notifyDataSetChanged();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            binding.clBg.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Records the selected style id before dragging so onItemMoved can find its
                    // new index; it is null when nothing is selected.
                    selectStyle = currentIndex >= 0 ? styles.get(currentIndex) : null;
                    // Returning true consumes the long press so no click follows it.
                    dragRecyclerView.startDrag(holder);
                    return true;
                }
            });

            binding.executePendingBindings();
        } else {
            // The footer opens the material picker with 6546 for backgrounds and 6542 for actors.
            // The actor path also passes the current scene's style URL.
            CreativeItemAdapterChangeStyleFooterBinding binding = (CreativeItemAdapterChangeStyleFooterBinding) holder.getBinding();
            binding.clBg.setTag(position);
            binding.clBg.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (UiUtil.isFastClick(1000)) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    //添加执行添加流程
                    if (actorVO.isBackground) {
                        CreativeCenterUtils.getInstance().sendEventLog("背景造型页面", "背景-添加", null);
                        MaterialActivity.jumpBackgroundMaterial((Activity) v.getContext(), actorVO.getName(), 6546,
                                createUtils.getWorkUid(),
                                createUtils.getWorkId(),
                                createUtils.getWorksEvent().materialsUrl,
                                createUtils.getWorksEvent().isLandscapeStage()
                        );
                    } else {
                        CreativeCenterUtils.getInstance().sendEventLog("角色造型页面", "造型-添加", null);
                        MaterialActivity.jumpStyleMaterial((Activity) v.getContext(), actorVO.getName(), 6542,
                                createUtils.getWorkUid(),
                                createUtils.getWorkId(),
                                createUtils.getStyleUrl(createUtils.getCurrentScene().getCurrent_style_id()),
                                createUtils.getWorksEvent().materialsUrl,
                                createUtils.getWorksEvent().isLandscapeStage()
                        );
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            binding.executePendingBindings();

        }
    }

    @Override
    public int getItemCount() {
        // The extra item is the add footer, so an empty style list still shows one row.
        return styles.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is the position equal to the style count, which is always the last item.
        if (position == styles.size()) {
            return 1;//底部fram
        } else {

            return 0;//actor
        }
    }


    public class BaseViewHolder<T extends ViewDataBinding> extends RecyclerView.ViewHolder {

        public T mBinding;

        public BaseViewHolder(T mBinding) {
            super(mBinding.getRoot());
            this.mBinding = mBinding;
        }

        public T getBinding() {
            return mBinding;
        }
    }

    public class ActorHolder extends BaseViewHolder {

        public ActorHolder(CreativeItemAdapterChangeStyleBinding inflate) {
            super(inflate);
        }
    }

    public class BottomHolder extends BaseViewHolder {

        public BottomHolder(CreativeItemAdapterChangeStyleFooterBinding inflate) {
            super(inflate);
        }
    }


    ////////////////////////////以下 重写位置/////////////
    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        // A drop onto the footer position is ignored so the footer stays last.
        if (toPosition >= styles.size())
            return;
        //向下 但不能在最底部下移
        if (fromPosition < toPosition) {
            // Adjacent swaps shift the dragged item one step at a time. For example, moving 0 to 2
            // swaps (0,1) then (1,2), turning [a,b,c] into [b,c,a].
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(styles, i, i + 1);
            }

        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(styles, i, i - 1);
            }
        }
        // The selected style can shift even when another row is dragged, so its index is looked up
        // by id. In the example above, if b was selected, its index changes from 1 to 0.
        int newIndex = styles.indexOf(selectStyle);
        //是否为选中在移动 是的话改变选中项目
        if (newIndex != currentIndex) {
            currentIndex = newIndex;
            actorVO.setCurrent_style_id(styles.get(newIndex));
        }
        // Only the moved row is animated here. Row numbers and captured positions are refreshed in
        // onFinishDrag.
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public boolean onItemDrop(int time) {
        // Every drop is accepted.
        return true;
    }

    @Override
    public void onFinishDrag() {
        //刷新背景的位置信息
        if (actorVO.isBackground) {
            CreativeCenterUtils.getInstance().sendEventLog("背景造型页面", "背景-移动", null);
        } else {
            CreativeCenterUtils.getInstance().sendEventLog("角色造型页面", "造型-移动", null);
        }
        // A full refresh renumbers the rows and rebinds listeners whose captured positions went
        // stale during the moves.
        notifyDataSetChanged();
    }

}
