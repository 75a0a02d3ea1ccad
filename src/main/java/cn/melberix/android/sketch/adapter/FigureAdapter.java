/*
 * Shows each figure from the SparseArray as a square icon and adds that figure when its icon is
 * tapped. Items are fetched with the position as the key, so keys are expected to run from 0 to
 * size() - 1. Only item 0 carries a selected state, tracked in firstSelected and applied both at
 * bind time and, on click, to its attached view.
 */
package cn.melberix.android.sketch.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.melberix.android.sketch.MelberixSketch;
import cn.melberix.android.sketch.utils.UiUtil;
import cn.melberix.android.sketch.view.figure.IFigure;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * figure adapter
 */
public class FigureAdapter extends RecyclerView.Adapter<FigureAdapter.Holder> {
    public SparseArray<IFigure> iFigureSparseArray;

    public int itemWitdh;
    public int padding = 0;

    /**
     * Whether item 0 is shown as selected; true only after clicking position 0.
     */
    private boolean firstSelected = false;

    public FigureAdapter(SparseArray<IFigure> iFigureSparseArray, Context context) {
        // Icons are 28 dp square, or 40 dp with 5 dp padding on tablets.
        itemWitdh = UiUtil.dp2px(context, 28);
        if (MelberixSketch.instance().isPad) {
            itemWitdh = UiUtil.dp2px(context, 40);
            padding = UiUtil.dp2px(context, 5);
        }
        this.iFigureSparseArray = iFigureSparseArray;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(itemWitdh, itemWitdh);
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(params);
        return new Holder(imageView);
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        ImageView mImageView = (ImageView) holder.itemView;
        mImageView.setPadding(padding, padding, padding, padding);
        mImageView.setSelected(position == 0 && firstSelected);
        mImageView.setImageResource(iFigureSparseArray.get(position).getRes());
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Taps that UiUtil.isFastClick(500) flags are only tracked and otherwise ignored,
                // so no figure is added.
                if (UiUtil.isFastClick(500)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The view of item 0, if attached, is looked up by adapter position. Its selected
                // state is true only after clicking position 0.
                firstSelected = position == 0;
                // The item view is a direct child of the RecyclerView, so its parent can be cast
                // to look up item 0.
                RecyclerView parent = (RecyclerView) v.getParent();
                RecyclerView.ViewHolder firstHolder = parent.findViewHolderForAdapterPosition(0);
                if (firstHolder != null) {
                    firstHolder.itemView.setSelected(firstSelected);
                }
                // Uses the position captured at bind time, not the current adapter position.
                iFigureSparseArray.get(position).addFigure();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return iFigureSparseArray.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }
}
