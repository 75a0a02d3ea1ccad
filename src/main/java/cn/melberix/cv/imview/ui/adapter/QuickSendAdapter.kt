/*
 * Shows quick-reply chips from TeacherResponse.QuickReply items, using the v2 row layout when
 * imViewType is NEW and the older layout otherwise. convert sets the abbreviation text and, only
 * for the NEW style, switches between a help style for type 2 and a normal style for any other
 * type. Tapping a row passes the item to the listener set through setItemClickListener.
 */
package cn.melberix.cv.imview.ui.adapter

import android.graphics.Typeface
import androidx.core.content.ContextCompat
import cn.melberix.cv.imview.R
import cn.melberix.cv.imview.entity.IMViewType
import cn.melberix.cv.imview.http.model.TeacherResponse
import cn.melberix.cv.imview.util.click
import cn.melberix.cv.imview.util.dimen
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melberix.shapeableui.shape.CvShapeFrameLayout
import com.melberix.shapeableui.shape.CvShapeTextView

/**
 * 描述：新Chat UI使用控件：快速发送
 */
class QuickSendAdapter(private val imViewType: IMViewType) :
    BaseQuickAdapter<TeacherResponse.QuickReply, BaseViewHolder>(
        if (imViewType == IMViewType.NEW) {
            R.layout.im_view_item_quick_send_v2
        } else {
            R.layout.im_view_item_quick_send
        }
    ) {
    // This stays null until setItemClickListener is called, and the safe call drops taps that come
    // before then.
    private var listener: ItemClickListener? = null

    override fun convert(holder: BaseViewHolder, item: TeacherResponse.QuickReply) {
        val tvQuickSend = holder.itemView.findViewById<CvShapeTextView>(R.id.tv_quick_send)
        val sflQuickSend = holder.itemView.findViewById<CvShapeFrameLayout>(R.id.sfl_quick_send)
        tvQuickSend.text = item.abbreviation

        // Both layouts need tv_quick_send, because it is used directly. The style switch applies
        // only to the NEW layout.
        if (imViewType == IMViewType.NEW) {
            when (item.type) {
                // Every other type is reset on purpose: a recycled holder may still have the help
                // icon, bold text and minimum width from an earlier bind.
                2 -> applyNeedHelpStyle(sflQuickSend, tvQuickSend)
                else -> resetNormalStyle(sflQuickSend, tvQuickSend)
            }
        }

        //点击事件处理
        holder.itemView.click { listener?.itemClickListener(item) }
    }

    //添加点击事件
    fun setItemClickListener(listener: ItemClickListener) {
        this.listener = listener
    }

    /**
     * 求助样式
     */
    private fun applyNeedHelpStyle(sflQuickSend: CvShapeFrameLayout, tvQuickSend: CvShapeTextView) {
        val iconSize = context.dimen(R.dimen.im_ic_need_help_orange_size)
        // setCompoundDrawables draws with the drawable's existing bounds, so without setBounds the
        // icon would have zero size.
        val helpIcon = ContextCompat.getDrawable(context, R.drawable.im_ic_need_help_orange)?.apply {
            setBounds(0, 0, iconSize, iconSize)
        }
        tvQuickSend.setCompoundDrawables(helpIcon, null, null, null)
        tvQuickSend.setTypeface(null, Typeface.BOLD)
        sflQuickSend.minimumWidth = context.dimen(R.dimen.im_quick_send_help_width)
    }

    /**
     * 处理复用效应，重置样式
     */
    private fun resetNormalStyle(sflQuickSend: CvShapeFrameLayout, tvQuickSend: CvShapeTextView) {
        tvQuickSend.setCompoundDrawables(null, null, null, null)
        tvQuickSend.setTypeface(null, Typeface.NORMAL)
        // Zero removes the help-style minimum width, so the chip goes back to sizing to its
        // content.
        sflQuickSend.minimumWidth = 0
    }

}
