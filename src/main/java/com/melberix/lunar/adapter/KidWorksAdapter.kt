/*
 * Binds each kid's work to a list row and sends row taps to the Callback given through
 * setItemOperateCallback, with paging from LoadMoreModule. One piece of shared state,
 * delChooseIndex, decides how each row looks: every row shows its action views except the chosen
 * row, which shows the normal_container group in their place. Taps on iv_rename, the row,
 * del_cancel and del_ok move or clear that index and ask for rebinds, so convert runs again for
 * each affected row and redraws it.
 */
package com.melberix.lunar.adapter

import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.Group

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melberix.live.R
import com.melberix.lunar.MainApplication
import com.melberix.lunar.bean.KidsListBean
import com.melberix.lunar.util.GlideUtils
import com.melberix.lunar.util.PadUtil
import com.melberix.lunar.util.ScreenUtils
import com.prinetia.xzz.utils.DateFormats

class KidWorksAdapter :
    BaseQuickAdapter<KidsListBean, BaseViewHolder>, LoadMoreModule {
    /**
     * Null until setItemOperateCallback is called, and every tap handler uses a safe call, so taps
     * before then reach no one.
     */
    private var callback: Callback? = null

    constructor(layoutResId: Int, data: MutableList<KidsListBean>?) : super(layoutResId, data)

    interface Callback {
        fun enter(bean: KidsListBean, position: Int)
        fun submit(bean: KidsListBean, position: Int)
        fun rename(bean: KidsListBean, position: Int)
        fun share(bean: KidsListBean, position: Int)
        fun del(bean: KidsListBean, position: Int)
    }

    // Position of the item showing the delete confirmation, -1 if none
    private var delChooseIndex: Int = -1

    fun setItemOperateCallback(callback: Callback?) {
        this.callback = callback
    }

    override fun convert(holder: BaseViewHolder, bean: KidsListBean) {
        fun gone() = View.GONE
        fun visible() = View.VISIBLE

        // A name longer than 8 characters keeps its first 8 and gains "...", so a 10-character
        // name shows as 11 characters; a shorter or null name passes through unchanged.
        val workName = bean?.workName.let {
            if ((it?.length ?: 0) > 8) {
                "${it?.subSequence(0, 8)}..."
            } else {
                it
            }
        }
        holder.setText(R.id.tv_title, workName)
        // updateTime is multiplied by 1000 before formatting, so it is read as seconds; only the
        // first 16 characters of the formatted text are shown.
        holder.setText(
            R.id.tv_time,
            bean?.updateTime?.let { DateFormats.formatYmdHmsS(it * 1000).substring(0, 16) })
        val autoTag = bean?.workSourceType == 2
        val designerVisible = delChooseIndex != (holder.adapterPosition)

        holder.getView<View>(R.id.iv_auto_tag)?.visibility = if (autoTag) {
            visible()
        } else {
            gone()
        }

        holder.getView<View>(R.id.tv_time)?.visibility = if (designerVisible) {
            visible()
        } else {
            gone()
        }

        holder.getView<ImageView>(R.id.iv_cover)?.visibility = if (designerVisible) {
            visible()
        } else {
            gone()
        }
        holder.getView<ImageView>(R.id.iv_more)?.visibility = if (designerVisible) {
            visible()
        } else {
            gone()
        }

        // On a phone the cover gets left corners rounded by 8dp in pixels; on a pad it is
        // centre-cropped with the pad_dp_10 size.
        if (!PadUtil.isPad(MainApplication.context)){
            GlideUtils.loadConerCenterRoundLeft(
                bean?.previewUrl, holder.getView<ImageView>(R.id.iv_cover), ScreenUtils.dp2px(8F)
            )
        } else {
            GlideUtils.loadConerCenterCrop(
                bean?.previewUrl, holder.getView<ImageView>(R.id.iv_cover), holder.itemView.context.resources.getDimensionPixelSize(R.dimen.pad_dp_10)
            )
        }

        // Read once per bind and captured by every handler below, so they report the position the
        // row had when last bound.
        val position = holder.adapterPosition
        holder.getView<View>(R.id.iv_more)?.setOnClickListener {
            bean?.let { it1 ->
                callback?.rename(it1, position)
            }
        }
        // Needs all three: not the chosen row, workSourceType 2, and isSubmit not true, so a null
        // isSubmit still shows the button.
        holder.getView<View>(R.id.tv_submit)?.visibility = if (designerVisible && autoTag && bean?.isSubmit != true) {
            visible()
        } else {
            gone()
        }
        holder.getView<View>(R.id.tv_submit)?.setOnClickListener {
            bean?.let { it1 ->
                callback?.submit(it1, position)
            }
        }
        holder.getView<View>(R.id.tv_share)?.visibility = if ((!bean?.shareUrl.isNullOrBlank()) && designerVisible) {
            visible()
        } else {
            gone()
        }
        holder.getView<View>(R.id.tv_share)?.setOnClickListener {
            bean?.let { it1 ->
                callback?.share(it1, position)
            }
        }

        holder.getView<View>(R.id.iv_rename)?.visibility = if (designerVisible && !autoTag) {
            visible()
        } else {
            gone()
        }

        // Makes this row the chosen one, rebinds the previously chosen row to restore it, then
        // rebinds this row to show its confirmation views.
        holder.getView<View>(R.id.iv_rename)?.setOnClickListener {
            val lastIndex = delChooseIndex
            delChooseIndex = position
            if (lastIndex != -1) {
                notifyItemChanged(lastIndex)
            }
            notifyItemChanged(delChooseIndex)
        }
        // Clears the choice and rebinds a confirming row to its normal state.
        holder.itemView.setOnClickListener {
            val lastIndex = delChooseIndex
            delChooseIndex = -1
            if (lastIndex != -1) {
                notifyItemChanged(lastIndex)
            }
            bean?.let { it1 ->
                callback?.enter(it1, position)
            }
        }
        holder.getView<View>(R.id.del_cancel)?.setOnClickListener {
            delChooseIndex = -1
            notifyItemChanged(position)
        }
        // Clears the choice after the callback; the adapter requests no rebind here.
        holder.getView<View>(R.id.del_ok)?.setOnClickListener {
            bean?.let { it1 ->
                callback?.del(it1, position)
                delChooseIndex = -1
            }
        }
        // The reverse of the action views: this group shows only on the chosen row.
        holder.getView<Group>(R.id.normal_container)?.visibility =
            if (!designerVisible) {
                visible()
            } else {
                gone()
            }
    }


}
