/*
 * Feeds a RecyclerView of video rows from a nullable list of strings, inflating each row and
 * wiring its click handlers once per holder in onCreateViewHolder. Because holders are reused, the
 * click handlers read the current position from a tag that onBindViewHolder writes on the item
 * root. They then pass that position and its list entry to mOnItemChildClickListener. Mute clicks
 * go to mOnItemMuteClickListener, and every bound mute icon is collected in muteViews with its
 * selection set from the activity's isMute.
 */
package com.melberix.lunar.ui.test

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.melberix.live.R

class VideoAdapter(private var list: List<String>?, private var activity: TestVideoActivity) :
    RecyclerView.Adapter<VideoViewHolder>() {

    var mOnItemChildClickListener: ((Int, String) -> Unit)? = null
    var mOnItemMuteClickListener: (() -> Unit)? = null

    /**
     * A set, so rebinding a recycled holder does not add the same icon twice.
     */
    val muteViews = mutableSetOf<ImageView>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_video_layout, parent, false)
        val holder = VideoViewHolder(itemView)
        holder.mItemRoot.setOnClickListener {
            // The tag holds the last bound position, so a reused holder reports its current row
            // rather than the one it was created for.
            val position = holder.mItemRoot.getTag(R.id.tv_user_name) as Int
            mOnItemChildClickListener?.invoke(position, list?.get(position)?:"")
        }
        holder.mPrepareView.setOnClickListener {
            val position = holder.mItemRoot.getTag(R.id.tv_user_name) as Int
            mOnItemChildClickListener?.invoke(position, list?.get(position)?:"")
        }
        holder.mIvMute.setOnClickListener {
            mOnItemMuteClickListener?.invoke()
        }
        return holder
    }

    override fun getItemCount(): Int {
        // A null list shows no rows.
        return list?.size ?: 0
    }

    override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
        Glide.with(holder.mThumb.context).load(R.mipmap.bfq_lunar_pic).placeholder(android.R.color.darker_gray).into(holder.mThumb)
        holder.curPostion = position
        holder.mItemRoot.setTag(R.id.tv_user_name, position)
        muteViews.add(holder.mIvMute)
        holder.mIvMute.isSelected = activity.isMute
    }
}
