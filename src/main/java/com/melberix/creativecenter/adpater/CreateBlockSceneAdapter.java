/*
 * Shows one numbered tile (starting at 1) for each scene; only the size of the list is used, not
 * the scene data. The tile at currentPosition is drawn selected and fully opaque, and the others
 * are dimmed. Clicking another tile makes it current, tells onItemClickListener and redraws the
 * whole list; clicking the current tile does nothing but tracking. quite() calls
 * localBcmView.hideBlockActor().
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
import com.melberix.creativecenter.callback.OnItemClickListener;
import com.melberix.creativecenter.databinding.CreativeItemSceneEditBinding;
import com.melberix.creativecenter.utils.CreateConfigManager;
import com.melberix.creativecenter.view.LocalBcmView;
import com.melberix.creativestore.bean.SceneVO;
import com.melberix.creativestore.presenter.CreateUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class CreateBlockSceneAdapter extends RecyclerView.Adapter<CreateBlockSceneAdapter.BaseHolder> implements EmptyInterface {
    public LayoutInflater mLayoutInflater;
    public CreateUtils createUtils;
    public OnItemClickListener onItemClickListener;
    public LocalBcmView localBcmView;
    public List<SceneVO> mdatas;
    /**
     * Index of the highlighted tile; setCurrentPosition does not refresh the list, so the change
     * shows only on the next rebind or notify.
     */
    public int currentPosition = 0;

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;

    }

    public CreateBlockSceneAdapter(Context context, List<SceneVO> datas, CreateUtils createUtils, LocalBcmView localBcmView, OnItemClickListener onItemClickListener) {
        mLayoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.createUtils = createUtils;
        this.onItemClickListener = onItemClickListener;
        this.localBcmView = localBcmView;
        this.mdatas = datas;
    }

    @Override
    public int getItemViewType(int position) {
        // The default implementation returns 0 for every position, so onCreateViewHolder always
        // takes its first branch.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, final int position) {
        // BaseHolder is used without a type argument, so the binding has to be cast to the scene
        // item type.
        CreativeItemSceneEditBinding mBinding = (CreativeItemSceneEditBinding) holder.getBinding();
        // executePendingBindings applies the isPad variable now, not on the next frame.
        mBinding.setIsPad(CreateConfigManager.getInstance().isPad);
        mBinding.index.setText(position + 1 + "");
        mBinding.executePendingBindings();
        // The current tile is selected at full opacity, and the others show their number at 0.3
        // alpha.
        mBinding.vBg.setSelected(position == currentPosition);
        mBinding.index.setAlpha(position == currentPosition ? 1f : 0.3f);
        mBinding.rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                // The new position is stored before the listener runs, so getCurrentPosition
                // already returns it inside the callback; notifyDataSetChanged then rebinds every
                // tile so the highlight moves.
                if (currentPosition != position) {
                    currentPosition = position;
                    if (onItemClickListener != null)
                        onItemClickListener.onItemClick(position);
                    notifyDataSetChanged();

                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both branches build the same layout and holder type.
        if (viewType == 0) {
            CreativeItemSceneEditBinding mBinding = DataBindingUtil.inflate(mLayoutInflater, R.layout.creative_item_scene_edit, parent, false);
            RoleHolder roleHolder = new RoleHolder(mBinding);
            return roleHolder;
        } else {
            CreativeItemSceneEditBinding mBinding = DataBindingUtil.inflate(mLayoutInflater, R.layout.creative_item_scene_edit, parent, false);
            RoleHolder roleHolder = new RoleHolder(mBinding);
            return roleHolder;
        }


    }

    @Override
    public int getItemCount() {
        return mdatas.size();
    }

    @Override
    public void quite() {
        localBcmView.hideBlockActor();
    }

    /**
     * Generic holder that keeps the data-binding object for its item view.
     */
    public class BaseHolder<T extends ViewDataBinding> extends RecyclerView.ViewHolder {
        public T mBinding;

        public BaseHolder(T binding) {
            super(binding.getRoot());
            this.mBinding = binding;
        }

        public T getBinding() {
            return mBinding;
        }

    }

    /**
     * Subclass of BaseHolder without a type argument, created for every scene tile.
     */
    public class RoleHolder extends BaseHolder {
        public RoleHolder(ViewDataBinding binding) {
            super(binding);
        }
    }

    public int getCurrentPosition() {
        return currentPosition;
    }
}
