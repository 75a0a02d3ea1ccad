/*
 * Turns a mixed List<Object> into a material-picker RecyclerView, and the runtime type of each
 * entry decides its row. MaterialActorBean entries become actor, background or sound cards
 * depending on action. MaterialHeaderInfo becomes a top or bottom bar, MaterialDetailLoadingInfo a
 * download-status row and MaterialCollectHeaderBean the favourites header. Integer entries pick a
 * view type directly, and anything else becomes a text label. Selection flows one way: a card tap
 * toggles the bean's selected flag, the bean notifies the shared onPropertyChangedCallback, and
 * chooseItem or unChooseItem update the card animation and the selectDatas list. The favourites
 * header writes the adapter-wide isShowCollectDeleteBtn flag, every card click handler reads it,
 * and stopMusicWhenDestroy ends the shared sound preview controller.
 */
package com.melberix.creativecenter.adpater;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melberix.creativecenter.BR;
import com.melberix.creativecenter.CreativeCenterUtils;
import com.melberix.creativecenter.R;
import com.melberix.creativecenter.bean.MaterialCollectHeaderBean;
import com.melberix.creativecenter.bean.MaterialDetailLoadingInfo;
import com.melberix.creativecenter.bean.MaterialHeaderInfo;
import com.melberix.creativecenter.databinding.CreativeItemAdapterMaterialActorBinding;
import com.melberix.creativecenter.databinding.CreativeItemAdapterMaterialBackgroundBinding;
import com.melberix.creativecenter.databinding.CreativeItemAdapterMaterialLoadingBinding;
import com.melberix.creativecenter.databinding.CreativeItemAdapterMaterialTextBinding;
import com.melberix.creativecenter.databinding.CreativeLayoutMaterialBottomBinding;
import com.melberix.creativecenter.databinding.CreativeLayoutMaterialCollectBinding;
import com.melberix.creativecenter.databinding.CreativeLayoutMaterialRecorderBinding;
import com.melberix.creativecenter.databinding.CreativeLayoutMaterialSoundBinding;
import com.melberix.creativecenter.databinding.CreativeLayoutMaterialTopBinding;
import com.melberix.creativecenter.http.CreativeRetrofitManager;
import com.melberix.creativecenter.utils.CreateConfigManager;
import com.melberix.creativecenter.utils.CreativeGlideUtils;
import com.melberix.creativecenter.utils.CreativeScreenUtils;
import com.melberix.creativecenter.utils.CreativeToastUtil;
import com.melberix.creativecenter.utils.Mp3PlayController;
import com.melberix.creativecenter.utils.down.BaseMaterialDownloadManager;
import com.melberix.creativecenter.utils.down.ThemeMaterialDownloadQueueManager;
import com.melberix.creativestore.bean.CreativeReportParams;
import com.melberix.creativestore.bean.MaterialActorBean;
import com.melberix.creativestore.utils.CreativeBaseMaterialUtils;

import java.util.List;

public class MaterialActorAdapter extends RecyclerView.Adapter<MaterialActorAdapter.BaseViewHolder> {
    /**
     * Every binding reads this shared list by position, and indexOf (equals) maps a bean back to
     * its row; if the same bean occurs twice, those lookups always resolve to the first
     * occurrence.
     */
    public List<Object> mDatas;//素材数据
    public LayoutInflater mLayoutInflater;//自定义控件初始化工具
    /**
     * Holds the selection the host sees: chooseItem appends to the wrapped list and unChooseItem
     * removes from it, and both skip the list when get() returns null.
     */
    public ObservableField<List<MaterialActorBean>> selectDatas; //选中的素材数据
    public OnOtherListener listener;//监听器
    public int action;//1、2为角色素材;3为背景;7为音效
    /**
     * These pixel sizes are converted once in the constructor, so binding a row does no dp
     * conversion.
     */
    public final int dp6;//6
    public final int dp4;//4
    public final int dp1;//1
    public Context context;//自定义控件依赖的context
    /**
     * Used to find the on-screen holder for a bean, and for resources when binding the recorder
     * row.
     */
    public RecyclerView mRecyclerView;//recyclerview
    /**
     * Read only when the recorder row is bound, so after setCanRecordVoice the icon and text color
     * change once that row is bound again, for example through notifyItemChanged.
     */
    public boolean canRecord;
    public String workID;
    /**
     * Read once from the config singleton when the adapter is created; every holder passes it to
     * its layout's isPad variable.
     */
    public boolean isPad = CreateConfigManager.getInstance().isPad;//是否是平板

    public void setCanRecordVoice(boolean canRecord) {
        this.canRecord = canRecord;
    }

