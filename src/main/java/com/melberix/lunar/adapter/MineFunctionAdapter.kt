/*
 * Drives a RecyclerView over a mixed list holding ItemVO function rows, AutoConfigBean blocks and
 * PadWrapAutoConfigBean blocks. getItemViewType maps each element to a number, onCreateViewHolder
 * inflates the matching layout and holder for that number, and onBindViewHolder casts the element
 * according to the holder class. The state shared by all rows is datas and the honour red-point
 * flag, which is passed into every function row when it binds. Neither setter calls a notify
 * method, so rows only pick up new values on their next bind. Clicks on function rows hand the
 * ItemVO to callback.
 */
package com.melberix.lunar.adapter

import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.melberix.im.R
import com.melberix.lunar.bean.mine.AutoConfigBean
import com.melberix.lunar.bean.mine.ItemVO
import com.melberix.lunar.bean.mine.PadWrapAutoConfigBean
import com.melberix.lunar.bean.mine.UserPageConfig
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.util.CMaccountHelper
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.GlideUtils
import com.melberix.lunar.util.PadUtil
import com.melberix.lunar.util.SettingConfigHelper
import com.melberix.lunar.view.MineIntroductionView
import com.melberix.lunar.view.MineMarketView
import com.prinetia.xzz.utils.SPUtil

/**
 * 我的界面列表 Adapter
 */
