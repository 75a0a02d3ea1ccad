/*
 * Backs a colour grid whose items are inflated from item_color_selector and sized from the screen
 * height passed in through setScreenHeight. An entry equal to -999 shows a type icon over a fixed
 * list background instead of a colour, and colorType chooses the icon. Every other entry fills the
 * item with its colour and, when it is at selectPosition, shows a check mark, with a separate mark
 * for white. Clicks go to one shared listener that reads the item position from the root view's
 * tag, and setSelectPosition rebinds all items to move the mark.
 */
package cn.melberix.android.sketch.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.melberix.android.sketch.R;

import java.util.ArrayList;

/**
 * <p>
 * 颜色选择器的adapter
 * 包括一个添加自定义颜色的item和其他的具体固定颜色的item
 */


public class ColorSelectAdapter extends RecyclerView.Adapter<ColorSelectAdapter.ViewHolder> {

    public Context context;

    /**
     * 颜色列表
     */
    public ArrayList<Integer> colorList;

    /**
     * 设置颜色选择器监听
     */
    public View.OnClickListener colorSelecListener;

    /**
     * 当前选择的颜色位置
     */
    public int selectPosition = 0;
    /**
     * Placeholder until setScreenHeight is called; item sizes are computed from it on each bind,
     * so it should be set before the first bind.
     */
    public int screenHeight = -100;
    /**
     * 4000 selects the nor icon for -999 entries; setColorType with any other value switches to
     * the act icon at the next bind.
     */
    public int colorType = 4000;


    /**
     * 基本颜色的adapter的初始化的时候进行基本颜色的初始化
     *
     * @param context
     * @param colorHint
     */
    public ColorSelectAdapter(Context context, ArrayList<Integer> colorHint) {
        // Keeps the caller's list itself, not a copy, so changes to it appear once the adapter is
        // notified.
        this.context = context;
        this.colorList = colorHint;
    }

    /**
     * 设置屏幕的分辨率高度
     *
     * @param screenHeight
     */
    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    @Override
    public int getItemCount() {
        return colorList.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * 设置颜色选择器点击事件
     *
     * @param listener
     */
    public void setColorSelecListener(View.OnClickListener listener) {
        colorSelecListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_color_selector, parent, false);
        return new ViewHolder(view);
    }

    /**
     * 设置操作的类型 是笔触 还是背景
     *
     * @param type
     */
    public void setColorType(int type) {
        colorType = type;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The root is a square of 7.5% of the screen height and the type icon a square of 5%: for
        // a height of 2000, 150 px and 100 px.
        holder.rlRoot.getLayoutParams().width = (int) (0.075 * screenHeight);
        holder.rlRoot.getLayoutParams().height = (int) (0.075 * screenHeight);
        holder.rlRoot.getLayoutParams().width = (int) (0.075 * screenHeight);
        holder.rlRoot.getLayoutParams().height = (int) (0.075 * screenHeight);
        holder.tvColorType.getLayoutParams().width = (int) (0.05 * screenHeight);
        holder.tvColorType.getLayoutParams().height = (int) (0.05 * screenHeight);
        // The tag carries the position so the shared listener can tell which item was tapped; when
        // no listener is set, neither the tag nor a listener is applied.
        if (colorSelecListener != null) {
            holder.rlRoot.setTag(position);
            holder.rlRoot.setOnClickListener(colorSelecListener);
        }
        // The Integer entry is unboxed for the comparison, so -999 matches by value.
        if (colorList.get(position) == -999) {
            holder.tvColorType.setVisibility(View.VISIBLE);
            if (colorType == 4000) {
                holder.tvColorType.setBackgroundResource(R.mipmap.icn_text_bg_nor);
            } else {
                holder.tvColorType.setBackgroundResource(R.mipmap.icn_text_bg_act);
            }
            holder.tvColorSelectWhite.setVisibility(View.GONE);
            holder.tvColorSelect.setVisibility(View.GONE);
            holder.rlRoot.setBackgroundColor(context.getResources().getColor(R.color.sketch_color_list_back));
        } else {
            holder.tvColorType.setVisibility(View.GONE);
            holder.rlRoot.setBackgroundColor(colorList.get(position));

            if (selectPosition == position) {
                // White gets its own selected mark, so both marks are toggled here to keep only
                // one visible.
                if (colorList.get(position) == Color.WHITE) {
                    holder.tvColorSelect.setVisibility(View.GONE);
                    holder.tvColorSelectWhite.setVisibility(View.VISIBLE);
                } else {
                    holder.tvColorSelect.setVisibility(View.VISIBLE);
                    holder.tvColorSelectWhite.setVisibility(View.GONE);
                }
            } else {
                // Unselected items hide both marks, clearing any left on a recycled view.
                holder.tvColorSelectWhite.setVisibility(View.GONE);
                holder.tvColorSelect.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 设置颜色的角标
     *
     * @param position
     */
    public void setSelectPosition(int position) {
        // Rebinds every item because both the old and the new selected positions need their marks
        // updated.
        selectPosition = position;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * 根节点
         */
        public RelativeLayout rlRoot;

        /**
         * 选择结果的个状态
         */
        public TextView tvColorSelect;

        public TextView tvColorSelectWhite;
        /**
         * 选择颜色的类型 和颜色类型相关
         */
        public TextView tvColorType;


        public ViewHolder(View itemView) {
            super(itemView);
            rlRoot = itemView.findViewById(R.id.rl_root);
            tvColorSelect = itemView.findViewById(R.id.tv_color_select);
            tvColorSelectWhite = itemView.findViewById(R.id.tv_color_select_white);
            tvColorType = itemView.findViewById(R.id.tv_color_type);
        }
    }
}
