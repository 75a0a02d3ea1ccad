/*
 * Shows an actor's style images as a picker list where tapping a row only moves the highlighted
 * selection. The style id list is read from the ActorVO once in the constructor. Each thumbnail is
 * loaded through Glide from the URL that CreateUtils builds. The copy, delete, edit and background
 * overlays of the shared row layout stay hidden. The chosen row lives only in currentIndex, which
 * callers read back through getCurrentIndex; nothing here writes it back to the ActorVO.
 */
package com.melberix.creativecenter.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melberix.creativecenter.R;
import com.melberix.creativecenter.databinding.CreativeItemAdapterChangeStyleBinding;
import com.melberix.creativestore.bean.ActorVO;
import com.melberix.creativestore.presenter.CreateUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class BlockChangeStylesAdapter extends RecyclerView.Adapter<BlockChangeStylesAdapter.BaseViewHolder> {

    public LayoutInflater mLayoutInflater;
    public CreateUtils createUtils;
    public List<String> styles;
    /**
     * Row index of the highlighted style, set by the constructor and by row taps. No bounds check
     * against styles is made.
     */
    public int currentIndex;


    public BlockChangeStylesAdapter(Context context, ActorVO actorVO, CreateUtils createUtils, int currentIndex) {
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        styles = actorVO.getStyles();
        this.currentIndex = currentIndex;
        this.createUtils = createUtils;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ActorHolder(DataBindingUtil.inflate(mLayoutInflater, R.layout.creative_item_adapter_change_style, parent, false));
    }


    /**
     * 获取当前选中的造型
     */
    public int getCurrentIndex() {
        return currentIndex;
    }


    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        CreativeItemAdapterChangeStyleBinding binding = (CreativeItemAdapterChangeStyleBinding) holder.getBinding();
        String styleId = styles.get(position);
        Glide.with(holder.getBinding().getRoot().getContext()).load(
                createUtils.getStyleUrl(styleId)
        ).into(binding.ivShow);

        // The number shown is one-based, so row 0 reads "1".
        binding.tvPosition.setText((position + 1) + "");
        binding.setIsSelect(position == currentIndex);
        binding.ivCopy.setVisibility(View.GONE);
        binding.ivDel.setVisibility(View.GONE);
        binding.ivEdit.setVisibility(View.GONE);
        //隐藏掉编辑照片的；多余效果
        binding.viewBg.setVisibility(View.GONE);
        // The tag carries the bound position into the click listener; rebinding a recycled row
        // overwrites it with the new position.
        binding.clBg.setTag(position);
        binding.clBg.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                int pos = (int) v.getTag();
                currentIndex = pos;
                // A full refresh is needed because the old and the new highlighted rows must both
                // rebind their isSelect flag.
                notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return styles.size();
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


}
