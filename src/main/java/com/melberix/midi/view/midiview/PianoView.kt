package com.melberix.midi.view.midiview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melberix.midi.R
import com.melberix.midi.adapter.MidiPianoAdapter
import com.melberix.midi.adapter.PianoItem
import com.melberix.midi.util.MidiConfigManager

/**
 * The piano keyboard under the roll: a row of keys (MidiPianoAdapter) and a rest key. A key hands
 * its MIDI note to the listener; the rest key hands -1.
 */
class PianoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    interface OnPianoItemClick {
        fun onPianoItemClick(index: Int)
    }

    private var onPianoItemClick: OnPianoItemClick? = null

    init {
        LayoutInflater.from(context).inflate(
            if (MidiConfigManager.isPad) R.layout.midi_view_piano_pad else R.layout.midi_view_piano,
            this,
            true
        )
        val adapter = MidiPianoAdapter()
        adapter.itemClickListener = object : MidiPianoAdapter.OnItemClickListener {
            override fun onItemClick(item: PianoItem, view: View) {
                onPianoItemClick?.onPianoItemClick(item.note)
            }
        }
        findViewById<RecyclerView>(R.id.rv_piano).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            this.adapter = adapter
        }
        findViewById<View>(R.id.empty_note).setOnClickListener {
            onPianoItemClick?.onPianoItemClick(-1)
        }
    }

    fun setOnPianoItemClick(listener: OnPianoItemClick?) {
        onPianoItemClick = listener
    }
}
