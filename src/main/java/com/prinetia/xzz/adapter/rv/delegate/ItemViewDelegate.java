/*
 * Describes one RecyclerView item type: isForViewType decides whether it handles a position,
 * convert binds list data into the holder, and onCreateHolder is an optional no-op hook.
 */
package com.prinetia.xzz.adapter.rv.delegate;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.prinetia.xzz.adapter.rv.holder.RVBaseViewHolder;

import java.util.List;

public interface ItemViewDelegate<T> {

  View getItemView(Context context);

  /**
   *
   * @return The resource level of an interface's layout definition.
   */
  int getItemViewLayoutId();

  default void onCreateHolder(@NonNull RVBaseViewHolder holder){}

  boolean isForViewType(List<T> data, int position);

  void convert(RVBaseViewHolder holder, List<T> data,  int position);
}
