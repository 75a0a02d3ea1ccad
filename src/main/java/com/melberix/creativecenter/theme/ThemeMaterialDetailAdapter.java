/*
 * Binds a list of ThemeMaterialDetail entries into RecyclerView rows built from a data-binding
 * layout. Each holder passes the pad flag and the entry to the binding, flushes the binding, and
 * then loads the entry's first resource image into the animation view. The pad flag is read from
 * the config singleton when the adapter is created, not on each bind.
 */
package com.melberix.creativecenter.theme;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melberix.creativecenter.CreativeCenterUtils;
import com.melberix.creativecenter.R;
import com.melberix.creativecenter.databinding.CreativeItemAdapterThemeDetailBinding;
import com.melberix.creativecenter.utils.CreateConfigManager;
import com.melberix.creativecenter.utils.CreativeGlideUtils;
import com.melberix.creativestore.bean.ThemeMaterialDetail;

import java.util.List;

public class ThemeMaterialDetailAdapter extends RecyclerView.Adapter<ThemeMaterialDetailAdapter.ViewHolder> {
    public LayoutInflater mLayoutInflater;
    public List<ThemeMaterialDetail> mDatas;
    public Context context;
    /**
     * This is captured once per adapter instance, so a config change after construction is not
     * seen until a new adapter is built.
     */
    public boolean isPad = CreateConfigManager.getInstance().isPad;

    /**
     * The caller's list reference is kept as is, so changing that list afterwards needs the
     * matching notify call before the rows update.
     */
    public ThemeMaterialDetailAdapter(Context context, List<ThemeMaterialDetail> datas) {
        this.mDatas = datas;
        this.mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself; attaching here
        // would add it to the parent twice.
        return new ViewHolder(DataBindingUtil.inflate(mLayoutInflater,
                R.layout.creative_item_adapter_theme_detail, parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bindData(mDatas.get(position));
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
        public CreativeItemAdapterThemeDetailBinding mBinding;

        public ViewHolder(CreativeItemAdapterThemeDetailBinding binding) {
            super(binding.getRoot());
            this.mBinding = binding;
        }

        /**
         * A null entry leaves the recycled row showing whatever it displayed last.
         */
        public void bindData(ThemeMaterialDetail bean) {
            if (null == bean){
                return;
            }
            mBinding.setIsPad(isPad);
            mBinding.setData(bean);
            // Flushing now applies the bound values to the views right away rather than on the
            // next frame, before the image request starts.
            mBinding.executePendingBindings();
            // Only the first URL is used, as a path relative to baseCloudMaterialPath. An empty or
            // null list skips the load, and the image view keeps its previous content.
            if (bean.getResources_url_list() != null && bean.getResources_url_list().size() > 0) {
                //加载图片
                CreativeGlideUtils.load(CreativeCenterUtils.getInstance().baseCloudMaterialPath +
                        bean.getResources_url_list().get(0), mBinding.ivAnim);
            }
        }
    }
}
