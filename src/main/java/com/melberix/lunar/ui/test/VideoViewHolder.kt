/*
 * Holds the views of one video row, looked up once from the item layout, and stores itself as the
 * item view's tag so code holding only the view can reach the holder.
 */
package com.melberix.lunar.ui.test

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.melberix.live.R

class VideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Set by VideoAdapter on each bind.
     */
    var curPostion = 0
    var mIvMute = itemView.findViewById<ImageView>(R.id.iv_mute)
    val mPlayerContainer = itemView.findViewById<FrameLayout>(R.id.player_container)
    val mPrepareView = itemView.findViewById<IndexPrepareView>(R.id.iv_play)
    // the thumbnail lives inside the prepare view
    val mThumb = mPrepareView.findViewById<ImageView>(R.id.iv_cover)
    val mItemRoot = itemView.findViewById<ConstraintLayout>(R.id.con_laytout)

    init {
        itemView.setTag(this)
    }

}
