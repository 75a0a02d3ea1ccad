/*
 * A paged list of works in which at most one row at a time enters a delete-confirmation state.
 * delChooseIndex holds that row's adapter position, counting headers. convert compares it with
 * each holder's bindingAdapterPosition to hide time, read, edit and share, and to show group_del.
 * switchDeleteStatus refreshes both the old row and the new one; resetDeleteStatus only clears the
 * index.
 */
package com.melberix.lunar.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melberix.live.R
import com.melberix.lunar.bean.KNWorkBean
import com.prinetia.xzz.utils.DateFormats

class CppWorksAdapter(data: MutableList<KNWorkBean>?,layoutId:Int) :
    BaseQuickAdapter<KNWorkBean, BaseViewHolder>(layoutId,data), LoadMoreModule {

    init {
        addChildClickViewIds(R.id.iv_del,R.id.tv_read,R.id.tv_submit,R.id.iv_edit,R.id.iv_share,R.id.tv_cancel,R.id.tv_confirm)
    }

    private var delChooseIndex = -1

    /**
     * 绑定数据
     */
    override fun convert(holder: BaseViewHolder, item: KNWorkBean) {
        val headerPosition = (delChooseIndex == holder.bindingAdapterPosition)
        with(holder) {
            setText(R.id.tv_title,item?.workName)
            // updateTime is treated as seconds and multiplied by 1000, and only the first 16
            // characters of the formatted text are shown.
            setText(cn.melberix.cv.imview.R.id.tv_time, item?.updateTime?.let {
                DateFormats.formatYmdHmsS(it.toLong() * 1000).substring(0, 16)
            })
            // A workSourceType of 2 shows the source label and hides delete and edit. It allows
            // submit unless the work is already submitted.
            val makeOk = item?.workSourceType == 2
            setVisible(R.id.tv_source_type,makeOk)
            setVisible(cn.melberix.cv.imview.R.id.tv_time, !headerPosition)

            if(makeOk){
                setGone(R.id.iv_del, true)
            }else{
                val ivDel = getViewOrNull<View>(R.id.iv_del)
                ivDel?.visibility = if(headerPosition) View.INVISIBLE else View.VISIBLE
            }

            setGone(R.id.tv_read,headerPosition)
            setGone(R.id.tv_submit,(headerPosition || !makeOk)||item?.isSubmit==true)

            setGone(R.id.iv_edit,(headerPosition || makeOk))
            setGone(R.id.iv_share,headerPosition)
            // 只在删除状态下显示
            setGone(R.id.group_del,!headerPosition)
        }

    }

    fun switchDeleteStatus(index: Int) {
        // index counts data items. headerLayoutCount is added so that it matches
        // bindingAdapterPosition, and -1 means no row; for example, one header and index 2 store
        // 3.
        val pos = if(index==-1){
            index
        }else{
            headerLayoutCount + index
        }
        val loIndex = delChooseIndex
        delChooseIndex = pos

        if (loIndex != -1) {
            notifyItemChanged(loIndex)
        }
        if (delChooseIndex != -1) {
            notifyItemChanged(delChooseIndex)
        }
    }

    fun resetDeleteStatus() {
        delChooseIndex = -1
    }

}
