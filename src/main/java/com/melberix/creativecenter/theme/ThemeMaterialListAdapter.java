/*
 * Shows theme material cards with a preview, name, actor and scene counts, and a download control.
 * The constructor derives one item height from the screen height, and every bind scales the card's
 * text margins and sizes from it. A holder registers a property callback on its bound item so
 * progress and status changes reach the download view. Before that, the holder unregisters the
 * callback from the previously bound item. The initial download state comes from a local folder
 * check and the download queue singleton. Taps on the preview and on the download control are
 * forwarded to OnClickItemListener.
 */
package com.melberix.creativecenter.theme;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melberix.creativecenter.BR;
import com.melberix.creativecenter.CreativeCenterUtils;
import com.melberix.creativecenter.R;
import com.melberix.creativecenter.databinding.CreativeLayoutItemThemeListBinding;
import com.melberix.creativecenter.utils.CreateConfigManager;
import com.melberix.creativecenter.utils.CreativeGlideUtils;
import com.melberix.creativecenter.utils.CreativeScreenUtils;
import com.melberix.creativecenter.utils.down.ThemeMaterialDownloadQueueManager;
import com.melberix.creativestore.bean.ThemeMaterialListItem;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.List;

public class ThemeMaterialListAdapter extends RecyclerView.Adapter<ThemeMaterialListAdapter.ViewHolder> {
    public LayoutInflater mLayoutInflater;
    public List<ThemeMaterialListItem> mDatas;
    public OnClickItemListener listener;
    public int radius = CreativeScreenUtils.dp2px(8);
    public Context context;
    public int itemHeight = 0;
    public boolean isPad = CreateConfigManager.getInstance().isPad;

