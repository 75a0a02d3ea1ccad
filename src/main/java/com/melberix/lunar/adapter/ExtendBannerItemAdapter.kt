/*
 * Shows extended-banner entries in a carousel, each as either a poster image or an inline video,
 * and sends taps on a card and its video controls to a single click handler. onCreateHolder picks
 * a phone or tablet layout and wires onClick to the card and three child views. onBindView stores
 * the entry in the view's tag, and those listeners read it back from there. Video playback needs
 * extendBannerComp, set through setHbComp, and the tap-to-play path also needs itemList, set
 * through setData, so both should be set before items are bound or tapped.
 */
package com.melberix.lunar.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.melberix.live.R
import com.melberix.lunar.MainApplication
import com.melberix.lunar.bean.ExtendBannerComponent
import com.melberix.lunar.bean.ExtendBannerItem
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.componentbase.tools.gone
import com.melberix.lunar.componentbase.tools.visible
import com.melberix.lunar.event.UpdateRefreshFlagEvent
import com.melberix.lunar.router
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.ui.test.IndexPrepareView
import com.melberix.lunar.util.PadUtil
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.util.UiVideoController
import com.melberix.lunar.util.load
import com.melberix.lunar.util.sensors.SensorsCustomReport
import com.prinetia.xzz.utils.NetworkHelper
import com.prinetia.xzz.utils.SPUtil
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import org.greenrobot.eventbus.EventBus

/**
 * On a tablet each item gets exactly padItemWidthPx by padItemHeightPx, so the zero defaults only
 * suit phone layouts.
 */
