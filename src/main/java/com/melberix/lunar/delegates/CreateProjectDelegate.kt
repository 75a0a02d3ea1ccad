/*
 * Supplies the create-now entry for the works list. It claims items that are CreateData with
 * isAddProject set and inflates a pad or phone layout chosen from the application context. On
 * click it sends a stat event and then opens the work-style dialog.
 */
package com.melberix.lunar.delegates

import android.content.Context
import android.view.View
import com.melberix.live.R
import com.melberix.lunar.MainApplication
import com.melberix.lunar.bean.CreateData
import com.melberix.lunar.dialog.nemo.NemoDialogHelper
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.PadUtil
import com.prinetia.xzz.adapter.rv.delegate.ItemViewDelegate
import com.prinetia.xzz.adapter.rv.holder.RVBaseViewHolder

/**
 * 立即创建条目代理
 */
class CreateProjectDelegate : ItemViewDelegate<Any> {

    override fun getItemViewLayoutId(): Int {
        return if (PadUtil.isPad(MainApplication.context))
            R.layout.item_create_program_pad else R.layout.item_create_program
    }

    override fun isForViewType(item: MutableList<Any>?, position: Int): Boolean {
        return item?.let { (it[position] as? CreateData)?.isAddProject == true } ?: true
    }

    /**
     * Returns null because the row is inflated from the layout id above.
     */
    override fun getItemView(context: Context): View? {
        return null
    }

    override fun convert(holder: RVBaseViewHolder?, dataList: List<Any>?, position: Int) {
        // Each bind sets the click listener again, replacing the previous one.
        holder?.itemView?.setOnClickListener {
            CmHelper.sendClickEvent(it.context, "我的作品", "点击立即创作")
            NemoDialogHelper.showNemoWorkStyleDialog(it.context)
        }
    }
}
