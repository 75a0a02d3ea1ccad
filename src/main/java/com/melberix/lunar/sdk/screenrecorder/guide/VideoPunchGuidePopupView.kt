/*
 * Shows a centered popup with a guide built from a graphic page and a video page in a ViewPager2,
 * with a tab header for each page the spec enables. initPopupContent wires the close button, the
 * sizing, the header clicks and a page callback, and only then attaches the adapter and picks the
 * initial page. Swiping is turned off, so pages change only through header clicks, which look up a
 * page by its item id. On every page change, playback on the other pages is stopped through a
 * ViewModel scoped to the activity, and the headers are restyled. show() builds the popup, and its
 * dismiss callback runs disposeInternals before the caller's callback.
 */
package com.melberix.lunar.sdk.screenrecorder.guide

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import cn.melberix.cv.popup.CvPopup
import cn.melberix.cv.popup.core.CenterPopupView
import cn.melberix.cv.popup.sample.CustomPopup
import com.melberix.creativecenter.customview.keyboard.setVisible
import com.melberix.live.R
import com.melberix.lunar.dialog.pop.commonpopup.CvCommonCenterPopupViewV2
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.setCorner
import com.melberix.utils.util.click
import com.melberix.utils.util.isPadDevice
import com.google.android.material.tabs.TabLayout

/**
 * 基于 cv-popup 的 custom popup 能力，使用本地 xml 承载引导弹窗。
 */
