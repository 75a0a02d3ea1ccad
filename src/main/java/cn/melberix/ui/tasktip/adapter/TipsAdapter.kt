/*
 * Supplies banner pages for a list of Tip items, showing each as an image or a video.
 * getItemViewType maps materialType to a view type. onCreateHolder builds a full-size TipImageView
 * or TipVideoView for that type. onBindView then passes the Tip to whichever view the holder
 * wraps, and video views also get the shared status callback.
 */
package cn.melberix.ui.tasktip.adapter

import android.content.Context
import android.view.ViewGroup
import cn.melberix.ui.tasktip.bean.Tip
import cn.melberix.ui.tasktip.core.TipViewHolder
import cn.melberix.ui.tasktip.widget.TipImageView
import cn.melberix.ui.tasktip.widget.TipVideoView
import com.youth.banner.adapter.BannerAdapter

class TipsAdapter(
    private val context: Context?,
    data: MutableList<Tip>,
    private val callback: TipVideoView.TipVideoStatusChangeCallback?
) : BannerAdapter<Tip, TipViewHolder<*>>(data) {

    // 0：图片，1：视频（materialType == 2）
    override fun getItemViewType(position: Int): Int {
        // A null Tip, or any materialType other than 2 (including null), falls back to the image
        // type 0.
        return if (getData(position)?.materialType == 2) {
            1
        } else {
            0
        }
    }

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): TipViewHolder<*>? {
        // Without a context no view can be built, so no holder is returned.
        if (context == null) return null

        val itemView = when (viewType) {
            0 -> {
                TipImageView(context)
            }
            else -> {
                // Any view type other than 0 gets a video view.
                TipVideoView(context)
            }
        }
        itemView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        return TipViewHolder(itemView)
    }

    override fun onBindView(
        holder: TipViewHolder<*>?,
        data: Tip?,
        position: Int,
        size: Int
    ) {
        if (holder == null) return
        when (val itemView = holder.itemView){
            is TipImageView->{
                itemView.setImage(data?.url)
            }
            is TipVideoView->{
                itemView.setData(data,callback)
            }
        }

    }

}