    //角色item状态改变监听，选中或取消
    public Observable.OnPropertyChangedCallback onPropertyChangedCallback = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            if (propertyId == BR.selected) {
                MaterialActorBean materialActorBean = (MaterialActorBean) sender;
                if (materialActorBean.isSelected()) {
                    chooseItem(materialActorBean);
                } else {
                    unChooseItem(materialActorBean);
                }
            }
        }
    };
    /**
     * Keeps references to the caller's list, selection holder and listener, so any later change to
     * mDatas must be followed by the usual notify calls.
     */
    public MaterialActorAdapter(Context context, List<Object> mDatas, ObservableField<List<MaterialActorBean>> selectDatas, OnOtherListener listener, int action, RecyclerView recyclerView, String workID) {
        this.mDatas = mDatas;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.selectDatas = selectDatas;
        this.listener = listener;
        this.action = action;
        this.context = context;
        this.mRecyclerView = recyclerView;
        this.workID = workID;
        dp6 = CreativeScreenUtils.dp2px(context, 6);
        dp4 = CreativeScreenUtils.dp2px(context, 4);
        dp1 = CreativeScreenUtils.dp2px(context, 1);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        switch (viewType) {
            case 1:
                if (action==1|| action==2){
                    CreativeItemAdapterMaterialActorBinding binding = DataBindingUtil.inflate(mLayoutInflater, R.layout.creative_item_adapter_material_actor, parent, false);
                    holder = new ActorHolder(binding);
                }else if (action==3){
                    CreativeItemAdapterMaterialBackgroundBinding binding = DataBindingUtil.inflate(mLayoutInflater, R.layout.creative_item_adapter_material_background, parent, false);
                    holder = new BgHolder(binding);
                }else if (action == 7) {
                    CreativeLayoutMaterialSoundBinding binding = DataBindingUtil.inflate(mLayoutInflater, R.layout.creative_layout_material_sound, parent, false);
                    holder = new SoundHolder(binding);
                }else {
                    CreativeItemAdapterMaterialTextBinding textBinding = DataBindingUtil.inflate(mLayoutInflater, R.layout.creative_item_adapter_material_text, parent, false);
                    holder = new TextHolder(textBinding);
                }
                break;
            case 5:
                CreativeLayoutMaterialCollectBinding collectBinding = DataBindingUtil.inflate(mLayoutInflater, R.layout.creative_layout_material_collect, parent, false);
                holder = new CollectHolder(collectBinding);
                break;
            case 2:
                if (action == 7) {
                    CreativeLayoutMaterialRecorderBinding recorderBind = DataBindingUtil.inflate(mLayoutInflater, R.layout.creative_layout_material_recorder, parent, false);
                    holder = new RecordHolder(recorderBind);
                } else {
                    CreativeLayoutMaterialTopBinding topBinding = DataBindingUtil.inflate(mLayoutInflater, R.layout.creative_layout_material_top, parent, false);
                    holder = new TopHolder(topBinding);
                }
                break;
            case 3:
                CreativeLayoutMaterialBottomBinding bindBottom = DataBindingUtil.inflate(mLayoutInflater, R.layout.creative_layout_material_bottom, parent, false);
                holder = new BottomHolder(bindBottom);
                break;
            case 0:
                CreativeItemAdapterMaterialTextBinding textBinding = DataBindingUtil.inflate(mLayoutInflater, R.layout.creative_item_adapter_material_text, parent, false);
                holder = new TextHolder(textBinding);
                break;
            case 4:
                CreativeItemAdapterMaterialLoadingBinding loadingBinding = DataBindingUtil.inflate(mLayoutInflater, R.layout.creative_item_adapter_material_loading, parent, false);
                holder = new LoadingHoder(loadingBinding);
                break;
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {

        if (holder instanceof ActorHolder) {
            ((ActorHolder) holder).bindData((MaterialActorBean) mDatas.get(position));
        } else if (holder instanceof TextHolder) {
            CreativeItemAdapterMaterialTextBinding binding = (CreativeItemAdapterMaterialTextBinding) holder.getBinding();
            String data = (String) mDatas.get(position);
            //判断是否是空字符串
            boolean isNotBlank = TextUtils.isEmpty(data);
            //根据对应情况设置item的间距
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) binding.getRoot().getLayoutParams();
            // A spacer gets dp1 margins and a fixed dp6 height. A label wraps its content with dp6
            // margins on a phone; on a pad it gets 28 above and 3 below, used as raw pixels.
            layoutParams.topMargin = isNotBlank ? dp1 : isPad ? 28 : dp6;
            layoutParams.bottomMargin = isNotBlank ? dp1 : isPad ? 3 : dp6;
            if (isNotBlank){
                layoutParams.height=dp6;
            }else{
                layoutParams.height= ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            binding.getRoot().setLayoutParams(layoutParams);
            binding.setName(data);
            // Applies the name at once rather than on the next frame, so a recycled row does not
            // draw its previous item's text.
            binding.executePendingBindings();
        } else if (holder instanceof BgHolder) {
           ((BgHolder) holder).bindData((MaterialActorBean) mDatas.get(position));
        } else if (holder instanceof SoundHolder) {
            ((SoundHolder) holder).bindData((MaterialActorBean) mDatas.get(position));
        } else if (holder instanceof RecordHolder) {
            RecordHolder recorderHolder = (RecordHolder) holder;
            // The recorder row gets the listener on every bind, and its icon and text color follow
            // canRecord at that moment.
            recorderHolder.getBinding().setVariable(BR.listener, listener);
            CreativeLayoutMaterialRecorderBinding binding = (CreativeLayoutMaterialRecorderBinding) recorderHolder.getBinding();
            binding.ivRecord.setImageResource(canRecord ? R.drawable.creative_icon_recoder_enable : R.drawable.creatice_icon_recoder_unable);
            binding.tvRecord.setTextColor(mRecyclerView.getResources().getColor(canRecord ? R.color.creative_FFF : R.color.creative_60FFF));
        } else if (holder instanceof LoadingHoder) {
            ((LoadingHoder) holder).bindData((MaterialDetailLoadingInfo) mDatas.get(position));
        } else if (holder instanceof TopHolder) {
            ((TopHolder) holder).bindData((MaterialHeaderInfo) mDatas.get(position));
        } else if (holder instanceof BottomHolder) {
            ((BottomHolder) holder).bindData((MaterialHeaderInfo) mDatas.get(position));
        } else if (holder instanceof CollectHolder) {
            ((CollectHolder) holder).bindData((MaterialCollectHeaderBean) mDatas.get(position));
        }else {
            // Fallback for holders not matched above; they receive only the listener variable.
            holder.getBinding().setVariable(BR.listener, listener);
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object object = mDatas.get(position);
        if (object instanceof MaterialActorBean) {
            return 1;
        } else if (object instanceof Integer) {
            return (int) object;
        }else if (object instanceof MaterialDetailLoadingInfo){
            return 4;
        }  else if (object instanceof MaterialHeaderInfo) {
            MaterialHeaderInfo info = (MaterialHeaderInfo) object;
            if (info.isHeader()) {
                return 2;
            } else {
                return 3;
            }
        } else if(object instanceof MaterialCollectHeaderBean){
            return  5;
        }
        return 0;
    }


    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        recyclerView.getRecycledViewPool();
        RecyclerView.ViewHolder childViewHolder = recyclerView.getRecycledViewPool().getRecycledView(1);
        while (null != childViewHolder) {
            if (childViewHolder instanceof BaseViewHolder) {
                ((BaseViewHolder) childViewHolder).unbind();
            }
            childViewHolder = recyclerView.getRecycledViewPool().getRecycledView(1);
        }
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.unbind();
    }

    //停止音乐播放
    public void stopMusicWhenDestroy() {
        musicPlayListener.destroy();
    }

    //选中素材
    public final void chooseItem(MaterialActorBean materialActorBean) {
        int position = mDatas.indexOf(materialActorBean);
        RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(position);
        if (holder instanceof ActorHolder) {
            ActorHolder actorHolder = (ActorHolder) holder;
            actorHolder.mBinding.ivAnim.startAnim();
        }
        List<MaterialActorBean> list = selectDatas.get();
        if (list != null) {
            list.add(materialActorBean);
        }
        // selectDatas.get() returns the same list object before and after the add, so notifyChange
        // is what tells observers the contents changed; it fires even when the list was null.
        selectDatas.notifyChange();
    }

    //取消选中素材
    public final void unChooseItem(MaterialActorBean materialActorBean) {
        int position = mDatas.indexOf(materialActorBean);
        RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(position);
        if (holder instanceof ActorHolder) {
            ActorHolder actorHolder = (ActorHolder) holder;
            actorHolder.mBinding.ivAnim.showAnimImage(0);
            actorHolder.mBinding.ivAnim.stopAnim();
            actorHolder.mBinding.clBg.setSelected(materialActorBean.isSelected());

        }
        List<MaterialActorBean> list = selectDatas.get();
        if (list != null) {
            list.remove(materialActorBean);
        }
        selectDatas.notifyChange();
    }

    //底部的自定义 view holder
    public class BottomHolder extends BaseViewHolder<CreativeLayoutMaterialBottomBinding> {

        public BottomHolder(CreativeLayoutMaterialBottomBinding bindBottom) {
            super(bindBottom);
            bindBottom.setIsPad(isPad);
            bindBottom.setListener(listener);
        }

        public void bindData(MaterialHeaderInfo info) {
            // Removing first keeps this holder's callback registered at most once on the bean,
            // however often the row is rebound.
            info.removeOnPropertyChangedCallback(onPropertyChangedCallback);
            info.addOnPropertyChangedCallback(onPropertyChangedCallback);
            if (info.isShowThemeNewVersion()) {
                mBinding.clude.vThemeNeedUpdate.setVisibility(View.VISIBLE);
            }else{
                mBinding.clude.vThemeNeedUpdate.setVisibility(View.GONE);
            }
            //素材提示文字
            int emptyTips = action == 3 ? R.string.creative_library_no_materials_background : R.string.creative_library_no_materials;
            mBinding.emptyTips.setText(emptyTips);
            //国外不显示主题页面
            if (CreativeRetrofitManager.get().isInternational()) {
                mBinding.clude.themeLayout.setVisibility(View.GONE);
            }
        }

        /**
         * A callback owned by this holder, so the update dot follows BR.showThemeNewVersion
         * changes on the bound bean without a rebind.
         */
        public Observable.OnPropertyChangedCallback onPropertyChangedCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (propertyId == BR.showThemeNewVersion) {
                    if (((MaterialHeaderInfo) sender).isShowThemeNewVersion()) {
                        mBinding.clude.vThemeNeedUpdate.setVisibility(View.VISIBLE);
                    } else {
                        mBinding.clude.vThemeNeedUpdate.setVisibility(View.GONE);
                    }
                }
            }
        };

        @Override
        public void unbind() {
            mBinding.unbind();
        }
    }

    /**
     * Adapter-wide management flag written only by CollectHolder.notifyUI. It is true in
     * management mode, false in the normal non-empty state, and left unchanged when the favourites
     * list is shown as empty. Card click handlers read it to send taps to the delete mark instead
     * of to selection.
     */
    public boolean isShowCollectDeleteBtn = false;//是否显示删除收藏素材的按钮

    //我的收藏顶部的 view holder
    public class CollectHolder extends BaseViewHolder<CreativeLayoutMaterialCollectBinding> {

        public CollectHolder(CreativeLayoutMaterialCollectBinding collectBinding) {
            super(collectBinding);
        }

        /**
         * The click handlers capture this headerBean, so they are replaced on every bind to keep
         * the header and the bean it changes in step. Each button sets the mode, redraws with
         * notifyUI and then reports the new mode to the listener.
         */
        public void bindData(MaterialCollectHeaderBean headerBean) {
            notifyUI(headerBean);
            //打开收藏夹的管理模式
            mBinding.manager.setOnClickListener((view) -> {
                headerBean.setOpenManagerMode(true);
                notifyUI(headerBean);
                if (listener != null) {
                    listener.clickCollectManager(true);
                }
            });
            //删除收藏的素材
            mBinding.delete.setOnClickListener((view) -> {
                // clickCollectDelete is sent while isShowCollectDeleteBtn is still true;
                // management mode is closed only afterwards.
                if (listener != null) {
                    listener.clickCollectDelete();
                }
                headerBean.setOpenManagerMode(false);
                notifyUI(headerBean);
                if (listener != null) {
                    listener.clickCollectManager(false);
                }
            });
            //取消素材的管理模式
            mBinding.cancel.setOnClickListener((view) -> {
                headerBean.setOpenManagerMode(false);
                notifyUI(headerBean);
                if (listener != null) {
                    listener.clickCollectManager(false);
                }
            });
        }

        /**
         * Shows one of three states. In management mode, delete and cancel appear with a
         * confirmation title. Otherwise an empty favourites header hides all buttons, and a
         * non-empty one shows only the manager button. Because it also writes
         * isShowCollectDeleteBtn, card taps change behaviour as soon as this runs, without
         * rebinding the cards.
         */
        public final void notifyUI(MaterialCollectHeaderBean headerBean) {
            if (headerBean.isOpenManagerMode()) {
                isShowCollectDeleteBtn = true;
                mBinding.title.setText("删除所选的收藏角色？");
                mBinding.manager.setVisibility(View.GONE);
                mBinding.delete.setVisibility(View.VISIBLE);
                mBinding.cancel.setVisibility(View.VISIBLE);
            } else {
                if (headerBean.isShowEmpty()) {
                    mBinding.title.setText("暂无收藏角色");
                    mBinding.manager.setVisibility(View.GONE);
                    mBinding.delete.setVisibility(View.GONE);
                    mBinding.cancel.setVisibility(View.GONE);
                } else {
                    isShowCollectDeleteBtn = false;
                    mBinding.title.setText("我的收藏");
                    mBinding.manager.setVisibility(View.VISIBLE);
                    mBinding.delete.setVisibility(View.GONE);
                    mBinding.cancel.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void unbind() {
            mBinding.unbind();
        }
    }

    //录音入口的 view holder
    public class RecordHolder extends BaseViewHolder {

        /**
         * A raw BaseViewHolder, so mBinding is typed as ViewDataBinding and onBindViewHolder casts
         * it to the recorder binding.
         */
        public RecordHolder(CreativeLayoutMaterialRecorderBinding binding) {
            super(binding);
            binding.setIsPad(isPad);
        }

        @Override
        public void unbind() {
            mBinding.unbind();
        }
    }

    //Item顶部的自定义 view holder
    public class TopHolder extends BaseViewHolder<CreativeLayoutMaterialTopBinding> {

        public TopHolder(CreativeLayoutMaterialTopBinding topBinding) {
            super(topBinding);
            topBinding.setIsPad(isPad);
            topBinding.setListener(listener);
        }

        /**
         * Unlike the bottom bar, the top bar also gets the header bean as a layout variable; the
         * update dot and the international rule are handled the same way.
         */
        public void bindData(MaterialHeaderInfo info) {
            mBinding.setBean(info);
            info.removeOnPropertyChangedCallback(onPropertyChangedCallback);
            info.addOnPropertyChangedCallback(onPropertyChangedCallback);
            if (info.isShowThemeNewVersion()) {
                mBinding.include.vThemeNeedUpdate.setVisibility(View.VISIBLE);
            }else{
                mBinding.include.vThemeNeedUpdate.setVisibility(View.GONE);
            }
            //国外不显示主题页面
            if (CreativeRetrofitManager.get().isInternational()) {
                mBinding.include.themeLayout.setVisibility(View.GONE);
            }
        }

        public Observable.OnPropertyChangedCallback onPropertyChangedCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (propertyId == BR.showThemeNewVersion) {
                    if (((MaterialHeaderInfo) sender).isShowThemeNewVersion()) {
                        mBinding.include.vThemeNeedUpdate.setVisibility(View.VISIBLE);
                    } else {
                        mBinding.include.vThemeNeedUpdate.setVisibility(View.GONE);
                    }
                }
            }
        };

        @Override
        public void unbind() {
            mBinding.unbind();
        }
    }

    //loading状态下的 view holder
    public class LoadingHoder extends BaseViewHolder<CreativeItemAdapterMaterialLoadingBinding> {

        /**
         * The empty click listener keeps tvName clickable but without effect until bindData
         * installs the retry handler.
         */
        public LoadingHoder(CreativeItemAdapterMaterialLoadingBinding loadingBinding) {
            super(loadingBinding);
            mBinding.tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        /**
         * Status codes work as follows. Codes 1 and 3 show the spinner with the name disabled: 1
         * is for material loading and 3 for favourites downloading. Code 2 shows retry with the
         * name enabled, so a tap reaches the retry handler. Code 4 shows the cloud button and a
         * failure text filled in with getDownloadItemNum. Any other value hides the notice and
         * pauses the spinner.
         */
        public final void updateStatus(MaterialDetailLoadingInfo bean) {
            if (bean.getDownlaodStatus() == 1) {
                //下载中，增加控件
                mBinding.clNotice.setVisibility(View.VISIBLE);
                mBinding.ivRetry.setVisibility(View.GONE);
                mBinding.ivLoading.setVisibility(View.VISIBLE);
                mBinding.ivLoading.playAnimation();
                mBinding.ivCloudDownload.setVisibility(View.GONE);//云下载
                mBinding.tvDownloadCloudCollect.setVisibility(View.GONE);
                // Disabled so that taps do not reach the retry handler while a download runs.
                mBinding.tvName.setEnabled(false);
                mBinding.tvName.setText(context.getString(R.string.creative_theme_material_loading));
            } else if (bean.getDownlaodStatus() == 2) {
                //下载失败状态
                mBinding.clNotice.setVisibility(View.VISIBLE);
                mBinding.ivRetry.setVisibility(View.VISIBLE);
                mBinding.ivLoading.setVisibility(View.GONE);
                mBinding.ivLoading.pauseAnimation();
                mBinding.ivCloudDownload.setVisibility(View.GONE);
                mBinding.tvDownloadCloudCollect.setVisibility(View.GONE);
                mBinding.tvName.setEnabled(true);
                mBinding.tvName.setText(context.getString(R.string.creative_theme_material_load_error));
            } else if (bean.getDownlaodStatus() == 3) {
                //下载收藏角色(每次点击下载收藏的角色时 和 收藏过的角色在下载的时候使用)
                mBinding.clNotice.setVisibility(View.VISIBLE);
                mBinding.ivRetry.setVisibility(View.GONE);
                mBinding.ivLoading.setVisibility(View.VISIBLE);
                mBinding.ivLoading.playAnimation();
                mBinding.ivCloudDownload.setVisibility(View.GONE);//云下载
                mBinding.tvDownloadCloudCollect.setVisibility(View.GONE);
                mBinding.tvName.setEnabled(false);
                mBinding.tvName.setText(context.getString(R.string.creative_collection_material_downloading));
            } else if (bean.getDownlaodStatus() == 4) {
                mBinding.clNotice.setVisibility(View.VISIBLE);
                mBinding.ivRetry.setVisibility(View.GONE);
                mBinding.ivLoading.setVisibility(View.GONE);
                mBinding.ivLoading.pauseAnimation();
                mBinding.ivCloudDownload.setVisibility(View.VISIBLE);//云下载
                mBinding.tvDownloadCloudCollect.setVisibility(View.VISIBLE);
                mBinding.tvName.setEnabled(true);
                mBinding.tvName.setText(context.getString(R.string.creative_collection_material_load_error, bean.getDownloadItemNum()));
                // Passes null rather than a single bean, unlike the card taps, which pass the
                // failed bean; the handler is set again on every status-4 update.
                mBinding.tvDownloadCloudCollect.setOnClickListener((view) -> {
                    if (listener != null) listener.clickToDownloadCollection(null);
                });
            } else {
                mBinding.tvName.setEnabled(false);
                mBinding.clNotice.setVisibility(View.GONE);
                mBinding.ivLoading.setVisibility(View.GONE);
                mBinding.ivLoading.pauseAnimation();
                mBinding.ivCloudDownload.setVisibility(View.GONE);//云下载
                mBinding.tvDownloadCloudCollect.setVisibility(View.GONE);
            }
        }

        /**
         * Tapping the name sets status 1 and restarts both download managers. The change then
         * reaches updateStatus through the callback below when the bean reports BR.downlaodStatus.
         * updateStatus is also called directly here, so the row matches the bean at once.
         */
        public void bindData(MaterialDetailLoadingInfo bean) {
            bean.removeOnPropertyChangedCallback(onPropertyChangedCallback);
            bean.addOnPropertyChangedCallback(onPropertyChangedCallback);
            mBinding.tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bean.setDownlaodStatus(1);
                    ThemeMaterialDownloadQueueManager.getInstance().startTask();
                    BaseMaterialDownloadManager.getInstance().restartTask();
                }
            });
            updateStatus(bean);
            mBinding.setIsPad(isPad);
        }

        public Observable.OnPropertyChangedCallback onPropertyChangedCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (propertyId == BR.downlaodStatus) {
                    MaterialDetailLoadingInfo detailLoadingInfo = (MaterialDetailLoadingInfo) sender;
                    updateStatus(detailLoadingInfo);
                }
            }
        };

        @Override
        public void unbind() {
            mBinding.unbind();
        }
    }

    //音效的 view holder
    public class SoundHolder extends BaseViewHolder<CreativeLayoutMaterialSoundBinding> {

        public SoundHolder(CreativeLayoutMaterialSoundBinding binding) {
            super(binding);
        }

        /**
         * Each bind registers the shared adapter callback and the shared musicPlayListener, and
         * hands the bean to the play control cpm. It then installs a toggle on the root whose
         * selection change reaches selectDatas through the adapter callback.
         */
        public void bindData(MaterialActorBean bean) {
            bean.removeOnPropertyChangedCallback(onPropertyChangedCallback);
            bean.addOnPropertyChangedCallback(onPropertyChangedCallback);
            mBinding.setData(bean);
            mBinding.setIsPad(isPad);
            //注册监听播放状态
            mBinding.cpm.listenPlayMusic(musicPlayListener);
            mBinding.cpm.setMusicUrl(bean);
            mBinding.clRoot.setOnClickListener((view) -> {
                bean.setSelected(!bean.isSelected());
                mBinding.clRoot.setSelected(bean.isSelected());
                // The position comes from the tag, which is the bean this row showed when last
                // bound, rather than from a captured position, so it stays correct after inserts
                // or removals. A result of -1 means the bean is gone, and nothing is refreshed.
                int position = mDatas.indexOf(view.getTag());
                if (position >= 0) {
                    notifyItemChanged(position);
                }
            });
            mBinding.clRoot.setSelected(bean.isSelected());
            mBinding.clRoot.setTag(bean);
            mBinding.executePendingBindings();
        }

        @Override
        public void unbind() {
            mBinding.unbind();
        }
    }

    //音效试听的播放控制
    public Mp3PlayController musicPlayListener = new Mp3PlayController<MaterialActorBean>() {
        @Override
        public String getUrl(MaterialActorBean item) {
            // Prefers the first resource path, and falls back to the first entry of getUrl() when
            // the resource list is null or empty.
            String url;
            if (item.getResourcePathList() != null && item.getResourcePathList().size() > 0) {
                url = item.getResourcePathList().get(0);
            } else {
                url = item.getUrl().get(0);
            }
            return url;
        }

        @Override
        public void onPlay(MaterialActorBean item) {
            super.onPlay(item);
            // Logs a preview event with the sound's name after calling the base onPlay.
            CreativeCenterUtils.getInstance().sendEventLog("声音素材页", "声音素材-试听", CreativeReportParams.create().setVoiceName(item.getName()).map());
        }

        @Override
        public void onError(MaterialActorBean item) {
            // Calls the base stop rather than this class's override, so a failed preview refreshes
            // its row and shows a toast without logging a pause event.
            super.stop(item);
            notifyItemChanged(mDatas.indexOf(item));
            CreativeToastUtil.showDefaultShortToast(context, context.getString(R.string.creative_material_music_play_error));
        }

        @Override
        public void stop(MaterialActorBean item) {
            super.stop(item);
            // Only the pause event log needs the item's name, so it is the only step skipped when
            // item is null.
            if (item != null) {
                CreativeCenterUtils.getInstance().sendEventLog("声音素材页", "声音素材-暂停", CreativeReportParams.create().setVoiceName(item.getName()).map());
            }
            notifyItemChanged(mDatas.indexOf(item));
        }
    };

    //文案的 view holder
    public class TextHolder extends BaseViewHolder {

        public TextHolder(CreativeItemAdapterMaterialTextBinding binding) {
            super(binding);
            binding.setIsPad(isPad);

        }

        @Override
        public void unbind() {
            mBinding.unbind();
        }
    }


    //背景的view holder
    public class BgHolder extends BaseViewHolder<CreativeItemAdapterMaterialBackgroundBinding> {

        public BgHolder(CreativeItemAdapterMaterialBackgroundBinding bgBinding) {
            super(bgBinding);
            CreativeScreenUtils.clipViewCornerByDp(bgBinding.getRoot(), 4);
        }

        public void bindData(MaterialActorBean bean) {
            bean.removeOnPropertyChangedCallback(onPropertyChangedCallback);
            bean.addOnPropertyChangedCallback(onPropertyChangedCallback);
            mBinding.setData(bean);
            mBinding.setIsPad(isPad);
            // Uses the bean's first URL, resolved to a material path before it is loaded into
            // ivAnim.
            String path = bean.getUrl().get(0);
            CreativeGlideUtils.load(CreativeBaseMaterialUtils.getInstance().getMaterialPath(path), mBinding.ivAnim);
            // In management mode a tap only toggles the delete mark. Otherwise itemType 2 asks the
            // listener to retry the favourites download, and 0 or 1 toggles selection, which runs
            // chooseItem or unChooseItem through the adapter callback. Type 3 or any other value
            // is ignored without a refresh; the first two cases then redraw the row found through
            // the tag.
            mBinding.clBg.setOnClickListener((view) -> {
                if (isShowCollectDeleteBtn) {
                    //处于删除模式的情况下，只管理 减按钮
                    mBinding.ivCollectChoose.callOnClick();
                    return;
                }
                //itemType: 0 默认, 1 收藏成功, 2 收藏下载失败, 3 收藏下载中
                if (bean.itemType == 2) {
                    if (listener != null) listener.clickToDownloadCollection(bean);
                } else if (bean.itemType == 0 || bean.itemType == 1) {
                    bean.setSelected(!bean.isSelected());
                    view.setSelected(bean.isSelected());
                } else {
                    return;
                }
                int position = mDatas.indexOf(view.getTag());
                if (position >= 0) {
                    notifyItemChanged(position);
                }
            });

            mBinding.clBg.setSelected(bean.isSelected());
            mBinding.clBg.setTag(bean);
            // The choose icon only clears the selection; the adapter callback then takes the bean
            // out of selectDatas.
            mBinding.ivChoose.setOnClickListener((v) -> {
                bean.setSelected(false);
            });
            // The delete mark is stored on the bean, separate from selection, so it survives
            // rebinding and is restored from the bean below.
            mBinding.ivCollectChoose.setOnClickListener((view) -> {
                bean.setDeleteSelect(!bean.isDeleteSelect());
                mBinding.ivCollectChoose.setSelected(bean.isDeleteSelect());
            });
            mBinding.ivCollectChoose.setSelected(bean.isDeleteSelect());

            //展示请求失败状态
            Animation animation = mBinding.collectionDownloadingBg.getAnimation();
            if (bean.itemType == 2) {
                //失败状态，应该可点击重新下载整个收藏
                mBinding.ivAnim.setAlpha(0.4f);
                mBinding.tvName.setAlpha(0.4f);
                enableItemClick();
                mBinding.collectionDownloadingBg.setVisibility(View.GONE);
                if (animation != null) {
                    animation.cancel();
                }
            } else if (bean.itemType == 3) {
                //下载中状态，Item　仅仅是暂时不可用，先弄成透明的按钮
                mBinding.ivAnim.setAlpha(0.4f);
                mBinding.tvName.setAlpha(0.4f);
                // When enabled, a tap on a downloading card has effect only in management mode,
                // because the click handler ignores itemType 3.
                if (bean.isCollectDeleteAble()) {
                    enableItemClick();
                } else {
                    disableItemClick();
                }
                mBinding.collectionDownloadingBg.setVisibility(View.VISIBLE);
                if (animation == null) {
                    animation = AnimationUtils.loadAnimation(context, R.anim.creative_material_collection_loading_bg);
                    animation.setRepeatCount(Animation.INFINITE);
                    animation.setRepeatMode(Animation.RESTART);
                    animation.setInterpolator(new AccelerateDecelerateInterpolator());
                }
                mBinding.collectionDownloadingBg.startAnimation(animation);
            } else {
                //恢复可用的状态
                mBinding.ivAnim.setAlpha(1.0f);
                mBinding.tvName.setAlpha(1.0f);
                enableItemClick();
                mBinding.collectionDownloadingBg.setVisibility(View.GONE);
                if (animation != null) {
                    animation.cancel();
                }
            }
            if (bean.itemType == 2 || bean.itemType == 1 || bean.itemType == 3) {
                //我的收藏素材屏蔽因为名字
                mBinding.tvName.setVisibility(View.GONE);
                mBinding.vTextBg.setVisibility(View.GONE);
            } else {
                mBinding.tvName.setVisibility(View.VISIBLE);
                mBinding.vTextBg.setVisibility(View.VISIBLE);
            }
            mBinding.executePendingBindings();
        }


        /**
         * Sets the enabled state of the root, the card and both checkbox views together;
         * disableItemClick does the same with false.
         */
        public final void enableItemClick() {
            mBinding.getRoot().setEnabled(true);
            mBinding.clBg.setEnabled(true);
            mBinding.ivCollectChoose.setEnabled(true);
            mBinding.ivChoose.setEnabled(true);
        }

        public final void disableItemClick() {
            mBinding.getRoot().setEnabled(false);
            mBinding.clBg.setEnabled(false);
            mBinding.ivCollectChoose.setEnabled(false);
            mBinding.ivChoose.setEnabled(false);
        }

        @Override
        public void unbind() {
            mBinding.unbind();
        }
    }


    //角色item的 view holder
    public class ActorHolder extends BaseViewHolder<CreativeItemAdapterMaterialActorBinding> {

        public ActorHolder(CreativeItemAdapterMaterialActorBinding actorBinding) {
            super(actorBinding);
        }

        public void bindData(MaterialActorBean bean) {
            bean.removeOnPropertyChangedCallback(onPropertyChangedCallback);
            bean.addOnPropertyChangedCallback(onPropertyChangedCallback);
            mBinding.setData(bean);
            mBinding.setIsPad(isPad);
            mBinding.ivAnim.setData(bean);
            mBinding.clBg.setOnClickListener((view) -> {
                if (isShowCollectDeleteBtn) {
                    //处于删除模式的情况下，只管理 减按钮
                    mBinding.ivCollectChoose.callOnClick();
                    return;
                }
                //itemType: 0 默认, 1 收藏成功, 2 收藏下载失败, 3 收藏下载中
                if (bean.itemType == 2) {
                    if (listener != null) listener.clickToDownloadCollection(bean);
                } else if (bean.itemType == 0 || bean.itemType == 1) {
                    bean.setSelected(!bean.isSelected());
                    view.setSelected(bean.isSelected());
                } else {
                    return;
                }
                int position = mDatas.indexOf(view.getTag());
                if (position >= 0) {
                    notifyItemChanged(position);
                }
            });

            mBinding.clBg.setSelected(bean.isSelected());
            mBinding.clBg.setTag(bean);
            mBinding.ivChoose.setOnClickListener((v) -> {
                bean.setSelected(false);
            });
            mBinding.ivCollectChoose.setOnClickListener((view) -> {
                bean.setDeleteSelect(!bean.isDeleteSelect());
                mBinding.ivCollectChoose.setSelected(bean.isDeleteSelect());
            });
            mBinding.ivCollectChoose.setSelected(bean.isDeleteSelect());

            //展示请求失败状态
            Animation animation = mBinding.collectionDownloadingBg.getAnimation();
            if (bean.itemType == 2) {
                //失败状态，应该可点击重新下载整个收藏
                enableItemClick();
                mBinding.ivAnim.setAlpha(0.4f);
                mBinding.tvName.setAlpha(0.4f);
                mBinding.collectionDownloadingBg.setVisibility(View.GONE);
                if (animation != null) {
                    animation.cancel();
                }
            } else if (bean.itemType == 3) {
                //下载中状态，Item　仅仅是暂时不可用，先弄成透明的按钮
                mBinding.ivAnim.setAlpha(0.4f);
                mBinding.tvName.setAlpha(0.4f);
                if (bean.isCollectDeleteAble()) {
                    enableItemClick();
                } else {
                    disableItemClick();
                }
                mBinding.collectionDownloadingBg.setVisibility(View.VISIBLE);
                if (animation == null) {
                    animation = AnimationUtils.loadAnimation(context, R.anim.creative_material_collection_loading_bg);
                    animation.setRepeatCount(Animation.INFINITE);
                    animation.setRepeatMode(Animation.RESTART);
                    animation.setInterpolator(new AccelerateDecelerateInterpolator());
                }
                mBinding.collectionDownloadingBg.startAnimation(animation);
            } else {
                //恢复可用的状态
                mBinding.ivAnim.setAlpha(1.0f);
                mBinding.tvName.setAlpha(1.0f);
                enableItemClick();
                mBinding.collectionDownloadingBg.setVisibility(View.GONE);
                if (animation != null) {
                    animation.cancel();
                }
            }

            mBinding.executePendingBindings();
        }

        public final void enableItemClick() {
            mBinding.getRoot().setEnabled(true);
            mBinding.clBg.setEnabled(true);
            mBinding.ivCollectChoose.setEnabled(true);
            mBinding.ivChoose.setEnabled(true);
        }

        public final void disableItemClick() {
            mBinding.getRoot().setEnabled(false);
            mBinding.clBg.setEnabled(false);
            mBinding.ivCollectChoose.setEnabled(false);
            mBinding.ivChoose.setEnabled(false);
        }

        @Override
        public void unbind() {
            mBinding.unbind();
        }
    }


    //取消管理模式
    public void cancelCollectionManagerMode() {
        for (int i = 0; i < mDatas.size(); i++) {
            Object data = mDatas.get(i);
            if (data instanceof MaterialCollectHeaderBean) {
                MaterialCollectHeaderBean headerBean = (MaterialCollectHeaderBean) data;
                headerBean.setOpenManagerMode(false);
                if (listener != null) {
                    listener.clickCollectManager(false);
                }

            }
        }
    }


    /**
     * Pairs a data binding with a holder: the binding's root becomes itemView and mBinding is kept
     * for the subclasses. Each subclass implements unbind, which the adapter's detach hooks call.
     */
    public abstract class BaseViewHolder<T extends ViewDataBinding> extends RecyclerView.ViewHolder {

        public T mBinding;


        public T getBinding() {
            return mBinding;
        }

        public BaseViewHolder(T binding) {
            super(binding.getRoot());
            mBinding = binding;
        }

        public abstract void unbind();
    }

    /**
     * The adapter's own code calls only clickCollectManager, clickCollectDelete and
     * clickToDownloadCollection directly; it also hands the listener to the top, bottom and
     * recorder bindings.
     */
    public interface OnOtherListener {

        void clickCanves();               //点击画布

        void clickUpload();              //点击上传

        void clickAlubm();               //点击相册

        void clickTheme();               //点击主题

        void clickMidi();                //点击midi音乐

        void clickRecorder();            //点击录制

        void clickCollectManager(boolean openCollectManager);//点击收藏按钮。

        void clickCollectDelete();//点击收藏删除按钮

        void clickToDownloadCollection(MaterialActorBean entity);//点击，收藏请求失败时的点击重试

    }
}
