/*
 * Supplies a fixed list of 22 piano-key items to a RecyclerView and reports taps on them.
 * onCreateViewHolder picks the phone or pad item layout and attaches one click listener per
 * holder, onBindViewHolder draws an item and stores it in the item view's tag, and the click
 * listener reads that tag back and passes the item to itemClickListener.
 */
package com.melberix.midi.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melberix.midi.R
import com.melberix.midi.util.MidiConfigManager

class MidiPianoAdapter : RecyclerView.Adapter<MidiPianoViewHolder>() {

    /**
     * Filled once in init and never changed, so getItemCount stays 22 and positions always map to
     * the same keys.
     */
    private val data = mutableListOf<PianoItem>()

    init {
        // Notes rise from 48 to 84. showLeft is false for the first item and wherever the previous
        // note is only one lower (53, 65, 77, 84). showRight is false for the last item and
        // wherever the next note is only one higher (52 then 53, 59 then 60).
        data.add(PianoItem(48, R.mipmap.midi_piano_low1, false, true))
        data.add(PianoItem(50, R.mipmap.midi_piano_low2, true, true))
        data.add(PianoItem(52, R.mipmap.midi_piano_low3, true, false))
        data.add(PianoItem(53, R.mipmap.midi_piano_low4, false, true))
        data.add(PianoItem(55, R.mipmap.midi_piano_low5, true, true))
        data.add(PianoItem(57, R.mipmap.midi_piano_low6, true, true))
        data.add(PianoItem(59, R.mipmap.midi_piano_low7, true, false))
        data.add(PianoItem(60, R.mipmap.midi_piano_middle1, false, true))
        data.add(PianoItem(62, R.mipmap.midi_piano_middle2, true, true))
        data.add(PianoItem(64, R.mipmap.midi_piano_middle3, true, false))
        data.add(PianoItem(65, R.mipmap.midi_piano_middle4, false, true))
        data.add(PianoItem(67, R.mipmap.midi_piano_middle5, true, true))
        data.add(PianoItem(69, R.mipmap.midi_piano_middle6, true, true))
        data.add(PianoItem(71, R.mipmap.midi_piano_middle7, true, false))
        data.add(PianoItem(72, R.mipmap.midi_piano_high1, false, true))
        data.add(PianoItem(74, R.mipmap.midi_piano_high2, true, true))
        data.add(PianoItem(76, R.mipmap.midi_piano_high3, true, false))
        data.add(PianoItem(77, R.mipmap.midi_piano_high4, false, true))
        data.add(PianoItem(79, R.mipmap.midi_piano_high5, true, true))
        data.add(PianoItem(81, R.mipmap.midi_piano_high6, true, true))
        data.add(PianoItem(83, R.mipmap.midi_piano_high7, true, false))
        data.add(PianoItem(84, R.mipmap.midi_piano_high11, false, false))
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MidiPianoViewHolder {
        // isPad is read when a holder is created, so changing it later affects only holders
        // created afterwards.
        val inflatedView = LayoutInflater.from(parent.context).run {
            inflate(
                if (MidiConfigManager.isPad) R.layout.midi_item_piano_pad else R.layout.midi_item_piano,
                parent,
                false
            )
        }

        val holder = MidiPianoViewHolder(inflatedView)

        holder.itemView.setOnClickListener {
            // The tag is set only in onBindViewHolder, so a tap on an unbound view finds no
            // PianoItem and does nothing, as it also does while itemClickListener is null.
            val item = if (inflatedView.tag !is PianoItem) null else inflatedView.tag as PianoItem
            item?.let {
                itemClickListener?.onItemClick(it, inflatedView)
                return@setOnClickListener
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: MidiPianoViewHolder, position: Int) {
        val item = data[position]
        holder.imageView.setImageResource(item.imgRes)
        holder.leftView.visibility = if (item.showLeft) View.VISIBLE else View.GONE
        holder.rightView.visibility = if (item.showRight) View.VISIBLE else View.GONE
        // The click listener set in onCreateViewHolder reads this tag, so it always reports the
        // item most recently bound to a recycled view.
        holder.itemView.tag = item
    }

    interface OnItemClickListener {
        fun onItemClick(item: PianoItem, view: View)
    }

    var itemClickListener: OnItemClickListener? = null
}
