/*
 * Binds a list of AssistantInfoBean rows to a RecyclerView, picking a tablet or phone row layout
 * and showing each collaborator's avatar, name, formatted update time, selection state and an
 * update dot. A tap on a row compares the app's bcmVersion with the row's bcmVersion. It then
 * either passes the row position to IAssistorInfoListener.onChoose or opens an upgrade popup that
 * cannot be dismissed. A tap on the delete icon goes to onDelete. The adapter only reads the list
 * it was given, so its owner must change that list and notify the adapter. hasUpdate and
 * hasSelected scan the same list for summary state.
 */
package com.melberix.creativecenter.vcs.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import cn.melberix.android.sketch.utils.UiUtil

import com.melberix.creativecenter.CreativeCenterUtils
import com.melberix.creativecenter.R
import com.melberix.creativecenter.pop.CreateCustomDialogPopOne
import com.melberix.creativecenter.utils.CreativeGlideUtils
import com.melberix.creativecenter.utils.CreativeTimeUtil
import com.melberix.creativecenter.utils.share.VCSAdapterManager
import com.melberix.creativecenter.vcs.bean.AssistantInfoBean
import com.melberix.creativecenter.vcs.listener.IAssistorInfoListener
import com.melberix.creativestore.CreativeStoreUtils
import com.melberix.creativestore.utils.CreativeStringUtil
import com.lanreza.commonui.xpopup.XPopup

class VSCAssistInfoAdapter(
    val ctx: Context, private val datas: List<AssistantInfoBean>, val mListener: IAssistorInfoListener
) : RecyclerView.Adapter<VSCAssistInfoAdapter.AssistInfoHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AssistInfoHolder {
        val isPad = CreativeStoreUtils.getInstance().ispad
        // Both layouts must contain every id that AssistInfoHolder looks up, because the holder's
        // fields are non-null and are assigned when the holder is constructed.
        val layoutId = if (isPad) R.layout.creative_item_assist_info_pad else R.layout.creative_item_assist_info
        return AssistInfoHolder(LayoutInflater.from(ctx).inflate(layoutId, parent, false))
    }

    override fun onBindViewHolder(holder: AssistInfoHolder, position: Int) {
        val bean = datas[position]
        // Every view is set on each bind, including the GONE case for the dot, so a recycled
        // holder carries nothing over from the row it showed before.
        holder.clRoot.isSelected = bean.isSelected
        CreativeGlideUtils.loadRound(bean.headUrl, holder.ivAvatar)
        holder.tvName.text = bean.userName
        holder.tvTime.text = CreativeTimeUtil.formatAssistTime(bean.updateTime, CreativeTimeUtil.TIME_SECOND)
        holder.dot.visibility = if (bean.hasUpdate) View.VISIBLE else View.GONE
        holder.itemView.setOnClickListener {
            // isFastClick drops repeated taps, so a quick double tap cannot fire onChoose twice or
            // stack two popups.
            if (UiUtil.isFastClick()) return@setOnClickListener
            val version = CreativeCenterUtils.getInstance().bcmVersion
            val compareVersion = CreativeStringUtil.compareVersion(version, bean.bcmVersion)
            // A compareVersion result below 1 (zero or negative) lets the row open. A result of 1
            // or more shows the upgrade popup instead.
            if (compareVersion < 1) {
                // The position is read from the holder at click time rather than captured in
                // onBindViewHolder, so it follows items inserted or removed after this bind.
                mListener.onChoose(holder.adapterPosition)
            } else {
                //这里说明客户端版本小于协作版本
                val customPop = CreateCustomDialogPopOne(ctx)
                customPop.leftBtnStr("取消")
                customPop.rightBtnStr("升级")
                customPop.titleStr("协作作品版本过高\n升级版本号才能打开作品")
                customPop.contentStr("")
                customPop.setLeftClickListener {
                    customPop.dismiss()
                }
                customPop.setRightClickListener {
                    VCSAdapterManager.mVersionAdapter
                }
                // Touch-outside and back-press dismissal are both turned off, so the popup can
                // only be closed through its buttons.
                XPopup.Builder(ctx).dismissOnTouchOutside(false).dismissOnBackPressed(false).asCustom(customPop).show()
            }
        }
        holder.ivDelete.setOnClickListener {
            if (UiUtil.isFastClick()) return@setOnClickListener
            mListener.onDelete(holder.adapterPosition)
        }
    }

    override fun getItemCount(): Int = datas.size

    /**
     * Returns true at the first row whose hasUpdate is set, and false for an empty list.
     */
    fun hasUpdate(): Boolean {
        datas.forEach {
            if (it.hasUpdate) {
                return true
            }
        }
        return false
    }

    /**
     * Uses the same scan as hasUpdate but checks isSelected. Any number of selected rows above
     * zero still just returns true.
     */
    fun hasSelected(): Boolean {
        datas.forEach {
            if (it.isSelected) {
                return true
            }
        }
        return false
    }

    class AssistInfoHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val clRoot: ConstraintLayout = view.findViewById(R.id.cl_root)
        val dot: View = view.findViewById(R.id.v_assist_indicator)
        val ivAvatar: ImageView = view.findViewById(R.id.iv_avatar)
        val tvName: TextView = view.findViewById(R.id.tv_name)
        val tvTime: TextView = view.findViewById(R.id.tv_time)
        val ivDelete: ImageView = view.findViewById(R.id.iv_delete)
    }
}
