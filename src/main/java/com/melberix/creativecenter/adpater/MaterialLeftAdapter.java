/*
 * Binds a list of MaterialLeftBean rows through data binding. Each row is marked as selected from
 * its bean's isSelect flag, and a bottom spacer shows only under the last row. A row click only
 * reports the row's position to the OnItemChoose listener. Changing the selection is a separate
 * call to setSelection, which clears the previously flagged bean, flags the new one and redraws
 * the list. lastSelection mirrors which bean holds isSelect, so resetSelection must run after the
 * flags are changed elsewhere, or setSelection will clear the wrong bean.
 */
package com.melberix.creativecenter.adpater;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melberix.creativecenter.R;
import com.melberix.creativecenter.bean.MaterialLeftBean;
import com.melberix.creativecenter.databinding.CreativeItemAdapterMaterialLeftBinding;
import com.melberix.creativecenter.utils.CreateConfigManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class MaterialLeftAdapter extends RecyclerView.Adapter<MaterialLeftAdapter.ViewHolder> {

  public List<MaterialLeftBean> left;
  /**
   * Index of the bean currently flagged isSelect, or -1 when none; setSelection keeps it in step
   * and resetSelection rebuilds it from the beans.
   */
  public int lastSelection = -1;
  public OnItemChoose listener;

  public MaterialLeftAdapter(List<MaterialLeftBean> left) {
    this.left = left;
  }

  @Override
  public MaterialLeftAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
      int viewType) {
    CreativeItemAdapterMaterialLeftBinding binding = DataBindingUtil
        .inflate(LayoutInflater.from(parent.getContext()),
            R.layout.creative_item_adapter_material_left, parent, false);
    return new MaterialLeftAdapter.ViewHolder<>(binding);
  }

  @Override
  public void onBindViewHolder(
      MaterialLeftAdapter.ViewHolder holder,
      int position) {
    CreativeItemAdapterMaterialLeftBinding binding = (CreativeItemAdapterMaterialLeftBinding) holder
        .getBinding();
    MaterialLeftBean target = left.get(position);
    binding.setData(target);
    binding.setIsPadMode(CreateConfigManager.getInstance().isPad);
    binding.setIsFirst(position == 0);
    binding.executePendingBindings();
    binding.tvName.setSelected(target.isSelect);
    binding.ivIcon.setSelected(target.isSelect);
    // With four items only position 3 shows spBottom; views are recycled, so the other branch must
    // hide the spacer again.
    if (left != null && left.size() - 1 == position) {
      binding.spBottom.setVisibility(View.VISIBLE);
    } else {
      binding.spBottom.setVisibility(View.GONE);
    }
    // The lambda captures the bind-time position; the notifyDataSetChanged in setSelection rebinds
    // every row, which refreshes these listeners.
    binding.getRoot().setOnClickListener(view -> {
      if (listener != null) {
        listener.onChoose(position);
      }
      SensorsDataAutoTrackHelper.trackViewOnClick(view);
    });
  }

  @Override
  public int getItemCount() {
    return left.size();
  }

  /**
   * If several beans are flagged, the highest index wins; if none is flagged, the value stays -1.
   */
  public void resetSelection() {
    lastSelection = -1;
    for (int i = 0; i < left.size(); i++) {
      if (left.get(i).isSelect) {
        lastSelection = i;
      }
    }
  }

  public void setSelection(int position) {
    if (left == null) {
      return;
    }
    // The argument is one above the list index, so setSelection(3) flags index 2; a value that
    // lands past the end is ignored.
    position--;
    if (position >= left.size()) {
      return;
    }
    if (lastSelection == position) {
      return;
    }
    if (lastSelection != -1) {
      left.get(lastSelection).isSelect = false;
    }
    lastSelection = position;
    left.get(position).isSelect = true;
    notifyDataSetChanged();

  }

  public void setOnItemClickListener(OnItemChoose listener) {
    this.listener = listener;
  }

  public class ViewHolder<T extends ViewDataBinding> extends RecyclerView.ViewHolder {

    public T mBinding;

    public ViewHolder(T binding) {
      super(binding.getRoot());
      mBinding = binding;
    }

    public T getBinding() {
      return mBinding;
    }
  }

  public interface OnItemChoose {

    void onChoose(int i);
  }
}
