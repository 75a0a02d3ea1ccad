/*
 * Displays a list of colour ints as square CircleColorView circles and keeps at most one selected
 * index, with -1 meaning none. A tap only stores the tapped position and rebinds every item. The
 * listener is called from onBindViewHolder when the selected position is bound, so setSelectIndex,
 * and scrolling the selected item back into view, notify it as well.
 */
package cn.melberix.android.sketch.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.melberix.android.sketch.MelberixSketch;
import cn.melberix.android.sketch.listener.OnItemClickListener;
import cn.melberix.android.sketch.utils.UiUtil;
import cn.melberix.android.sketch.view.CircleColorView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择颜色的adapter
 */
public class ColorChooseAdapter extends RecyclerView.Adapter<ColorChooseAdapter.Holder> {
    public List<Integer> datas = new ArrayList<>();

    public int selectIndex = -1;

    public int itemSize;

    public OnItemClickListener listener;

    public Context mContext;
    public boolean showG;

    /**
     * Copies the given colours into its own list, so later changes to the caller's list are not
     * seen; a null list leaves the adapter empty.
     */
    public ColorChooseAdapter(List<Integer> colors, Context context, boolean showG, int itemSize) {
        this.showG = showG;
        this.mContext = context;
        this.itemSize = itemSize;
        if (colors == null) return;
        datas.clear();
        datas.addAll(colors);
    }

    public ColorChooseAdapter(List<Integer> colors, Context context) {
        // Defaults to showG true and an item size of 36 dp on tablets, 26 dp otherwise.
        this(colors, context, true,
                UiUtil.dp2px(context, MelberixSketch.instance().isPad ? 36 : 26));
    }

    public void updateColors(List<Integer> colors) {
        if (colors == null) return;
        datas.clear();
        datas.addAll(colors);
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(itemSize, itemSize);
        CircleColorView view = new CircleColorView(mContext, showG);
        view.setLayoutParams(params);

        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        Integer data = datas.get(position);
        holder.colorView.setColor(data);
        // Without showG, the first two positions get a separate unselected colour.
        if (!showG && position < 2) {
            holder.colorView.setUnselColor(0x1A8C77FF);
        }
        holder.colorView.setSelected(position == selectIndex);
        if (position == selectIndex) {
            if (listener != null)
                listener.onClick(holder.colorView, holder.getAdapterPosition());
        }
        holder.colorView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Rebinding all items clears the old selection and, through the bind above, fires
                // the listener for the new one.
                selectIndex = holder.getAdapterPosition();
                notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Keeps views with the special unselected colour apart from the others when recycling.
        return (!showG && position < 2) ? 1 : 0;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        notifyDataSetChanged();
    }

    public void reset() {
        // When nothing is selected the refresh is skipped.
        if (selectIndex == -1) return;
        selectIndex = -1;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public class Holder extends RecyclerView.ViewHolder {
        public CircleColorView colorView;

        public Holder(View itemView) {
            super(itemView);
            // The cast relies on onCreateViewHolder always creating a CircleColorView.
            colorView = (CircleColorView) itemView;
        }
    }
}
