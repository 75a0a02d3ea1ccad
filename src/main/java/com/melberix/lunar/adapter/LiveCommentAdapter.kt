/*
 * Shows labels as toggleable chips. setData copies the items into the adapter's own list and
 * redraws. Each tap flips an item's enable flag, restyles the chip and calls the callback, and
 * getTags reads back the labels whose flag is on. Only references are copied, so toggling changes
 * the same LabelBean objects the caller passed in.
 */
package com.melberix.lunar.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.melberix.live.R
import com.melberix.lunar.bean.LabelBean
import com.melberix.lunar.componentbase.tools.click

class LiveCommentAdapter(
    private val callback: () -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var datas = ArrayList<LabelBean>()
    /**
     * Read only when a holder is created, so holders built before a later setClickEnable call keep
     * the earlier value.
     */
    private var clickEnable: Boolean = true

    fun setData(list: ArrayList<LabelBean>) {
        datas.clear()
        datas.addAll(list)
        notifyDataSetChanged()
    }

    fun setClickEnable(clickEnable: Boolean) {
        this.clickEnable = clickEnable
    }

    /**
     * Reflects taps made so far, because the tap handler writes enable on the stored items.
     */
    fun getTags(): List<String> {
        return datas.filter { it.enable }.map { "${it.label}" }
    }

    class FunctionViewHolder(
        itemView: View,
        val callback: () -> Unit,
        private val clickEnable:Boolean
    ) :
        RecyclerView.ViewHolder(itemView) {
        val tv_comment: TextView = itemView.findViewById(R.id.tv_comment)

        fun bind(item: LabelBean) {
            with(itemView) {
                tv_comment.text = item.label
                if(item.enable){
                    tv_comment.background = context.getDrawable(R.drawable.bg_round16_ffbf00_line)
                    tv_comment.setTextColor(Color.parseColor("#ffbf00"))
                }else{
                    tv_comment.background = context.getDrawable(R.drawable.bg_round16_66646d)
                    tv_comment.setTextColor(Color.parseColor("#6C667F"))
                }
                // With clicks off, bind registers no handler. With clicks on, the handler restyles
                // the chip at once rather than waiting for a rebind, then calls the callback.
                if(clickEnable){
                    click {
                        item.enable = !item.enable
                        if(item.enable){
                            tv_comment.background = context.getDrawable(R.drawable.bg_round16_ffbf00_line)
                            tv_comment.setTextColor(Color.parseColor("#ffbf00"))
                        }else{
                            tv_comment.background = context.getDrawable(R.drawable.bg_round16_66646d)
                            tv_comment.setTextColor(Color.parseColor("#6C667F"))
                        }
                        callback()
                    }
                }
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_live_comment, parent, false)
        return FunctionViewHolder(view,callback,clickEnable)
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only builds FunctionViewHolder.
        val functionViewHolder = holder as FunctionViewHolder
        val item = datas[position]
        functionViewHolder.bind(item)
    }
}
