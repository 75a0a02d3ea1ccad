/*
 * Debug list of strings, with a 1-based number beside each value and alternating background
 * colours. isCenter picks centred or start-aligned values with matching padding. On tablets the
 * row height is set to 32dp. Changing isCenter through setCenter takes effect only when rows are
 * bound again.
 */
package com.melberix.creativecenter.adpater;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melberix.creativecenter.R;
import com.melberix.creativecenter.utils.CreateConfigManager;
import com.melberix.creativecenter.utils.CreativeScreenUtils;

import java.util.List;

/**
 * Description:调试 列表
 */


public class CreateDebugListAdapter extends RecyclerView.Adapter<CreateDebugListAdapter.BaseViewHolder> {
    public Context context;
    public List<String> datas;
    /**
     * Read on every bind; the caller must refresh the list for a change to show.
     */
    public boolean isCenter = false;

    public CreateDebugListAdapter(Context context, List<String> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder;
        View view = LayoutInflater.from(context).inflate(R.layout.creative_item_debug_list, parent, false);
        baseViewHolder = new BaseViewHolder(view);
        return baseViewHolder;
    }

    public void setCenter(boolean center) {
        isCenter = center;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        initSize(holder);

        // The number shown is 1-based, so position 0 shows "1".
        holder.tvIndex.setText((position + 1) + "");
        holder.tvValue.setText(datas.get(position));

        // Even positions (shown as 1, 3, 5...) use the first colour and odd positions use the
        // second, which gives a striped list.
        if (position % 2 == 0) {
            holder.root.setBackgroundColor(Color.parseColor("#39126B"));
        } else {
            holder.root.setBackgroundColor(Color.parseColor("#4B1B88"));
        }
        // Centred values get 36dp padding on both sides; start-aligned values get 36dp on the left
        // and 7dp on the right.
        if (isCenter) {
            holder.tvValue.setGravity(Gravity.CENTER);
            holder.tvValue.setPadding(CreativeScreenUtils.dp2px(holder.itemView.getContext(), 36), 0, CreativeScreenUtils.dp2px(holder.itemView.getContext(), 36), 0);
        } else {
            holder.tvValue.setGravity(Gravity.START);
            holder.tvValue.setPadding(CreativeScreenUtils.dp2px(holder.itemView.getContext(), 36), 0, CreativeScreenUtils.dp2px(holder.itemView.getContext(), 7), 0);
        }
    }

    public final void initSize(BaseViewHolder holder) {
        // Only tablets get a fixed 32dp row height; on other devices the layout's own height
        // applies.
        if (CreateConfigManager.getInstance().isPad) {
            holder.root.getLayoutParams().height= CreativeScreenUtils.dp2px(context, 32f);
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout root;
        public TextView tvIndex;
        public TextView tvValue;

        public BaseViewHolder(View itemView) {
            super(itemView);

            tvIndex = (TextView) itemView.findViewById(R.id.tv_index);
            tvValue = (TextView) itemView.findViewById(R.id.tv_value);
            root = (FrameLayout) itemView.findViewById(R.id.root);
        }
    }
}
