/*
 * Drives a carousel of home banner items, each showing either a still image or a video with cover,
 * play and mute controls. `onCreateHolder` inflates a phone or tablet layout and routes clicks on
 * the item and its controls to `onClick`, using the `NewBanner` held in the item view's tag.
 * `onBindView` fills in only the page the banner is showing, or the single page when there is just
 * one. That fill sets the tag, loads images and may start autoplay through `UiVideoController`.
 * Playback from binding needs `setHbComp` to have been called first, and playback from a click
 * also needs `setData`.
 */
package com.melberix.lunar.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.melberix.lunar.MainApplication
import com.melberix.lunar.R
import com.melberix.lunar.router
import com.melberix.lunar.bean.HomeBannerComponent
import com.melberix.lunar.bean.NewBanner
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.componentbase.tools.gone
import com.melberix.lunar.componentbase.tools.margin
import com.melberix.lunar.componentbase.tools.visible
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.ui.test.IndexPrepareView
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.util.UiVideoController
import com.melberix.lunar.util.load
import com.melberix.lunar.util.sensors.SensorsCustomReport
import com.prinetia.xzz.utils.NetworkHelper
import com.prinetia.xzz.utils.SPUtil
import com.prinetia.xzz.utils.StatusBarUtil
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter

/**
 * 首页视频Banner item
 */
