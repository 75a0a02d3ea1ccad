/*
 * Lists uploadable audio items, showing each file's size in MB and greying out files at or above a
 * 5 MB limit. A row click passes the bean to the ItemClickListener only when the file is under the
 * limit. Otherwise a short toast shows the size-limit message and the listener is not called. The
 * Context given at construction supplies colours and strings. setData swaps the whole list and
 * redraws every row.
 */
package com.melberix.creativecenter.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melberix.creativecenter.R;
import com.melberix.creativecenter.bean.MaterialUploadBean;
import com.melberix.creativecenter.databinding.CreativeItemAdapterMaterialUplaodBinding;
import com.melberix.creativecenter.utils.CreativeToastUtil;
import com.melberix.creativestore.utils.CreativeStringUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class MaterialUploadAdapter extends RecyclerView.Adapter<MaterialUploadAdapter.ViewHolder> {

  /**
   * Backing list read by getItemCount and onBindViewHolder; setData replaces this reference.
   */
  public List<MaterialUploadBean> mData;
  public ItemClickListener listener;
  public Context mContext;

  public MaterialUploadAdapter(List<MaterialUploadBean> data, Context context) {
    mData = data;
    mContext = context;
  }


  @Override
  public MaterialUploadAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
      int viewType) {
    CreativeItemAdapterMaterialUplaodBinding binding = DataBindingUtil
        .inflate(LayoutInflater.from(parent.getContext()),
            R.layout.creative_item_adapter_material_uplaod,
            parent, false);
    return new MaterialUploadAdapter.ViewHolder<>(binding);
  }

  @Override
  public void onBindViewHolder(
      MaterialUploadAdapter.ViewHolder holder,
      int position) {
    CreativeItemAdapterMaterialUplaodBinding binding = (CreativeItemAdapterMaterialUplaodBinding) holder
        .getBinding();
    MaterialUploadBean target = mData.get(position);
    binding.setData(target);
    // audioSize is a boxed Long; its byte count is formatted by CreativeStringUtil.byteToMB for
    // the size label.
    binding.tvSizeUpload.setText(CreativeStringUtil.byteToMB(target.audioSize.longValue()));
    // files of 5 MB and more cannot be uploaded
    if (target.audioSize < 5242880L) {
      // 5242880 is 5 × 1024 × 1024 bytes, so a file of exactly 5242880 bytes already gets the
      // disabled icon and colour.
      binding.ivAudio.setImageResource(R.drawable.creative_icon_audio_enable);
      binding.tvSizeUpload
          .setTextColor(mContext.getResources().getColor(R.color.sketch_white));
    } else {
      binding.ivAudio.setImageResource(R.drawable.creative_icon_audio_unable);
      binding.tvSizeUpload
          .setTextColor(mContext.getResources().getColor(R.color.creative_text_upload_unable));
    }
    binding.getRoot().setOnClickListener(view -> {
      // The same limit is tested again on click, so a disabled row never reaches the listener and
      // only shows the toast.
      if (target.audioSize < 5242880L) {
        if (listener != null) {
          listener.onAudioClick(target);
        }
      } else {
        CreativeToastUtil
            .showDefaultShortToast(mContext,
                mContext.getString(R.string.creative_nemo_limit_size));
      }
      SensorsDataAutoTrackHelper.trackViewOnClick(view);
    });

  }

  @Override
  public int getItemCount() {
    return mData.size();
  }

  /**
   * Replaces the list reference and redraws every row, since no per-item change information is
   * available.
   */
  public void setData(List<MaterialUploadBean> list) {
    mData = list;
    notifyDataSetChanged();
  }

  public interface ItemClickListener {

    void onAudioClick(MaterialUploadBean bean);

  }

  public void setOnItemClickListener(ItemClickListener listener) {
    this.listener = listener;
  }

  public static class ViewHolder<T extends ViewDataBinding> extends RecyclerView.ViewHolder {

    public T mBinding;

    public ViewHolder(T binding) {
      super(binding.getRoot());
      mBinding = binding;
    }

    public T getBinding() {
      return mBinding;
    }
  }
}
