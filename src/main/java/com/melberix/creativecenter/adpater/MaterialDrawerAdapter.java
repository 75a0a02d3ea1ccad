/*
 * Lists the materials held in an observable list, using either the background layout or the actor
 * layout for every row, chosen once by isBgAction. Taps on a row set the bean's selected flag, and
 * taps on its choose icon clear it. Actor beans carry the adapter's shared property callback, so a
 * change to selected starts or stops the animation in that bean's visible row, which is found
 * through recycleView.
 */
package com.melberix.creativecenter.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melberix.creativecenter.BR;
import com.melberix.creativecenter.R;
import com.melberix.creativecenter.databinding.CreativeItemAdapterMaterialActorBinding;
import com.melberix.creativecenter.databinding.CreativeItemAdapterMaterialBackgroundBinding;
import com.melberix.creativecenter.utils.CreativeGlideUtils;
import com.melberix.creativecenter.utils.CreativeScreenUtils;
import com.melberix.creativestore.bean.MaterialActorBean;
import com.melberix.creativestore.utils.CreativeBaseMaterialUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class MaterialDrawerAdapter extends RecyclerView.Adapter<MaterialDrawerAdapter.BaseViewHolder> {
    /**
     * Read with get() on every count and bind, so it must hold a non-null list.
     */
    public ObservableField<List<MaterialActorBean>> selectDatas;

    public LayoutInflater mLayoutInflater;
    /**
     * Fixed for the adapter's lifetime, so every row uses the same layout and holder type.
     */
    public boolean isBgAction;
    /**
     * Used to reach the live holder of a row when its bean's selection changes.
     */
    public RecyclerView recycleView;

    public MaterialDrawerAdapter(Context context, ObservableField<List<MaterialActorBean>> selectDatas, boolean isBgAction, RecyclerView recycleView) {
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.selectDatas = selectDatas;
        this.isBgAction = isBgAction;
        this.recycleView = recycleView;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (isBgAction) {
            CreativeItemAdapterMaterialBackgroundBinding viewBinding
                    = DataBindingUtil.inflate(mLayoutInflater, R.layout.creative_item_adapter_material_background, parent, false);
            return new BgHolder(viewBinding);
        } else {
            CreativeItemAdapterMaterialActorBinding viewBinding
                    = DataBindingUtil.inflate(mLayoutInflater, R.layout.creative_item_adapter_material_actor, parent, false);
            return new ActorHolder(viewBinding);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Every bound row shows ivChoose and hides ivCollectChoose, whatever the bean's state.
        if (holder instanceof ActorHolder) {
            ((ActorHolder) holder).bindData(selectDatas.get().get(position));
            ((ActorHolder) holder).getBinding().ivChoose.setVisibility(View.VISIBLE);
            ((ActorHolder) holder).getBinding().ivCollectChoose.setVisibility(View.GONE);
        } else if (holder instanceof BgHolder) {
            ((BgHolder) holder).bindData(selectDatas.get().get(position));
            ((BgHolder) holder).getBinding().ivChoose.setVisibility(View.VISIBLE);
            ((BgHolder) holder).getBinding().ivCollectChoose.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return selectDatas.get().size();
    }

    /**
     * Reacts only to the selected property; the bean's index in the current list locates its row.
     */
    public Observable.OnPropertyChangedCallback onPropertyChangedCallback = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            if (propertyId == BR.selected) {
                MaterialActorBean bean = (MaterialActorBean) sender;
                int ind = selectDatas.get().indexOf(bean);
                if (bean.isSelected()) {
                    chooseItem(ind);
                } else {
                    unChooseItem(ind);
                }
            }
        }
    };

    /**
     * Shows frame 0 and stops the animation; rows without an attached holder, or background rows,
     * are left alone because the instanceof check fails.
     */
    public final void unChooseItem(int ind) {
        RecyclerView.ViewHolder holder = recycleView.findViewHolderForAdapterPosition(ind);
        if (holder instanceof MaterialDrawerAdapter.ActorHolder) {
            CreativeItemAdapterMaterialActorBinding mBinding = ((MaterialDrawerAdapter.ActorHolder) holder).mBinding;
            mBinding.ivAnim.showAnimImage(0);
            mBinding.ivAnim.stopAnim();
        }
    }

    /**
     * Only actor rows animate; a position without a live holder is skipped.
     */
    public final void chooseItem(int ind) {
        RecyclerView.ViewHolder holder = recycleView.findViewHolderForAdapterPosition(ind);
        if (holder instanceof MaterialDrawerAdapter.ActorHolder) {
            CreativeItemAdapterMaterialActorBinding mBinding = ((MaterialDrawerAdapter.ActorHolder) holder).mBinding;
            mBinding.ivAnim.startAnim();
        }

    }

    public class ActorHolder extends BaseViewHolder<CreativeItemAdapterMaterialActorBinding> {

        /**
         * The name label is hidden for every actor row.
         */
        public ActorHolder(CreativeItemAdapterMaterialActorBinding binding) {
            super(binding);
            binding.tvName.setVisibility(View.GONE);
        }

        public void bindData(MaterialActorBean data) {
            // 一旦基类选中属性改变会设置执行更新选中
            data.removeOnPropertyChangedCallback(onPropertyChangedCallback);
            data.addOnPropertyChangedCallback(onPropertyChangedCallback);

            mBinding.setData(data);
            mBinding.ivAnim.setData(data);

            // A tap on the row only selects and never deselects; deselecting happens through
            // ivChoose.
            mBinding.clBg.setOnClickListener(v -> {
                if (!data.isSelected()) {
                    data.setSelected(true);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

            mBinding.ivChoose.setOnClickListener(v -> {
                data.setSelected(false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            // Applies the new data right away, so a recycled row does not show the previous bean
            // for a frame.
            mBinding.executePendingBindings();
        }



    }

    public class BgHolder extends BaseViewHolder<CreativeItemAdapterMaterialBackgroundBinding> {
        public MaterialActorBean mBean;

        public BgHolder(CreativeItemAdapterMaterialBackgroundBinding viewBinding) {
            super(viewBinding);
            // Rounds the row's corners to 4 dp.
            CreativeScreenUtils.clipViewCornerByDp(viewBinding.getRoot(), 4);
            mBinding.tvName.setVisibility(View.GONE);

        }

        public void bindData(MaterialActorBean data) {
            mBean = data;
            mBinding.setData(mBean);
            // Uses the first URL, so a bean with an empty URL list would throw here.
            String imageUrl = mBean.getUrl().get(0);
            CreativeGlideUtils.load(CreativeBaseMaterialUtils.getInstance().getMaterialPath(imageUrl), mBinding.ivAnim);
            // Selection works as in actor rows, but no property callback is registered, so
            // background rows never animate.
            mBinding.clBg.setOnClickListener(v -> {
                if (!mBean.isSelected()) {
                    mBean.setSelected(true);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            mBinding.ivChoose.setOnClickListener(v -> {
                mBean.setSelected(false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

            mBinding.executePendingBindings();
        }


    }

    /**
     * Keeps the typed data binding for a row, so subclasses reach their views without casts.
     */
    public abstract class BaseViewHolder<T extends ViewDataBinding> extends RecyclerView.ViewHolder {
        public T mBinding;

        public BaseViewHolder(T viewBinding) {
            super(viewBinding.getRoot());
            mBinding = viewBinding;
        }

        public T getBinding() {
            return mBinding;
        }
    }
}
