/*
 * Binds saved works into list rows with load-more support, and lets one row at a time switch into
 * a delete-confirm state. switchDeleteStatus stores that row's adapter position, which includes
 * headers, in delChooseIndex. It then refreshes the old and new rows. convert compares each
 * holder's adapterPosition with delChooseIndex to swap the normal buttons for the delete group.
 */
package com.melberix.lunar.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melberix.live.R
import com.melberix.lunar.bean.KNWorkBean
import com.melberix.lunar.util.GlideUtils
import com.melberix.lunar.util.PadUtil
import com.prinetia.xzz.utils.DateFormats

/**
 * 作品Item
 */
class KNWorksAdapter(layoutResId: Int, data: MutableList<KNWorkBean>?) :
    BaseQuickAdapter<KNWorkBean, BaseViewHolder>(layoutResId, data), LoadMoreModule {
    init {
        // These ids are the child views whose clicks reach the adapter's child click listener.
        addChildClickViewIds(R.id.alter, R.id.reedit, R.id.submit, R.id.view_code, R.id.delete, R.id.delete_item, R.id.delete_cancel)
    }

    /**
     * -1 means that no row is in the delete state.
     */
    var delChooseIndex: Int = -1

    /**
     * delChooseIndex 为包含header的index
     */
    fun switchDeleteStatus(index: Int) {
        // Example: data index 2 with one header gives position 3; -1 passes through unchanged and
        // clears the state.
        val position = if (index != -1) index + headerLayoutCount else index
        val beforeIndex = delChooseIndex
        delChooseIndex = position
        // The previous row is refreshed so it loses the delete look, and the new row is refreshed
        // so it gains it.
        if (beforeIndex != -1)
            notifyItemChanged(beforeIndex)
        if (delChooseIndex != -1)
            notifyItemChanged(delChooseIndex)
    }

    fun resetDeleteStatus() {
        // No notify happens here, so a row already drawn in the delete state keeps that look until
        // it is bound again.
        delChooseIndex = -1
    }

    override fun convert(holder: BaseViewHolder, item: KNWorkBean) {
        holder.setText(R.id.tv_title, item?.workName)
        //更新日期，截取到分钟
        val updateTime =
            item?.updateTime?.let { DateFormats.formatYmdHmsS(it * 1000).substring(0, 16) }
        holder.setText(cn.melberix.cv.imview.R.id.tv_time, updateTime)

        // Type 2 shows face_icon and can show submit. view_code is never shown: no fragment serves it.
        val works = item?.workSourceType == 2
        holder.setVisible(R.id.face_icon, works)

        // adapterPosition counts headers, the same way the stored value does.
        val showDel = delChooseIndex == holder.adapterPosition
        holder.setVisible(cn.melberix.cv.imview.R.id.tv_time, !showDel)

        // Pads round all cover corners by pad_dp_10; other devices round only the left side by
        // dp_10.
        if (PadUtil.isPad(context)) {
            GlideUtils.loadConerCenterCrop(
                item?.previewUrl,
                holder.getView<ImageView>(R.id.img_cover),
                holder.itemView.context.resources.getDimensionPixelSize(R.dimen.pad_dp_10)
            )
        } else {
            GlideUtils.loadConerCenterRoundLeft(
                item?.previewUrl,
                holder.getView<ImageView>(R.id.img_cover),
                holder.itemView.context.resources.getDimensionPixelSize(R.dimen.dp_10)
            )
        }
        //重新编辑
        holder.setGone(R.id.reedit, showDel)
        //提交作品
        holder.setGone(R.id.submit, !(!showDel && works && item?.isSubmit != true))
        holder.setGone(R.id.view_code, true)
        holder.setGone(R.id.delete, showDel)
        //删除状态下显示的区域
        holder.setGone(R.id.group_del, !showDel)
        holder.setGone(R.id.alter, showDel)
        //图片区域
        holder.setGone(R.id.img_cover, showDel)
    }
}
