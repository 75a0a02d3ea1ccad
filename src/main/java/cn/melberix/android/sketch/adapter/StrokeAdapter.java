/*
 * Lists stroke styles from a SparseArray as inflated rows and shows a status view on the row at
 * selPos. A tap on another row applies that stroke through its own scrawl paint, moves selPos and
 * rebinds every row so the marker follows.
 */
package cn.melberix.android.sketch.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.utils.UiUtil;
import cn.melberix.android.sketch.view.strokes.IStroke;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class StrokeAdapter extends RecyclerView.Adapter<StrokeAdapter.Holder> {
    /**
     * Rows are read by index with valueAt, so they follow the array's ascending key order, not the
     * key values.
     */
    public SparseArray<IStroke> iStrokeSparseArray;
    /**
     * An index into the array, not a key; 0 marks the first row as selected before any tap.
     */
    public int selPos = 0;

    public StrokeAdapter(SparseArray<IStroke> iStrokeSparseArray, Context ct) {
        this.iStrokeSparseArray = iStrokeSparseArray;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stroke_style, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.iv_type.setImageResource(iStrokeSparseArray.valueAt(position).getRes());
        holder.iv_status.setVisibility(position == selPos ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Fast repeat taps and taps on the already selected row are ignored but still
                // reported to analytics.
                if (UiUtil.isFastClick(500)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                if (selPos == position) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                IStroke mutilpeStroke = iStrokeSparseArray.valueAt(position);
                mutilpeStroke.getScrawlPaint().changeStroke(mutilpeStroke);
                selPos = position;
                // A full refresh rebinds both the old and the new selected row, hiding one marker
                // and showing the other.
                notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public int getItemCount() {
        return iStrokeSparseArray.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public ImageView iv_type;
        public View iv_status;

        public Holder(@NonNull View itemView) {
            super(itemView);
            iv_type = itemView.findViewById(R.id.iv_type);
            iv_status = itemView.findViewById(R.id.iv_status);
        }
    }
}