class MineFunctionAdapter(
        list: List<Any>,
        val callback: ((Any) -> Unit)
) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {}

    /**
     * getItemCount reads the size of this list directly, so replacing it must be followed by a
     * notify call from the caller.
     */
    var datas: List<Any> = list

    private var hasHonorRedPoint = false
    var config: UserPageConfig? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // Types 0, 1 and any unknown type all produce a FunctionViewHolder. Only type 1 switches
        // to the pad layout when PadUtil.isPad is true.
        return when (viewType) {
            0 -> FunctionViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_mine_self_function, parent, false))
            1 ->
                FunctionViewHolder(if (PadUtil.isPad(parent.context)) LayoutInflater.from(parent.context).inflate(R.layout.item_mine_function_text_pad, parent, false)
                else LayoutInflater.from(parent.context).inflate(R.layout.item_mine_function_text, parent, false))
            3 -> MarketViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_mine_market_item, parent, false))
            2 -> IndroductionViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_mine_introduction_item, parent, false))
            4 -> MarketAndIntroductionViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_mine_market_introduce_item, parent, false))
            else -> FunctionViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_mine_self_function, parent, false))

        }
    }

    /**
     * Only stores the flag; FunctionViewHolder.bind reads it for the item whose text is "学习荣誉".
     */
    fun setHonorRedPointStatus(hasHonorRedPoint: Boolean) {
        this.hasHonorRedPoint = hasHonorRedPoint
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A FunctionViewHolder whose element is not an ItemVO is left untouched. The other three
        // branches cast with as, which matches because the view type was derived from the same
        // element.
        when (holder) {
            is FunctionViewHolder -> (datas[position] as? ItemVO)?.let { holder.bind(it, hasHonorRedPoint, callback) }
            is IndroductionViewHolder -> holder.bind(datas[position] as AutoConfigBean)
            is MarketViewHolder -> holder.bind(datas[position] as AutoConfigBean)
            is MarketAndIntroductionViewHolder->holder.bind(datas[position] as PadWrapAutoConfigBean)

        }


    }

    /**
     * AutoConfigBean goes to 2 or 3 by its type string, PadWrapAutoConfigBean to 4, everything
     * else to 1, whose bind skips anything that is not an ItemVO.
     */
    override fun getItemViewType(position: Int): Int {
        if (datas[position] is AutoConfigBean) {
            val any = datas[position] as AutoConfigBean
            return when (any.type) {
                "MINE_GENERAL_ADVERTISING" -> 2
                "MINE_MARKET" -> 3
                else -> 1
            }
        }
        return if (datas[position] is PadWrapAutoConfigBean) 4 else 1
    }

    /**
     * The lookup is null-safe, so a layout without ll_market binds nothing.
     */
    class MarketViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(
                item: AutoConfigBean
        ) = itemView.findViewById<MineMarketView>(R.id.ll_market)?.setData(item)
    }

    class MarketAndIntroductionViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {

        fun bind(
                item: PadWrapAutoConfigBean
        ) {
            // These flags record whether any config of each type was seen. If several configs
            // share a type, each one calls setData and the last one wins.
            var hasIntroduction = false
            var hasMaket = false
            // autoConfigs must be non-null, or the !! throws.
            item.autoConfigs!!.forEach {
                if (it.type == "MINE_GENERAL_ADVERTISING") {
                    itemView.findViewById<MineIntroductionView>(R.id.ll_introducton)?.setData(it)
                    hasIntroduction = true
                } else if (it.type == "MINE_MARKET") {
                    itemView.findViewById<MineMarketView>(R.id.ll_market)?.setData(it)
                    hasMaket = true
                }
            }
            // Visibility is set in both directions because holders are recycled. For example, a
            // wrapper holding only a MINE_MARKET config shows the market view and hides the
            // introduction view.
            if (!hasIntroduction)
                itemView.findViewById<MineIntroductionView>(R.id.ll_introducton)?.visibility = View.GONE
            else
                itemView.findViewById<MineIntroductionView>(R.id.ll_introducton)?.visibility = View.VISIBLE
            if (!hasMaket)
                itemView.findViewById<MineMarketView>(R.id.ll_market)?.visibility = View.GONE
            else
                itemView.findViewById<MineMarketView>(R.id.ll_market)?.visibility = View.VISIBLE
        }
    }

    class IndroductionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(
                item: AutoConfigBean
        ) = itemView.findViewById<MineIntroductionView>(R.id.ll_introducton)?.setData(item)
    }


    /**
     * Views are looked up once, when the holder is created. root uses an id from
     * com.melberix.live.R.
     */
    class FunctionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var title: TextView? = itemView.findViewById(R.id.tv_title)

        var icon: ImageView? = itemView.findViewById(R.id.icon)

        private val newTips: ImageView? = itemView.findViewById(R.id.new_tips)

        private val root: ConstraintLayout? = itemView.findViewById(com.melberix.live.R.id.root)

        fun bind(item: ItemVO, hasHonorRedPoint: Boolean, callback: ((Any) -> Unit)) {
            // The empty_view and top_space spacers appear only on the first item of a group, and
            // bottom_space only on the last.
            itemView.findViewById<View>(R.id.empty_view)?.visibility = if (item.isFirst) View.VISIBLE else View.GONE
            itemView.findViewById<View>(R.id.top_space)?.visibility = if (item.isFirst) View.VISIBLE else View.GONE
            itemView.findViewById<View>(R.id.bottom_space)?.visibility = if (item.isLarst) View.VISIBLE else View.GONE
            val itemTopRes = if (PadUtil.isPad(itemView.context)) R.drawable.pad_shape_white_top_corner else R.drawable.shape_white_top_corner
            val itemBottomRes = if (PadUtil.isPad(itemView.context)) R.drawable.pad_shape_white_bottom_corner else R.drawable.shape_white_bottom_corner


            // isFirst is checked first, so an item that is both first and last gets only the
            // top-rounded shape. Middle items get a plain white colour instead of a drawable.
            if (item.isFirst) {
                root?.setBackgroundResource(itemTopRes)
            } else if (item.isLarst) {
                root?.setBackgroundResource(itemBottomRes)
            } else {
                root?.setBackgroundColor(itemView.resources.getColor(com.melberix.live.R.color.white))
            }

            // getItemViewType only returns 1 for elements bound here, so the title is set for
            // every row this adapter produces.
            if (itemViewType == 1) {
                title?.text = item.text

            } else {
                title?.text = ""
            }
            // http(s) icons load through GlideUtils. Any other value is treated as a mipmap
            // resource name, and getIdentifier yields 0 when no resource by that name exists.
            if (URLUtil.isNetworkUrl(item.iconUrl)) {
                GlideUtils.load(item.iconUrl, icon, 0, 0)

            } else {
                icon?.setImageResource(itemView.resources.getIdentifier(item.iconUrl, "mipmap", itemView.context.packageName))
            }
            // The key joins item id and user id, so dismissals are stored per user. For example,
            // id 5 and user 42 give "keyMineUserRedPoint542".
            val keyMineUserRedPoint = "keyMineUserRedPoint${item.id}${MelbeRixHelper.getUserId()}"
            // The callback runs before the red point is dismissed.
            itemView.click(1000L) {
                callback(item)
                // 点击后红点不再显示
                if (item.remindTag == "redpoint") {
                    newTips?.visibility = View.GONE
                    // Writing false makes the stored-flag check below hide the dot on every later
                    // bind. The read defaults to true, so the dot shows until the first click.
                    SPUtil.getInstance(SPUtil.NAME_COURSE).putValue(keyMineUserRedPoint, false)
                }
            }

            val path = Uri.parse(item.router)

            // The cases are tried in order. First, an /account route with a blank remindTag shows
            // the dot only when the user is logged in, has no phone number and bind-phone mode is
            // on. Next, the honour item follows hasHonorRedPoint. All other items need remindTag
            // "redpoint" and an undismissed stored flag.
            newTips?.visibility = if ((path.path == "/account" && item.remindTag.isNullOrBlank())) {
                if (CMaccountHelper.isLogin() && TextUtils.isEmpty(MelbeRixHelper.getPhoneNumber())
                        && SettingConfigHelper.isBindPhoneMode())
                    View.VISIBLE
                else
                    View.GONE
            } else if (item.text == "学习荣誉") {
                if (hasHonorRedPoint) View.VISIBLE else View.GONE
            } else {
                if (item.remindTag == "redpoint" && SPUtil.getInstance(SPUtil.NAME_COURSE).getBoolean(keyMineUserRedPoint, true)) View.VISIBLE else View.GONE

            }
        }
    }
}
