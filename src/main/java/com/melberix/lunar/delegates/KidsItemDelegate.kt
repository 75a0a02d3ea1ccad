/*
 * Binds each non-header KidsListBean row of a RecyclerView list, picking a pad or phone layout and
 * filling in title, time, preview image and the rename, submit, share and delete buttons. A single
 * delete-confirm position is shared by every row this delegate binds. The delete button stores its
 * row's position and asks the adapter to rebind both the old and the new row. While a row is bound
 * in that state, its normal controls are hidden and its confirm/cancel group is shown. Tapping the
 * row or cancel clears the position. Every user action is passed to Callback with the bean and its
 * bound position.
 */
package com.melberix.lunar.delegates

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.Group
import cn.melberix.mediaplayer.R
import com.melberix.lunar.MainApplication
import com.melberix.lunar.bean.KidsListBean
import com.melberix.lunar.util.GlideUtils
import com.melberix.lunar.util.PadUtil
import com.melberix.lunar.util.ScreenUtils
import com.prinetia.xzz.adapter.rv.RVBaseAdapter
import com.prinetia.xzz.adapter.rv.delegate.ItemViewDelegate
import com.prinetia.xzz.adapter.rv.holder.RVBaseViewHolder
import com.prinetia.xzz.utils.DateFormats

