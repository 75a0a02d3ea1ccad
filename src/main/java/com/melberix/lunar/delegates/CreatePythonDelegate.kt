/*
 * Supplies the create-now entry for the Python works list and claims PythonDB items marked as
 * header. It shares its layout with the project entry, so convert restyles it with the Python
 * cover background and the create-now text. A click sends two stat events and then starts
 * PythonActivity, tagged with the works source, only when the network is connected.
 */
package com.melberix.lunar.delegates

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.melberix.live.R
import com.melberix.lunar.MainApplication
import com.melberix.lunar.activity.PythonActivity
import com.melberix.lunar.bean.PythonEntryBean
import com.melberix.lunar.download.resourcedb.PythonDB
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.PadUtil
import com.melberix.lunar.util.ToastUtil
import com.prinetia.xzz.adapter.rv.delegate.ItemViewDelegate
import com.prinetia.xzz.adapter.rv.holder.RVBaseViewHolder
import com.prinetia.xzz.utils.NetworkHelper

/**
 * 创建Python条目代理
 */
class CreatePythonDelegate : ItemViewDelegate<Any> {

    override fun getItemViewLayoutId(): Int {
        return if (PadUtil.isPad(MainApplication.context))
            R.layout.item_create_program_pad else R.layout.item_create_program
    }

    override fun isForViewType(item: MutableList<Any>?, position: Int): Boolean {
        // A PythonDB with isHeader false, or an element of any other type, is not claimed.
        return item?.let { (it[position] as? PythonDB)?.isHeader == true } ?: true
    }

    override fun getItemView(context: Context): View? {
        return null
    }

    override fun convert(holder: RVBaseViewHolder?, dataList: List<Any>?, position: Int) {
        holder?.getView<FrameLayout>(R.id.iv_cover)?.setBackgroundResource(R.drawable.bg_python_normal)
        holder?.getView<TextView>(R.id.tv_desc)?.setText(R.string.create_now)
        holder?.itemView?.setOnClickListener {
            // Both stat events fire before the network check, so they are sent even when the
            // offline toast stops the launch.
            CmHelper.sendClickEvent(it.context, "我的作品", "点击立即创作Python")
            CmHelper.sendMinePyCreate(it.context)
            if (!NetworkHelper.isConnect(holder.itemView.context)) {
                ToastUtil.showNetErrorToast(holder.itemView.context)
                return@setOnClickListener
            }
            PythonActivity.start(
                it.context,
                PythonEntryBean(work_source = "我的作品")
            )
        }
    }
}