class HomeBannerItemAdapter(val banner: Banner<*, *>) :
    BannerAdapter<NewBanner, HomeBannerItemAdapter.ItemViewHolder>(null) {

    companion object {
        private const val TAG = "HomeBannerItemAdapter"
    }

    /**
     * Kept by `setData` so `onClick` can find the clicked banner's position with `indexOf`; while
     * null, play clicks only hide the cover and play button.
     */
    private var itemList: List<NewBanner>? = null
    /**
     * Passed to `UiVideoController.startPlay`; until `setHbComp` sets it, neither binding nor
     * clicks start a video.
     */
    private var homeBannerComp: HomeBannerComponent? = null
    /**
     * Set again from the parent's context on every `onCreateHolder` call and used only to pick the
     * layout.
     */
    private var isPad = false
    /**
     * Starts true; while false, `onBindView` stores the `ibTag` tag and then stops, so nothing is
     * loaded and no video starts.
     */
    private var isResumed = true

    class ItemViewHolder(val mItemView: View) : RecyclerView.ViewHolder(mItemView)

    /**
     * Only affects later binds; it does not pause a video that is already playing.
     */
    fun setResumed(isResumed: Boolean) {
        this.isResumed = isResumed
    }

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): ItemViewHolder {
        isPad = ScreenUtils.isPad(parent?.context)
        val viewHolder = ItemViewHolder(
            LayoutInflater.from(parent?.context)
                .inflate(
                    if (!isPad) R.layout.adapter_home_banner_video_item
                    else R.layout.adapter_home_banner_video_item_pad, null
                )
        ).apply {
            // -1 is MATCH_PARENT for both sides. Inflating with a null root leaves the view
            // without layout params from the XML, so they are set here.
            mItemView.layoutParams = ViewGroup.MarginLayoutParams(-1, -1)
            // The root's tag is the `NewBanner` stored when this item was last bound as the
            // current page. Until then the tag is null and the click is ignored.
            mItemView.click { view ->
                val data = view.tag
                if (data is NewBanner) {
                    onClick(mItemView, view, data)
                }
            }
            val homeBannerVideoContainer =
                mItemView.findViewById<FrameLayout>(R.id.itemHbPlayerContainer)
            // The container, prepare view, play button and mute button all read the root item's
            // tag, not their own; `onClick` then tells them apart by view id.
            homeBannerVideoContainer.click { view ->
                val data = mItemView.tag
                if (data is NewBanner) {
                    onClick(mItemView, view, data)
                }
            }
            val indexPrepareView =
                mItemView.findViewById<IndexPrepareView>(R.id.itemHbPlayerPrepareView)
            indexPrepareView.click { view ->
                val data = mItemView.tag
                if (data is NewBanner) {
                    onClick(mItemView, view, data)
                }
            }
            val homeBannerPlayBtn = mItemView.findViewById<ImageView>(R.id.itemHbBgFrontPlay)
            homeBannerPlayBtn.click { view ->
                val data = mItemView.tag
                if (data is NewBanner) {
                    onClick(mItemView, view, data)
                }
            }
            val homeBannerMuteBtn = mItemView.findViewById<ImageView>(R.id.itemMute)
            homeBannerMuteBtn.click { view ->
                val data = mItemView.tag
                if (data is NewBanner) {
                    onClick(mItemView, view, data)
                }
            }
        }
        return viewHolder
    }

    override fun onBindView(
        holder: ItemViewHolder?,
        data: NewBanner?,
        position: Int,
        size: Int
    ) {
        // Stored on every call, even for null data, paused state or pages that are not current,
        // and kept apart from the plain tag used by the click handlers.
        holder?.mItemView?.setTag(R.id.ibTag, data)
        if (data == null) return
        holder ?: return
        if (!isResumed) return

        // Only the page at `currentItem` minus one is filled, e.g. `currentItem` 3 fills position
        // 2. A single-item banner is always filled. Other pages keep whatever views they last
        // showed.
        if (position == banner.currentItem - 1 || banner.itemCount == 1) {
            holder.mItemView.tag = data
            val bgImg = holder.mItemView.findViewById<ImageView>(R.id.itemHbBg)
            val homeBannerVideoContainer =
                holder.mItemView.findViewById<FrameLayout>(R.id.itemHbPlayerContainer)
            val indexPrepareView =
                holder.mItemView.findViewById<IndexPrepareView>(R.id.itemHbPlayerPrepareView)
            val homeBannerIcon = holder.mItemView.findViewById<ImageView>(R.id.itemHbBgFront)
            val homeBannerPlayBtn =
                holder.mItemView.findViewById<ImageView>(R.id.itemHbBgFrontPlay)
            val homeBannerMuteBtn =
                holder.mItemView.findViewById<ImageView>(R.id.itemMute)
            // The mute button mirrors the shared mute state held by `UiVideoController`, not any
            // state of this adapter.
            homeBannerMuteBtn.isSelected = UiVideoController.getMuteState()

            // Pushes the player down by the status bar height so video does not sit under the
            // status bar.
            homeBannerVideoContainer.margin(
                topMargin = StatusBarUtil.getStatusBarHeight(homeBannerVideoContainer.context)
            )
            // A null `videoUrl` counts as empty, so the item shows as image only.
            val videoUrl = data.videoUrl ?: ""
            // Image-only item: stops any video that is playing and hides all video controls,
            // leaving just the background image.
            if (videoUrl.isEmpty()) {
                UiVideoController.pauseVideo()
                homeBannerVideoContainer.gone()
                homeBannerMuteBtn.gone()
                homeBannerIcon.gone()
                homeBannerPlayBtn.gone()
                bgImg.load(data.resourceUrl, placeholder = R.drawable.place_holder, centerCrop = true)
            } else {
                // The same `resourceUrl` image serves as both the background and the front cover
                // shown over the player.
                bgImg.load(data.resourceUrl, placeholder = R.drawable.place_holder, centerCrop = true)
                homeBannerIcon.load(data.resourceUrl, placeholder = R.drawable.place_holder, centerCrop = true)
                homeBannerIcon.visible()
                bgImg.visible()
                homeBannerPlayBtn.visible()
                homeBannerMuteBtn.visible()

                // Without a component the cover and buttons stay visible, but nothing autoplays.
                if (homeBannerComp == null) return
                // Autoplay runs on Wi-Fi, or whenever the stored auto-play flag is true. The flag
                // defaults to true when it was never saved, so by default video also plays on
                // mobile data.
                if (NetworkHelper.isWiFi(
                        MainApplication.get()
                    ) || SPUtil.getInstance(SPUtil.NAME_COURSE)
                        .getBoolean(SPUtil.KEY_IS_AUTO_PLAY, true)
                ) {
                    // Binding passes `replayFirst = true`; the click path does not.
                    UiVideoController.startPlay(
                        position,
                        videoUrl,
                        holder.mItemView,
                        homeBannerVideoContainer,
                        indexPrepareView,
                        homeBannerComp!!,
                        isBanner = true,
                        replayFirst = true
                    )
                }
            }
        }

    }

    override fun onBindViewHolder(
        holder: ItemViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // 带 payload 时只做局部刷新，不重新绑定整个 item
        if (payloads.isNotEmpty()) {
            // Only the first payload is checked; any payload other than `updateMuteState` changes
            // nothing and does not trigger a full rebind.
            when (payloads[0]) {
                "updateMuteState" -> {
                    holder.mItemView.findViewById<ImageView>(R.id.itemMute).isSelected =
                        UiVideoController.getMuteState()
                }
            }
        } else {
            // An empty payload list falls back to the superclass's normal full binding.
            super.onBindViewHolder(
                holder,
                position,
                payloads
            )
        }
    }

    /**
     * 自定义的点击事件，包含各类视图的点击
     */
    fun onClick(bannerItemView: View, clickView: View, bean: NewBanner) {
        when (clickView.id) {
            R.id.itemMute -> {
                // Flips the button's own selected state, then toggles the shared mute setting.
                // These stay in step only if they matched beforehand.
                clickView.isSelected = !clickView.isSelected
                UiVideoController.updateIsMute()
                CmHelper.sendHomeBannerMuteClickEvent(
                    clickView.context,
                    bean.id.toString(),
                    bean.title
                )
            }
            // The play button or the prepare view reports the click and removes the cover and play
            // button at once, before checking whether playback can start.
            R.id.itemHbBgFrontPlay, R.id.itemHbPlayerPrepareView -> {
                CmHelper.sendHomeBannerClickEvent(
                    clickView.context,
                    bean.id.toString(),
                    bean.title,
                    bean.videoUrl
                )
                bannerItemView.findViewById<ImageView>(R.id.itemHbBgFront)?.gone()
                bannerItemView.findViewById<ImageView>(R.id.itemHbBgFrontPlay)?.gone()

                val listData = itemList ?: return
                val comp = homeBannerComp ?: return

                // `indexOf` compares banners with equals and returns -1 if the banner is not in
                // the list. That value is passed to `startPlay` unchanged.
                val position = listData.indexOf(bean)
                val videoUrl = bean.videoUrl ?: ""
                val homeBannerVideoContainer =
                    bannerItemView.findViewById<FrameLayout>(R.id.itemHbPlayerContainer)
                val indexPrepareView =
                    bannerItemView.findViewById<IndexPrepareView>(R.id.itemHbPlayerPrepareView)
                if (videoUrl.isNotEmpty()) {
                    UiVideoController.startPlay(
                        position,
                        videoUrl,
                        bannerItemView,
                        homeBannerVideoContainer,
                        indexPrepareView,
                        comp,
                        isBanner = true
                    )
                }
            }

            // A click on the container only logs and starts no action.
            R.id.itemHbPlayerContainer -> {
                MLog.d(TAG, "homeBannerVideoContainer")
            }

            else -> {
                // Any other view (in practice the item root) opens the banner's route when it is
                // non-empty. The click statistic is sent from the router's callback, not before
                // navigation.
                if (!bean.router.isNullOrEmpty()) router(
                    clickView.context,
                    bean.router
                ) {
                    CmHelper.sendHomeBannerClickEvent(
                        clickView.context,
                        bean.id.toString(),
                        bean.title,
                        bean.videoUrl
                    )
                }
            }
        }
        // Runs after every branch, including the mute toggle and the log-only container click, so
        // each click is reported with the same fixed labels.
        SensorsCustomReport.mktClick(
            "首页",
            "轮播位",
            bean.id,
            bean.title,
            bean.router,
            "点击进入详情",
            bean.starTime
        )
    }

    /**
     * Keeps its own reference for position lookup in `onClick`, then hands the same list to the
     * base adapter through `setDatas`.
     */
    fun setData(itemList: List<NewBanner>) {
        this.itemList = itemList
        setDatas(itemList)
    }

    fun setHbComp(comp: HomeBannerComponent) {
        this.homeBannerComp = comp
    }
}