class KidsItemDelegate(
    private val callback: Callback?,
    private val adapter: RVBaseAdapter<KidsListBean?>?
) : ItemViewDelegate<KidsListBean?> {
    /**
     * Position of the one row now in delete-confirm state, or -1 when there is none; because it is
     * shared, opening a second row has to rebind the first one so that the first one closes.
     */
    private var mDelChooseIndex = -1
    override fun getItemViewLayoutId() =
        if (PadUtil.isPad(MainApplication.context)) R.layout.item_kids_local_pad else R.layout.item_kids_local

    /**
     * A null bean, or an isHeader of null or true, makes the comparison false, so this delegate
     * does not claim that row.
     */
    override fun isForViewType(item: MutableList<KidsListBean?>?, position: Int) =
        item?.get(position)?.isHeader == false

    override fun convert(holder: RVBaseViewHolder?, list: MutableList<KidsListBean?>?, position: Int) {
        // Homework is recognised by workSourceType 2; it shows the tag, allows submit and hides
        // the delete entry.
        fun checkHomework(bean: KidsListBean?) = bean?.workSourceType == 2

        val bean = list?.get(position) ?: return
        val holder = holder ?: return

        // 标题
        holder.getTextView(R.id.tv_title)?.text = bean.workName?.let {
            // Only names longer than 8 characters are cut: a 10-character name becomes its first 8
            // characters plus "...", and an 8-character name is kept whole.
            if (it.length > 8) it.subSequence(0, 8).toString() + "..." else it
        }

        // 时间
        holder.getTextView(R.id.tv_time)?.text = bean.updateTime?.times(1000L)?.let {
            // updateTime is multiplied by 1000 before formatting, so it is treated as seconds;
            // only the first 16 characters of the formatted text are shown.
            DateFormats.formatYmdHmsS(it).substring(0, 16)
        }

        // 作业标签
        checkHomework(bean).let { isHomework ->
            holder.getView<View>(R.id.homework_tap)?.visibility = if (isHomework) View.VISIBLE else View.GONE
        }

        val showDelChoose = mDelChooseIndex != position    // 当前条目不在删除确认状态
        holder.getView<View>(R.id.tv_time)?.visibility = if (showDelChoose) View.VISIBLE else View.GONE
        holder.getView<ImageView>(R.id.ivIcon)?.visibility = if (showDelChoose) View.VISIBLE else View.GONE
        // 修改标题
        holder.getView<ImageView>(R.id.iv_edit_name)?.visibility = if (showDelChoose) View.VISIBLE else View.GONE
        // 显示「提交」
        val showSubmit = showDelChoose && checkHomework(bean) && (bean.isSubmit != true)

        //  预览画布
        if (PadUtil.isPad(MainApplication.context)) {
            // Pad rows get corners sized from the pad_dp_10 dimension; phone rows use 8dp
            // converted to pixels with the left-rounded loader.
            GlideUtils.loadConerCenterCrop(
                bean.previewUrl,
                holder.getView(R.id.ivIcon),
                holder.itemView.context.resources.getDimensionPixelSize(R.dimen.pad_dp_10)
            )
        } else {
            GlideUtils.loadConerCenterRoundLeft(
                bean.previewUrl,
                holder.getView(R.id.ivIcon),
                ScreenUtils.dp2px(8f)
            )
        }

        //  编辑
        holder.getView<View>(R.id.iv_edit_name)?.setOnClickListener {
            callback?.rename(bean, position)
        }

        //  提交
        holder.getView<View>(R.id.icSubmit)?.apply {
            // Shown only on a normal-state homework row whose isSubmit is not true, so a null
            // isSubmit counts as not submitted.
            visibility = if (showSubmit) {
                View.VISIBLE
            } else {
                View.GONE
            }

            setOnClickListener {
                callback?.submit(bean, position)
            }
        }

        //  分享
        holder.getView<View>(R.id.icon_share)?.apply {
            // A null, empty or whitespace-only shareUrl hides sharing.
            visibility = if (showDelChoose && !bean.shareUrl.isNullOrBlank()) {
                View.VISIBLE
            } else {
                View.GONE
            }

            setOnClickListener {
                callback?.share(bean, position)
            }
        }

        //  进入删除确认
        holder.getView<View>(R.id.cloud_iv)?.apply {
            // Homework rows never show the delete entry, so they cannot enter the confirm state
            // from this button.
            visibility = if (showDelChoose && !checkHomework(bean)) {
                View.VISIBLE
            } else {
                View.GONE
            }

            setOnClickListener {
                // The old index is read before it is overwritten, so the row that was open gets
                // rebound and closes. Tapping the same row again sends two notifications for one
                // position.
                val lastIndex = mDelChooseIndex
                mDelChooseIndex = position
                if (lastIndex != -1) {
                    adapter?.notifyItemChanged(lastIndex)
                }
                adapter?.notifyItemChanged(mDelChooseIndex)
            }
        }

        // 点击
        holder.itemView.setOnClickListener {
            // The index is reset and an open confirm row is rebound to its normal state.
            val lastIndex = mDelChooseIndex
            mDelChooseIndex = -1
            if (lastIndex != -1) {
                adapter?.notifyItemChanged(lastIndex)
            }
            // enter runs after the rebind is requested, using the position captured when this row
            // was bound.
            callback?.enter(bean, position)
        }

        // 确定 取消
        holder.getView<View>(R.id.remove_cancel)?.setOnClickListener {
            // Rebinding only this row is enough to close it, since it was the one in confirm
            // state.
            mDelChooseIndex = -1
            adapter?.notifyItemChanged(position)
        }
        holder.getView<View>(R.id.remove_confirm)?.setOnClickListener {
            // Unlike cancel, no rebind is requested here; the index is cleared only after the
            // callback returns.
            callback?.del(bean, position)
            mDelChooseIndex = -1
        }

        // 控制「确定 取消」
        holder.getView<Group>(R.id.group_del)?.visibility =
            if (showDelChoose) View.GONE else View.VISIBLE
    }

    /**
     * Returns null because this delegate supplies only a layout id.
     */
    override fun getItemView(context: Context): View? {
        return null
    }

    interface Callback {
        fun enter(bean: KidsListBean, pos: Int)

        fun rename(bean: KidsListBean, pos: Int)

        fun del(bean: KidsListBean, pos: Int)

        fun share(bean: KidsListBean, pos: Int)

        fun submit(bean: KidsListBean, pos: Int)
    }
}