class ExtendBannerItemAdapter(val banner: Banner<*, *>?,
                              private val padItemWidthPx: Int = 0,
                              private val padItemHeightPx: Int = 0) : BannerAdapter<ExtendBannerItem, ExtendBannerItemAdapter.ItemViewHolder>(null) {

    val screenWidth by lazy { ScreenUtils.getScreenWidth() }
    var extendBannerComp: ExtendBannerComponent? = null
    /**
     * Set again on every holder creation and read in onBindView to choose the poster corner
     * radius.
     */
    private var isPad = false
    /**
     * Kept beside the banner's own data so onClick can find an entry's index; null until setData
     * runs.
     */
    private var itemList: List<ExtendBannerItem>? = null
    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): ItemViewHolder {
        // parent must be non-null here, because the !! throws otherwise.
        isPad = PadUtil.isPad(parent?.context!!)
        val layoutResId = if (isPad) R.layout.extend_container_pad_item_layout else R.layout.extend_container_item_layout
        // The view is inflated without a root, so the layout params are set explicitly below.
        val itemView = LayoutInflater.from(parent.context).inflate(layoutResId, null)
        if (!isPad) {
            val lp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            itemView.layoutParams = lp
        } else {
            itemView.layoutParams = ViewGroup.LayoutParams(padItemWidthPx, padItemHeightPx)
        }
        // Phone items get 16dp of horizontal padding on each side, while tablet items get none.
        if (!isPad) {
            itemView.setPadding(itemView.context.resources.getDimension(R.dimen.dp_16).toInt(), 0,
                itemView.context.resources.getDimension(R.dimen.dp_16).toInt(), 0)
        }
        val vh = ItemViewHolder(itemView)
        // The listener reads the entry from the tag at click time rather than capturing it,
        // because a holder is rebound to different entries; a tag that is not an ExtendBannerItem
        // is ignored.
        vh.mItemView.click {
            (it.tag as? ExtendBannerItem)?.let { it1 ->
                onClick(it, it1)
            }
        }
        // Each child passes itself as v, so onClick dispatches on that child's id.
        vh.mItemView.findViewById<View>(R.id.extendBannerVideoContainer).click {
            (vh.mItemView.tag as? ExtendBannerItem)?.let { it1 ->
                onClick(it, it1)
            }
        }
        vh.mItemView.findViewById<View>(R.id.extendBannerVideoItem).click {
            (vh.mItemView.tag as? ExtendBannerItem)?.let { it1 ->
                onClick(it, it1)
            }
        }
        vh.mItemView.findViewById<View>(R.id.extendBannerVideoSwitch).click {
            (vh.mItemView.tag as? ExtendBannerItem)?.let { it1 ->
                onClick(it, it1)
            }
        }
        return vh
    }

    override fun onBindView(holder: ItemViewHolder?, data: ExtendBannerItem?, position: Int, size: Int) {
        // The keyed tag is written even for null data, while the plain tag that the click
        // listeners read is set only after the null check.
        holder?.mItemView?.setTag(R.id.extendBannerItemPos, data)
        if (data == null) {
            return
        }
        holder?.mItemView?.tag = data
        holder?.run {
            val poster = mItemView.findViewById<ImageView>(R.id.extendBannerImg)
            val videoContainer = mItemView.findViewById<FrameLayout>(R.id.extendBannerVideoContainer)
            val videoItem = mItemView.findViewById<IndexPrepareView>(R.id.extendBannerVideoItem)
            val videoSwitch = mItemView.findViewById<ImageView>(R.id.extendBannerVideoSwitch)
            // The switch is reset from the shared mute state on every bind, which undoes any local
            // toggle.
            videoSwitch.isSelected = UiVideoController.getMuteState()
            val videoUrl = data.resourceUrl ?: ""
            // A null or empty resourceUrl makes this an image entry.
            if (videoUrl.isEmpty()) {
                videoContainer.gone()
                poster.visible()
                // Tablet posters get square corners, and phone posters get 16dp rounded corners.
                val radius = if (isPad) 0 else
                    poster.context.resources.getDimension(R.dimen.dp_16).toInt()
                poster.load(data.imgUrl, placeholder = R.drawable.bg_placeholder_default, centerCrop = true, radius = radius)
            } else {
                poster.gone()
                videoContainer.visible()
                // Without a component the video container stays visible but nothing is started.
                val hbComp = extendBannerComp ?: return
                // Autoplay only on Wi-Fi or when the user allows autoplay
                if (!NetworkHelper.isWiFi(MainApplication.get())
                    && !SPUtil.getInstance(SPUtil.NAME_COURSE).getBoolean(SPUtil.KEY_IS_AUTO_PLAY, true)
                ) {
                    return
                }
                // Playback uses the banner's position argument, whereas the tap path in onClick
                // uses the entry's index in itemList.
                UiVideoController.startPlay(position, videoUrl, mItemView, videoContainer, videoItem, hbComp, true, true)
            }
        }
    }

    fun onClick(v: View, data: ExtendBannerItem) {
        when (v.id) {
            R.id.extendBannerVideoSwitch -> {
                // 切换静音状态
                v.isSelected = !v.isSelected
                // 更新静音状态
                UiVideoController.updateIsMute()
                return
            }
            R.id.extendBannerVideoContainer -> {
                MLog.d("ExtendBannerItemAdapter", "extendBannerVideoContainer")
                return
            }
            R.id.extendBannerVideoItem -> {
                // indexOf returns the first equal entry, or -1 if the entry is not in itemList.
                val list = itemList ?: return
                val hbComp = extendBannerComp ?: return
                val index = list.indexOf(data)
                val videoUrl = data.resourceUrl ?: ""
                // The tapped video view's parent serves as the playback container.
                val group = v.parent as? ViewGroup ?: return
                val prepareView = v as IndexPrepareView
                if (videoUrl.isNotEmpty()) {
                    UiVideoController.startPlay(index, videoUrl, v, group, prepareView, hbComp, true)
                }
                return
            }
            else -> {
                // Taps on the card root land here; an entry without a route does nothing.
                val route = data.router
                if (route.isNullOrEmpty()) {
                    return
                }
                // The refresh event and both stat reports are sent only when the router callback
                // reports true.
                v.context.router(data.router) {
                    if (it) {
                        EventBus.getDefault().post(UpdateRefreshFlagEvent(true))
                        SensorsCustomReport.mktClick("创作页", "轮播位",
                            data.statId, data.title, data.router,
                            "点击进入详情", null)
                        CmHelper.sendExtendContentEvent(v.context, data.statBlockId, data.statId,
                            data.statTitle, data.statOrder, data.statPicUrl,
                            data.statPackageId, data.statUrl,data.statPageVersion)
                    }
                }
                return
            }
        }
    }

    /**
     * Use this rather than setDatas alone, so onClick's index lookup sees the same list as the
     * banner.
     */
    fun setData(itemList: List<ExtendBannerItem>) {
        this.itemList = itemList
        setDatas(itemList)
    }

    fun setHbComp(comp: ExtendBannerComponent) {
        this.extendBannerComp = comp
    }

    /**
     * Returns null for an out-of-range position or before setData has run.
     */
    fun getItemData(position: Int): ExtendBannerItem? {
        return itemList?.getOrNull(position)
    }

    companion object {}

    class ItemViewHolder(val mItemView: View) : RecyclerView.ViewHolder(mItemView)
}
