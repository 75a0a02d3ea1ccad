/*
 * Renders the header entry of the kids list. It matches only items flagged isHeader. When bound,
 * it sets a fixed background and title. A click opens KidsActivity with a URL from string
 * resources, but only while a network connection is available.
 */
package com.melberix.lunar.delegates

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.melberix.lunar.MainApplication
import com.melberix.lunar.R
import com.melberix.lunar.bean.KidsListBean
import com.melberix.lunar.ui.KidsActivity
import com.melberix.lunar.util.PadUtil
import com.melberix.lunar.util.ToastUtil
import com.prinetia.xzz.adapter.rv.delegate.ItemViewDelegate
import com.prinetia.xzz.adapter.rv.holder.RVBaseViewHolder
import com.prinetia.xzz.utils.NetworkHelper

class CreateKidsDelegate : ItemViewDelegate<KidsListBean> {
    override fun getItemViewLayoutId(): Int {
        // The pad check uses the application context rather than a view context.
        return if (PadUtil.isPad(MainApplication.context)) {
            2131559287
        } else {
            2131559285
        }
    }

    override fun getItemView(context: Context?): View? {
        return null
    }

    override fun isForViewType(t: MutableList<KidsListBean>?, position: Int): Boolean {
        // A null list or an item whose isHeader is not true is not matched.
        return t?.get(position)?.isHeader == true
    }

    override fun convert(holder: RVBaseViewHolder?, t: MutableList<KidsListBean>?, position: Int) {
        holder?.let {
            it.getView<FrameLayout>(R.id.FKBg)?.setBackgroundResource(2131231388)
        }
        holder?.let { it.getView<TextView>(R.id.FKTitle)?.setText(R.string.create_kids_title) }
        holder?.let {
            val itemView = it.itemView
            itemView?.setOnClickListener { v ->
                if (!NetworkHelper.isConnect(itemView.context)) {
                    ToastUtil.showNetErrorToast(itemView.context)
                    return@setOnClickListener
                }
                KidsActivity.start(v.context, itemView.context.getString(R.string.create_kids_url))
            }
        }
    }
}