@SuppressLint("ViewConstructor")
class VideoPunchGuidePopupView(
    context: Context,
    private val spec: VideoPunchGuideSpec
) : CenterPopupView(context) {

    private var viewPager: ViewPager2? = null
    private var adapter: VideoPunchGuidePagerAdapter? = null
    private var tabBoldSelectedListener: TabLayout.OnTabSelectedListener? = null
    private var titleVideo: AppCompatTextView? = null
    private var titleGraphic: AppCompatTextView? = null
    private var indicatorGraphic: View? = null
    private var indicatorVideo: View? = null

    /**
     * This is null when the context is not a FragmentActivity, so every report and playback call
     * below is skipped. Because it is scoped to the activity, other code that uses the same
     * activity gets the same instance.
     */
    private val viewModel: VideoPunchViewModel? by lazy {
        (context as? FragmentActivity)?.let { ViewModelProvider(it).get(VideoPunchViewModel::class.java) }
    }

    private val isPad = isPadDevice()

    override fun getImplLayoutId(): Int = if (isPad) R.layout.pad_layout_video_punch_guide_popup_view else R.layout.layout_video_punch_guide_popup_view

    override fun initPopupContent() {
        super.initPopupContent()
        // Without a FragmentActivity nothing is wired, not even the close button, because the
        // adapter needs the activity.
        val activity = context as? FragmentActivity ?: return
        findViewById<View>(R.id.closeImage)?.setOnClickListener {
            dismiss()
        }

        applyDynamicSize()

        viewPager = findViewById(R.id.viewPager)
        adapter = VideoPunchGuidePagerAdapter(activity, spec)
        titleVideo = findViewById(R.id.titleVideo)
        titleGraphic = findViewById(R.id.titleGraphic)
        indicatorGraphic = findViewById(R.id.indicatorGraphic)
        indicatorVideo = findViewById(R.id.indicatorVideo)

        // 单 Tab 模式下无需展示 Tab 头
        titleVideo?.visibility = if (spec.showVideo) View.VISIBLE else View.GONE
        titleGraphic?.visibility = if (spec.showGraphic) View.VISIBLE else View.GONE
        // A click on the already selected tab does not scroll, but in two-tab mode it still sends
        // the report.
        titleVideo?.click {
            // 1002 为视频页的 itemId
            val videoPosition = findPagePositionByItemId(1002L)
            if (videoPosition != null && viewPager?.currentItem != videoPosition) {
                viewPager?.setCurrentItem(videoPosition, true)
            }
            // 双 Tab 且切换到视频时上报
            if (spec.showVideo && spec.showGraphic) {
                viewModel?.reportHomeworkVideoGuidanceClick("p2v")
            }
        }
        titleGraphic?.click {
            // 1001 为图文页的 itemId
            val graphicPosition = findPagePositionByItemId(1001L)
            if (graphicPosition != null && viewPager?.currentItem != graphicPosition) {
                viewPager?.setCurrentItem(graphicPosition, true)
            }
            // 双 Tab 且切换到图文时上报
            if (spec.showVideo && spec.showGraphic) {
                viewModel?.reportHomeworkVideoGuidanceClick("v2p")
            }
        }
        // Swiping is disabled so that only header clicks change the page.
        viewPager?.isUserInputEnabled = false
        // The callback is registered before the adapter is attached and the initial page is
        // chosen, so those selections also pass through this styling.
        viewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                viewModel?.stopPlaybackExcept(position)

                // Item ids are compared instead of positions because the page at a given position
                // depends on which pages the adapter holds.
                val isGraphic = adapter?.getItemId(position) == 1001L
                val isVideo = adapter?.getItemId(position) == 1002L

                titleGraphic?.typeface = if (isGraphic) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
                titleVideo?.typeface = if (isVideo) Typeface.DEFAULT_BOLD else Typeface.DEFAULT

                // Underline indicators appear only when both tabs are shown.
                indicatorGraphic?.setVisible(spec.showGraphic && spec.showVideo && isGraphic)
                indicatorVideo?.setVisible(spec.showGraphic && spec.showVideo && isVideo)
            }
        })
        viewPager?.adapter = adapter
        // If initialItemIndex is past the last page, ViewPager2 clamps it to a valid position.
        viewPager?.setCurrentItem(spec.initialItemIndex, false)
        viewPager?.setCorner((if (isPad) R.dimen.pad_dp_14.dimen() else R.dimen.dp_13.dimen()).toFloat())
    }

    /**
     * 根据屏幕大小动态计算对话框大小
     */
    fun applyDynamicSize() {
        // 获取主要内容区域视图
        val contentView = findViewById<View>(R.id.viewPager)

        // 获取屏幕尺寸
        val screenWidth = ScreenUtils.getScreenWidth().toFloat()
        // Example on a phone: with horizontalRatio 0.195, the target width is 61% of the screen,
        // so 1080 px gives 658.8. With verticalRatio 0.075, the target height is 85%, so 2400 px
        // gives 2040. On a pad the targets are 76% of the width and 64% of the height.
        val screenHeight = ScreenUtils.getScreenHeight().toFloat()

        // 计算目标尺寸（使用 width/height 属性）
        val horizontalRatio = if (isPad) 0.12f else 0.195f
        val verticalRatio = if (isPad) 0.18f else 0.075f
        val targetWidth = screenWidth * (1 - 2 * horizontalRatio)
        val targetHeight = screenHeight * (1 - 2 * verticalRatio)

        // This is posted so that it runs after layout, when the pager has measured width and
        // height to scale from.
        contentView.post {
            // 计算等比例缩放因子（使用原始尺寸）
            val scaleFactor = minOf(
                targetWidth / contentView.width,
                targetHeight / contentView.height
            )

            // 更新视图尺寸（width/height 属性）
            val params = contentView.layoutParams
            params.width = (contentView.width * scaleFactor).toInt()
            params.height = (contentView.height * scaleFactor).toInt()
            contentView.layoutParams = params
        }
    }

    /**
     * This is a linear scan that returns null when the adapter is not set yet or no page has the
     * id. Callers then leave the current page as it is.
     */
    fun findPagePositionByItemId(itemId: Long): Int? {
        val currentAdapter = adapter ?: return null
        for (position in 0 until currentAdapter.itemCount) {
            if (currentAdapter.getItemId(position) == itemId) {
                return position
            }
        }
        return null
    }

    /**
     * Stops all playback and detaches the adapter from the pager. It is called from the dismiss
     * callback in show().
     */
    internal fun disposeInternals() {
        tabBoldSelectedListener = null
        viewModel?.stopAllPlayback()
        runCatching { null }
        viewPager?.adapter = null
    }

    companion object {
        /**
         * 展示引导弹窗。
         */
        fun show(
            activity: FragmentActivity,
            spec: VideoPunchGuideSpec,
            onDismissCallback: (() -> Unit)? = null
        ): CustomPopup {
            val customView = VideoPunchGuidePopupView(activity, spec)
            // The popup is destroyed on dismiss and ignores touches outside it. It closes only
            // through the close image or a dismiss() call.
            val popupOptions = CvCommonCenterPopupViewV2.getDefaultPopupOptions()
                .isDestroyOnDismiss(true)
                .dismissOnTouchOutside(false)
                .setOnDismissCallback {
                    // Playback is stopped before the caller's callback runs.
                    customView.disposeInternals()
                    onDismissCallback?.invoke()
                }
            return CvPopup.with(activity)
                .config(popupOptions)
                .asCustom(customView)
                .show()
        }
    }
}