    public ThemeMaterialListAdapter(Context context, List<ThemeMaterialListItem> datas, OnClickItemListener listener) {
        this.mDatas = datas;
        this.mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listener = listener;
        // The screen height minus a fixed margin: 250 dp on pad, 75 dp otherwise. For example,
        // with a 2000 px screen where dp2px(75) returns 150, itemHeight is 1850. If the result is
        // not positive, bindData keeps the layout's own sizes.
        itemHeight = CreativeScreenUtils.getScreenHeight(context) - CreativeScreenUtils.dp2px(isPad ? 250 : 75);
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(DataBindingUtil.inflate(mLayoutInflater,
                R.layout.creative_layout_item_theme_list, parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bindData(mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    public class ViewHolder<T extends ViewDataBinding> extends RecyclerView.ViewHolder {
        public CreativeLayoutItemThemeListBinding mBinding;
        public ThemeMaterialListItem listItem;
        /**
         * The callback is kept so it can be removed from this item when the holder is rebound to
         * another one.
         */
        private Observable.OnPropertyChangedCallback propertyCallback;

        public ViewHolder(CreativeLayoutItemThemeListBinding binding) {
            super(binding.getRoot());
            this.mBinding = binding;
        }

        public void bindData(ThemeMaterialListItem bean, int position) {
            if (null == bean){
                return;
            }
            // Recycled holders must detach from their old item first. Otherwise that item's
            // progress and status changes would keep writing into a row that now shows a different
            // theme.
            if (listItem != null && propertyCallback != null) {
                listItem.removeOnPropertyChangedCallback(propertyCallback);
            }
            listItem = bean;
            mBinding.setIsPad(isPad);
            // Flushes isPad into the views before the code below overrides margins and text sizes
            // by hand.
            mBinding.executePendingBindings();
            if (itemHeight > 0){
                //按设计稿高度比例缩放边距和字号
                int basePlus = isPad ? 454 : 252;
                int tvCountMarginStart = itemHeight * 10 / basePlus;
                int tvCountTextSize = itemHeight * 11 / basePlus;
                int tvThemeMarginBottom = itemHeight * 12 / basePlus;
                int tvThemeSize = itemHeight * 13 / basePlus;
                int tvThemePadSize = itemHeight * 14 / basePlus;
                int tvThemePadMarginBottom = itemHeight * 16 / basePlus;
                int tvCountPadMarginStart = itemHeight * 18 / basePlus;

                // The code uses these ratios regardless of the local variable names. On pad, the
                // count uses 16 for its start margin, 18 for its bottom margin and 14 for its text
                // size. The name uses 16, 14 and 14.
                if (isPad){
                    ((ViewGroup.MarginLayoutParams)mBinding.tvCount.getLayoutParams())
                            .setMarginStart(tvThemePadMarginBottom);
                    ((ViewGroup.MarginLayoutParams)mBinding.tvCount.getLayoutParams()).bottomMargin = tvCountPadMarginStart;
                    // COMPLEX_UNIT_PX is needed because the computed sizes are already pixels, not
                    // sp.
                    mBinding.tvCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvThemePadSize);

                    ((ViewGroup.MarginLayoutParams)mBinding.tvThemeName.getLayoutParams())
                            .setMarginStart(tvThemePadMarginBottom);
                    ((ViewGroup.MarginLayoutParams)mBinding.tvThemeName.getLayoutParams()).bottomMargin = tvThemePadSize;
                    mBinding.tvThemeName.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvThemePadSize);

                }else {
                    ((ViewGroup.MarginLayoutParams)mBinding.tvCount.getLayoutParams())
                            .setMarginStart(tvCountMarginStart);
                    ((ViewGroup.MarginLayoutParams)mBinding.tvCount.getLayoutParams()).bottomMargin = tvThemePadMarginBottom;
                    mBinding.tvCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvCountTextSize);

                    ((ViewGroup.MarginLayoutParams)mBinding.tvThemeName.getLayoutParams())
                            .setMarginStart(tvCountMarginStart);
                    ((ViewGroup.MarginLayoutParams)mBinding.tvThemeName.getLayoutParams()).bottomMargin = tvThemeMarginBottom;
                    mBinding.tvThemeName.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvThemeSize);
                }
            }

            // Only the progress and status properties are handled; any other change notification
            // from the item is ignored.
            propertyCallback = new Observable.OnPropertyChangedCallback() {
                @Override
                public void onPropertyChanged(Observable observable, int i) {
                    if (i == BR.progress) {
                        mBinding.tvThemeMarterialDownload.setProgress(listItem.getProgress());
                    } else if (i == BR.status) {
                        mBinding.tvThemeMarterialDownload.changeStatus(listItem.getStatus());
                    }
                }
            };
            listItem.addOnPropertyChangedCallback(propertyCallback);
            // A folder named after the item id under baseThemePath counts as a finished download
            // and gives status 2. This check takes priority over the queue state.
            File file = new File(CreativeCenterUtils.getInstance().baseThemePath + listItem.getId());
            if (file.exists()) {
                mBinding.tvThemeMarterialDownload.changeStatus(2);
            } else {
                if (ThemeMaterialDownloadQueueManager.getInstance().isDownloaing(""+listItem.getId())) {
                    // isError takes no id, so it reflects the queue as a whole. An id that is
                    // still queued shows status 0 while the queue reports an error, and status 1
                    // otherwise.
                    if (ThemeMaterialDownloadQueueManager.getInstance().isError()){
                        mBinding.tvThemeMarterialDownload.changeStatus(0);
                    }else {
                        mBinding.tvThemeMarterialDownload.changeStatus(1);
                    }
                }else {
                    mBinding.tvThemeMarterialDownload.changeStatus(0);
                }
            }
            //加载图片
            CreativeGlideUtils.load(CreativeScreenUtils.isPad() ? bean.getPad_preview_url() : bean.getPreview_url(),
                    mBinding.ivThemeMarterialPreview);
            mBinding.tvThemeName.setText(bean.getPackage_name());
            // The string resource is formatted with two arguments, the actor count followed by the
            // scene count.
            mBinding.tvCount.setText(context.getString(R.string.creative_theme_actor_bg_count,
                    bean.getActor_count(), bean.getScene_count()));
            //点击查看详情
            mBinding.ivThemeMarterialPreview.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (listener != null) {
                        // The listener may be null, in which case taps still reach the analytics
                        // tracking call below but do nothing else.
                        listener.clickToDetail(bean);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            mBinding.tvThemeMarterialDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (listener != null) {
                        // The position is the one captured at bind time. The last argument is the
                        // row view's left edge relative to its parent, in pixels.
                        listener.clickDownload(v, bean, position, itemView.getLeft());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

    }

    /**
     * The host implements these two callbacks: one opens an item's detail and the other starts its
     * download.
     */
    public interface OnClickItemListener {
        void clickToDetail(ThemeMaterialListItem item);
        void clickDownload(View v, ThemeMaterialListItem item, int pos,int left);
    }

}
