/*
 * Shows the accompaniment choices as a selectable RecyclerView list, one row per
 * MidiAccompanyInfo, with the row at currentPosition highlighted. Each bind restyles the row from
 * scratch because holders are recycled. The selected row either plays its Lottie animation or
 * shows its static preview, and every other row shows the preview with animation stopped. The
 * first row is a placeholder whose image is hidden in favor of viewNone. A click turns animation
 * back on and passes the row's position to the listener. setCurrentPosition stores the new
 * selection and rebinds every row, which moves the highlight.
 */
package com.melberix.midi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.melberix.midi.R;
import com.melberix.midi.bean.MidiAccompanyInfo;
import com.melberix.midi.lisenter.RecyclerItemListener;
import com.melberix.midi.util.MidiConfigManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class MidiAccompanyAdapter extends RecyclerView.Adapter<MidiAccompanyAdapter.AccompanyHolder> {

       /**
        * Index of the highlighted row; assigning it directly does not redraw, while
        * setCurrentPosition does.
        */
       public  int currentPosition = 0;

        /**
         * Starts true so the selection shown when the list first appears gets its still preview;
         * the first bind of the selected row through the static branch clears it.
         */
        public boolean isInit =true;



       /**
        * Read once when the adapter is built; picks the pad or phone row layout.
        */
       public final boolean isPad= MidiConfigManager.INSTANCE.isPad();

        public void setCurrentPosition(int position) {
            this.currentPosition = position;
            notifyDataSetChanged();
        }

        public RecyclerItemListener onItemClickListener;


        public Context context;
        public List<MidiAccompanyInfo> mdatas;

        /**
         * Cleared by setDoAnimate(false) so the next rebind of the selected row shows its preview;
         * every click sets it back to true.
         */
        public boolean doAnimate = true;

        public MidiAccompanyAdapter(Context context,List<MidiAccompanyInfo> mdatas, RecyclerItemListener onItemClickListener ) {
            this.onItemClickListener = onItemClickListener;
            this.context = context;
            this.mdatas = mdatas;
        }

        @Override
        public AccompanyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the view itself; the parent is
            // passed only so the layout params resolve.
            View view =  LayoutInflater.from(parent.getContext())
                    .inflate(isPad?R.layout.midi_item_accompany_pad:R.layout.midi_item_accompany, parent, false);
            return new AccompanyHolder(view);
        }

        public void setDoAnimate(boolean doAnimate){
            this.doAnimate = doAnimate;
        }

        @Override
        public void onBindViewHolder(AccompanyHolder holder, int position) {
            MidiAccompanyInfo item = mdatas.get(position);
            holder.tvName.setText(context.getResources().getString(item.getNameResourceId()));
            // Visibility is set on every bind because a recycled holder may still carry another
            // row's state. Row 0 stays without an image even when selected, since nothing below
            // makes the image visible again.
            if(position==0){
                holder.imageView.setVisibility(View.GONE);
                holder.imageView.setProgress(0);
                holder.imageView.cancelAnimation();
                holder.viewNone.setVisibility(View.VISIBLE);
            }else {
                holder.viewNone.setVisibility(View.GONE);
                holder.imageView.setVisibility(View.VISIBLE);
            }
            if (position == currentPosition) {
                // Example: once isInit is cleared, a tap on row 2 followed by
                // setCurrentPosition(2) makes row 2 take this branch and animate, while the old
                // row falls to the unselected branch.
                if(!isInit && doAnimate){
                    holder.imageView.setImageResource(0);
                    if(!TextUtils.isEmpty(item.getAnimationName())){
                        holder.imageView.setImageResource(0);
                        holder.imageView.setAnimation(item.getAnimationName());
                        // Plays once and then repeats four more times.
                        holder.imageView.setRepeatCount(4);
                        holder.imageView.setProgress(0);
                        holder.imageView.playAnimation();
                    }else{
                        // With no animation name the selected row shows no image; the next bind
                        // shows it again for rows other than 0.
                        holder.imageView.setVisibility(View.GONE);
                    }


                }else{
                    holder.imageView.cancelAnimation();
                    holder.imageView.setProgress(0);
                    holder.imageView.setImageResource( item.getPreviewResId());
                    // From here on, the selected row animates unless doAnimate has been turned
                    // off.
                    isInit = false;
                }
                holder.root.setBackgroundResource( R.drawable.midi_bg_4_5d27a1);
                holder.tvName.setTextColor(Color.parseColor("#FFFFFFFF"));
            } else {
                holder.imageView.cancelAnimation();
                holder.imageView.setProgress(0);
                holder.imageView.setImageResource(item.getPreviewResId());
                holder.root.setBackgroundResource( R.drawable.midi_bg_4_665d27a1);
                holder.tvName.setTextColor(Color.parseColor("#FF7D6DB0"));
            }
            // A new listener is set on each bind. It reads the holder's position at click time, so
            // a row that moved since binding reports where it is now. That value may be
            // RecyclerView.NO_POSITION while a layout is pending.
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    doAnimate = true;
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(holder.getAdapterPosition());
                    }
                    // Reports the click to the Sensors Data auto-track helper after the listener
                    // has run.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });





        }

        @Override
        public int getItemCount() {
            return mdatas.size();
        }

        public int getCurrentPosition() {
            return currentPosition;
        }

        /**
         * Looks up the row's views once; viewNone is shown only in row 0.
         */
        public static class AccompanyHolder extends RecyclerView.ViewHolder {
            public View root;
            public LottieAnimationView imageView;
            public TextView tvName;
            public View viewNone;

            public AccompanyHolder(View itemView) {
                super(itemView);
                root = itemView.findViewById(R.id.root);
                tvName = itemView.findViewById(R.id.tv);
                imageView = itemView.findViewById(R.id.iv);
                viewNone = itemView.findViewById(R.id.v_none);

            }
        }
    }
