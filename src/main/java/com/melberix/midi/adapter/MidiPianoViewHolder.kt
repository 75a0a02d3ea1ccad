/*
 * Looks up the image and the left and right side views once per inflated item layout, so each bind
 * only sets them.
 */
package com.melberix.midi.adapter

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.melberix.midi.R

class MidiPianoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val imageView: ImageView = view.findViewById(R.id.img)
    val leftView: View = view.findViewById(R.id.left)
    val rightView: View = view.findViewById(R.id.right)
}
