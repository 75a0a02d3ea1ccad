/*
 * Binds a list of preview images into a recycler list, marking one position as current and dimming
 * the images that are not selected. A click on a different position updates selectIndex, tells the
 * listener, and redraws every row so the marker moves. A click on the current position only
 * records the analytics click.
 */
package com.melberix.toolssdk.image_selector.adapter

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.melberix.toolssdk.R
import com.melberix.toolssdk.image_selector.ISNav
import com.melberix.toolssdk.image_selector.bean.PreviewImage
import com.melberix.toolssdk.image_selector.utils.DisplayUtils
import com.melberix.toolssdk.view.indicator.buildins.UIUtil
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.yuyh.easyadapter.recyclerview.EasyRVAdapter
import com.yuyh.easyadapter.recyclerview.EasyRVHolder

class ImagePreviewAdapter(context: Context, list: MutableList<PreviewImage>) :
    EasyRVAdapter<PreviewImage>(context, list, R.layout.toolsdk_item_img_preview) {

    /**
     * Position whose vSelected marker is shown; at 0 the first row is marked until a click changes
     * it.
     */
    var selectIndex = 0
    interface OnItemClickListener  {
        fun onItemClick(position: Int, image: PreviewImage)
    }

    private var onItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(itemClickListener: OnItemClickListener?) {
        onItemClickListener = itemClickListener
    }

    var dp12 = UIUtil.dip2px(mContext, 12.0)
    override fun onBindData(viewHolder: EasyRVHolder, position: Int, item: PreviewImage) {
        val imageView = viewHolder.getView<ImageView>(R.id.ivImage)
        ISNav.getInstance()
            .displayImage(mContext, item.path, imageView)
        DisplayUtils.clipViewCornerByDp(viewHolder.getView<View>(R.id.LayoutImage) as FrameLayout?, 12)
        val vSelected = viewHolder.getView<View>(R.id.vSelected)
        if (selectIndex == position) {
            vSelected.visibility = View.VISIBLE
        } else {
            vSelected.visibility = View.GONE
        }
        // The selected flag only sets opacity, 1.0 when selected and 0.2 otherwise, independent of
        // selectIndex.
        if (item.selected) {
            imageView.alpha = 1.0f
        } else {
            imageView.alpha = 0.2f
        }

        viewHolder.setOnItemViewClickListener {
            if (selectIndex == position) {
                SensorsDataAutoTrackHelper.trackViewOnClick(it);
                return@setOnItemViewClickListener
            }
            selectIndex = position
            onItemClickListener?.onItemClick(position, item)
            // A full refresh is needed because both the old and the new current rows must rebind
            // their markers.
            notifyDataSetChanged()
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
        }
    }
}
