/*
 * Shows the scenes as a numbered list for debug mode, where at most one scene is selected at a
 * time. The selection is held as the SceneVO object itself, not as an index, and rows find it by
 * reference comparison. Tapping a row switches the selection: tapping the selected row clears it,
 * and tapping any other row selects that row. Each tap passes the old and new indices to
 * createUtils.selectScene, redraws every row and turns off the debug view's blur. quite only
 * passes the exit on to localBcmView.hideBlockActor.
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
import com.melberix.creativecenter.customview.CreateDebugView;
import com.melberix.creativecenter.databinding.CreativeItemSceneEditDebugBinding;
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

public class CreateDebugSceneAdapter extends RecyclerView.Adapter<CreateDebugSceneAdapter.BaseHolder> implements EmptyInterface {


    public LayoutInflater mLayoutInflater;
    public List<SceneVO> mdatas;
    public CreateUtils createUtils;
    public LocalBcmView localBcmView;
    /**
     * The selected scene, or null when none is selected. Rows compare it with ==, so an equal but
     * separate SceneVO instance is not highlighted.
     */
    public SceneVO currentScene = null;
    public CreateDebugView debugView;
    /**
     * The context is used only to get the inflater, and the list is kept by reference. Later
     * changes to mdatas therefore show up after a notify.
     */
    public CreateDebugSceneAdapter(Context context, List<SceneVO> mdatas, CreateUtils createUtils, LocalBcmView localBcmView, CreateDebugView createDebugView) {
        mLayoutInflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        this.createUtils = createUtils;
        this.localBcmView = localBcmView;
        this.mdatas = mdatas;
        this.debugView = createDebugView;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CreativeItemSceneEditDebugBinding binding = DataBindingUtil.inflate(mLayoutInflater,
                R.layout.creative_item_scene_edit_debug, parent, false );
        // Every row uses this one holder type, since getItemViewType keeps the default single view
        // type.
        return new RoleHolder(binding);
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        // The cast holds because onCreateViewHolder always inflates
        // creative_item_scene_edit_debug.
        CreativeItemSceneEditDebugBinding binding = (CreativeItemSceneEditDebugBinding) holder.getBinding();
        binding.setIsPad(CreateConfigManager.getInstance().isPad);
        // Labels are 1-based: the row at position 0 shows "1".
        binding.index.setText((position+1)+"");
        //通知数据绑定系统，绑定，立即执行
        binding.executePendingBindings ();
        binding.vBg.setSelected(mdatas.get(position)==currentScene);
        // The selected row shows its number fully opaque, and all other rows show it at 30%
        // opacity.
        binding.index.setAlpha(mdatas.get(position)==currentScene?1.0f:0.3f);
        binding.rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // With nothing selected this is lastIndexOf(null), which gives -1 when the list
                // holds no null. In that case selectScene receives -1 as the previous index.
                int last = mdatas.lastIndexOf(currentScene);
                // Tapping the row that is already selected deselects it. Example: with the
                // selection on row 2, tapping row 2 calls selectScene(2, 0, …), and tapping row 4
                // instead calls selectScene(2, 4, …).
                if(last == position){
                    currentScene = null;
                    createUtils.selectScene(last, 0,false,false);
                }else {
                    currentScene = mdatas.get(position);
                    createUtils.selectScene(last, position,false,false);
                }
                // A full refresh is needed because both the old and the new row change their
                // highlight.
                notifyDataSetChanged();
                debugView.setBlur(false,false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public SceneVO getCurrentScene() {
        return currentScene;
    }

    /**
     * This does not redraw anything, so the caller must notify the adapter afterwards.
     */
    public void setCurrentScene(SceneVO currentScene) {
        this.currentScene = currentScene;
    }

    @Override
    public int getItemCount() {
        return mdatas.size();
    }

    //获取当前item的布局viewType
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void quite() {//直接退出
        localBcmView.hideBlockActor();
    }


    /**
     * Keeps the generated binding so that onBindViewHolder can reach the typed views through
     * getBinding.
     */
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

}
