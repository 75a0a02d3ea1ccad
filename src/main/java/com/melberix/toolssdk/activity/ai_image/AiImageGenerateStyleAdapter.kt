/*
 * Binds style entries into a list, showing each entry's image through Glide, its title and a
 * selection background that is visible only while the entry's select flag is set. Clicking an
 * unselected entry hands it to itemClickListener along with a callback. Only when that callback
 * reports true does the adapter clear every selected flag, refresh those rows and mark the clicked
 * entry. Clicking an already selected entry only records the click for tracking.
 */
package com.melberix.toolssdk.activity.ai_image

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.melberix.toolssdk.R
import com.melberix.toolssdk.image_selector.utils.DisplayUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.yuyh.easyadapter.recyclerview.EasyRVAdapter
import com.yuyh.easyadapter.recyclerview.EasyRVHolder

class AiImageGenerateStyleAdapter(context: Context, val dataList: MutableList<AiImageGenerateStyleModel>) :
    EasyRVAdapter<AiImageGenerateStyleModel>(context, dataList, R.layout.toolsdk_item_ai_image_generate_style) {

    /**
     * Optional; while it is null, clicks on unselected entries never change the selection.
     */
    var itemClickListener: ItemClickListener? = null

    override fun onBindData(viewHolder: EasyRVHolder, position: Int, item: AiImageGenerateStyleModel) {
        viewHolder.setVisible(R.id.bg_select_v, item.select)
        DisplayUtils.clipViewCornerByDp(viewHolder.getView(R.id.fl_content), 12)
        // The listener is set again on every bind and captures this bind's item and position.
        viewHolder.itemView.setOnClickListener { v ->
            if (item.select) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                return@setOnClickListener
            }

            // The selection changes only if the listener invokes clickFinish with true; passing
            // false or never calling it leaves every flag unchanged, and the callback may run
            // later than the click.
            itemClickListener?.onItemClickListener(item) { status ->
                if (status) {
                    // Adapter positions are offset by one from the data list indices
                    dataList.forEachIndexed { index, model ->
                        if (model.select) {
                            model.select = false
                            notifyItemChanged(index + 1)
                        }
                    }
                    item.select = true
                    notifyItemChanged(position + 1)
                }
            }
            // The click is tracked whatever the listener decides; a synchronous true callback
            // updates the selection before this runs.
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        (viewHolder.getView(R.id.imageV) as ImageView).run {
            Glide.with(mContext)
                .load(item.imageUrl)
                .into(this)
        }

        viewHolder.setText(R.id.textV, item.title)
    }

    /**
     * Implementers decide whether a style may be chosen and report the result through clickFinish.
     */
    interface ItemClickListener {
        fun onItemClickListener(dataModel: AiImageGenerateStyleModel?, clickFinish: (status: Boolean) -> Unit)
    }
}
