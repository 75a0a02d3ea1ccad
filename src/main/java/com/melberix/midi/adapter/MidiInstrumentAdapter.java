/*
 * Shows the instrument choices as a selectable RecyclerView list, one row per MidiInstrumentInfo,
 * highlighting the row at currentPosition. Each bind restyles the row fully because holders are
 * recycled. The selected row plays its Lottie animation once isInit is cleared and doAnimate is
 * on; otherwise it shows the static preview. Unselected rows always show the preview with
 * animation stopped. A click turns animation back on and passes the row's current position to the
 * listener, while setCurrentPosition stores the selection and rebinds all rows so the highlight
 * moves.
 */
package com.melberix.midi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.melberix.midi.R;
import com.melberix.midi.bean.MidiInstrumentInfo;
import com.melberix.midi.lisenter.RecyclerItemListener;
import com.melberix.midi.util.MidiConfigManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class MidiInstrumentAdapter extends RecyclerView.Adapter<MidiInstrumentAdapter.InstrumentHolder> {

        /**
         * Highlighted row; set it through setCurrentPosition so the list is redrawn.
         */
        public  int currentPosition = 0;

        /**
         * Starts true so the selection shown when the list first appears is drawn as a still
         * preview; the first bind of the selected row through the static branch clears it.
         */
        public boolean isInit = true;

           /**
            * Fixed at construction; chooses the pad or phone row layout.
            */
           public final boolean isPad= MidiConfigManager.INSTANCE.isPad();

        public void setCurrentPosition(int position) {
            this.currentPosition = position;
            notifyDataSetChanged();
        }

        public RecyclerItemListener onItemClickListener;


        public Context context;
        public List<MidiInstrumentInfo> mDatas;

        /**
         * When false, a rebind of the selected row shows its preview instead of animating; each
         * click sets it to true again.
         */
        public boolean doAnimate = true;


        public MidiInstrumentAdapter(Context context,List<MidiInstrumentInfo> mDatas, RecyclerItemListener onItemClickListener ) {
            this.onItemClickListener = onItemClickListener;
            this.context = context;
            this.mDatas = mDatas;

        }

        @Override
        public InstrumentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view =  LayoutInflater.from(parent.getContext())
                    .inflate(  isPad?R.layout.midi_item_instrument_pad  :  R.layout.midi_item_instrument, parent, false);
            return new InstrumentHolder(view);
        }

        @Override
        public void onBindViewHolder(InstrumentHolder holder, int position) {
            MidiInstrumentInfo item = mDatas.get(position);
            holder.tvName.setText(context.getResources().getString(item.getNameResourseId()));
            if (position == currentPosition) {
                // The animation name goes straight to setAnimation with no empty check and no
                // repeat count, and this adapter never changes the image's visibility.
                if(!isInit && doAnimate){
                    // Clears the preview drawable before the animation is loaded.
                    holder.imageView.setImageResource(0);
                    holder.imageView.setAnimation(item.getAnimationName());
                    holder.imageView.setProgress(0);
                    holder.imageView.playAnimation();
                }else{
                    holder.imageView.cancelAnimation();
                    holder.imageView.setProgress(0);
                    holder.imageView.setImageResource(item.getPreviewResId());
                    isInit = false;
                }
                holder.root.setBackgroundResource( R.drawable.midi_bg_4_5d27a1);
                holder.tvName.setTextColor(Color.parseColor("#FFFFFFFF"));
            } else {
                // Stops any animation left on a recycled holder and rewinds it to its first frame
                // before showing the preview.
                holder.imageView.cancelAnimation();
                holder.imageView.setProgress(0);
                holder.imageView.setImageResource(item.getPreviewResId());
                holder.root.setBackgroundResource( R.drawable.midi_bg_4_665d27a1);
                holder.tvName.setTextColor(Color.parseColor("#FF7D6DB0"));
            }
            // The listener sits on the whole item view. The holder's position is read at click
            // time, so it reflects moves since binding, and it may be RecyclerView.NO_POSITION
            // while a layout is pending.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    doAnimate = true;
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(holder.getAdapterPosition());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });


        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        public static class InstrumentHolder extends RecyclerView.ViewHolder {
            public View root;
            public LottieAnimationView imageView;
            public TextView tvName;

            public InstrumentHolder(View itemView) {
                super(itemView);
                root = itemView.findViewById(R.id.root);
                tvName = itemView.findViewById(R.id.tv);
                imageView = itemView.findViewById(R.id.iv);

            }
        }

        public int getCurrentPosition() {
            return currentPosition;
        }

        /**
         * Turning it off makes the next rebind of the selected row show its preview; a click turns
         * it on again.
         */
        public void setDoAnimate(boolean doAnimate){
            this.doAnimate = doAnimate;
        }

    }
