/*
 * Shows the scenes as a numbered list in edit mode, with the selection held as a row index that
 * starts at the first row. Tapping a row makes it current, passes the old and new indices to
 * createUtils.selectScene and redraws all rows. When the adapter is disabled with
 * setEnable(false), each bind dims the rows and removes their tap listeners. quite only passes the
 * exit on to localBcmView.hideBlockActor.
 */
package com.melberix.creativecenter.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melberix.creativecenter.R;
import com.melberix.creativecenter.callback.EmptyInterface;
import com.melberix.creativecenter.callback.ObserverAction;
import com.melberix.creativecenter.databinding.CreativeItemSceneEditBinding;
import com.melberix.creativecenter.utils.CreateConfigManager;
import com.melberix.creativecenter.view.LocalBcmView;
import com.melberix.creativestore.bean.SceneVO;
import com.melberix.creativestore.presenter.CreateUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 场景适配器
 */

public class CreateSceneAdapter extends RecyclerView.Adapter<CreateSceneAdapter.BaseHolder> implements EmptyInterface {


    public LayoutInflater mLayoutInflater;
    public List<SceneVO> mdatas;
    public CreateUtils createUtils;
    public LocalBcmView localBcmView;
    /**
     * The index of the highlighted row in mdatas. Nothing here ever sets it to "none", so one row
     * is always highlighted.
     */
    public int currentPosition = 0;
    public ObserverAction customObserver;
    /**
     * When false, the rows are drawn dimmed and cannot be tapped.
     */
    public boolean isEnable = true;

    //设置可以点击
    public void setEnable(boolean enable) {
        isEnable = enable;
        // A full refresh is needed so that every visible row picks up the new dimming and click
        // state.
        notifyDataSetChanged();
    }


    public CreateSceneAdapter(Context context, List<SceneVO> mdatas, CreateUtils createUtils, LocalBcmView localBcmView,
                              ObserverAction customObserver) {
        mLayoutInflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);

        this.customObserver = customObserver;
        this.localBcmView = localBcmView;
        this.createUtils = createUtils;
        this.mdatas = mdatas;
    }

    /**
     * Only stores the index; the caller must notify the adapter to redraw.
     */
    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CreativeItemSceneEditBinding binding = DataBindingUtil.inflate(mLayoutInflater,
                R.layout.creative_item_scene_edit, parent, false );
        return new RoleHolder(binding);
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        CreativeItemSceneEditBinding binding = (CreativeItemSceneEditBinding) holder.getBinding();
        binding.setIsPad(CreateConfigManager.getInstance().isPad);
        // Labels are 1-based: position 0 shows "1".
        binding.index.setText((position+1)+"");
        //通知数据绑定系统，绑定，立即执行
        binding.executePendingBindings ();
        binding.vBg.setSelected(position==currentPosition);
        // Resets the background opacity because a recycled holder may still be dimmed from a
        // disabled bind.
        binding.vBg.setAlpha(1.0f);
        binding.index.setAlpha(position==currentPosition?1.0f:0.3f);
        binding.rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Tapping the current row still calls selectScene, with the same value for both
                // indices.
                int last = currentPosition;
                currentPosition = position;
                createUtils.selectScene(last, position, false, false);
                // Both the old and the new current row change their look, so everything is
                // redrawn.
                notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // This block runs after the normal styling and the listener, so it overrides both. The
        // current row's number goes to 30% and the others to 9%, and the listener is cleared.
        if(!isEnable) {
            binding.index.setAlpha(position == currentPosition ? 0.3f : 0.09f);
            binding.vBg.setAlpha(0.3f);
            binding.rlRoot.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return mdatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void quite() {//直接退出
        localBcmView.hideBlockActor();
    }


    public class BaseHolder<T extends ViewDataBinding> extends RecyclerView.ViewHolder {

        public T mBinding;

        public BaseHolder(T binding) {
            super(binding.getRoot());
            mBinding = binding;
        }
        public T getBinding() {
            return mBinding;
        }

    }


    public class RoleHolder extends BaseHolder {

        public RoleHolder(ViewDataBinding binding) {
            super(binding);
        }
    }

    /**
     * Returns the highlighted index as last set by a tap or by setCurrentPosition.
     */
    public int getCurrentPosition() {
        return currentPosition;
    }
}
