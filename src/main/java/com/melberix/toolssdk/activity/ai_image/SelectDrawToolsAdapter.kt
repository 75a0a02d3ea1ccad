/*
 * Binds a mixed list of draw-tool and color entries for a RecyclerView, choosing the row kind from
 * each model's type. Tool rows slide their image sideways unless selected, and color rows paint a
 * circle and show or hide the iv_select view. A tap changes the shared select flags in dataList,
 * refreshes the rows that changed and reports the choice through itemSelectListener.
 */
package com.melberix.toolssdk.activity.ai_image

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.melberix.toolssdk.R
import com.melberix.toolssdk.image_selector.utils.DisplayUtils
import com.melberix.toolssdk.view.simplecolor.CircleColorView
import com.yuyh.easyadapter.recyclerview.EasyRVAdapter
import com.yuyh.easyadapter.recyclerview.EasyRVHolder

class SelectDrawToolsAdapter(
    context: Context,
    private val dataList: List<SelectDrawToolsModel>
) : EasyRVAdapter<SelectDrawToolsModel>(
    context,
    dataList,
    R.layout.toolsdk_item_select_draw_tool, R.layout.toolsdk_item_select_draw_color
) {

    /**
     * Pixel offset for an unselected tool image, converted once from 31 dp using the adapter's
     * context.
     */
    private val unSelectedMarginRight = DisplayUtils.dip2px(mContext, 31f)

    interface ItemSelectListener {
        fun onDrawToolSelected(drawToolType: Int, selectedPos: Int)
        fun onColorSelected(color: Int)
    }

    /**
     * Optional. When it is null, taps still update the selection but report nothing.
     */
    var itemSelectListener: ItemSelectListener? = null

    override fun onBindData(
        holder: EasyRVHolder?, position: Int, item: SelectDrawToolsModel
    ) {

        val itemViewType = getItemViewType(position)

        if (itemViewType == 0) {
            item.imageRes?.let { imageRes ->
                holder?.setImageResource(R.id.imageV, imageRes)
            }
            val imageView = if (holder == null) {
                null
            } else {
                holder.getView<View>(R.id.imageV) as ImageView
            }
            // A selected tool sits at its resting place, and any other tool is pushed right by
            // unSelectedMarginRight; for example, 31 dp at density 2 gives about 62 px.
            if (item.select) {
                imageView?.translationX = 0f
            } else {
                imageView?.translationX = unSelectedMarginRight.toFloat()
            }
        } else {
            val circleColorView: CircleColorView? = if (holder == null) {
                null
            } else {
                holder.getView<View>(R.id.circle_color_view) as CircleColorView
            }

            // A null color leaves whatever color the view already holds.
            item.color?.let { color ->
                circleColorView?.color = color
            }
            holder?.setVisible(R.id.iv_select, item.select)
        }
        holder?.itemView?.setOnClickListener {
            // Tapping the entry that is already selected changes nothing and fires no callback.
            if (item.select) return@setOnClickListener
            // Only one draw tool (positions 0..1) and one color (positions 2..) can be selected at a time
            dataList.forEachIndexed { index, model ->
                if (model.select) {
                    // The groups are split by position rather than by type: indices 0 and 1 form
                    // one group, and index 2 onward forms the other.
                    if (index <= 1 && position <= 1) {
                        model.select = false
                        notifyItemChanged(index)
                    } else if (index >= 2 && position >= 2) {
                        model.select = false
                        notifyItemChanged(index)
                    }
                }
            }
            // The tapped item is marked only after the others are cleared, so it ends up the only
            // selected entry in its group.
            item.select = true
            notifyItemChanged(position)
            if (item.type == 1) {
                itemSelectListener?.onDrawToolSelected(item.type, position)
            } else {
                // -1 is passed when the entry carries no color.
                itemSelectListener?.onColorSelected(item.color ?: -1)
            }
        }
    }

    /**
     * Maps type 1 to view type 0 (tool row) and every other type to 1 (color row); onBindData
     * branches on the same value.
     */
    override fun getItemViewType(position: Int): Int {
        val item = dataList[position]
        return if (item.type == 1) 0 else 1
    }
}
