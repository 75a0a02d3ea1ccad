/*
 * Shows the tips from newInstance's arguments as Banner pages built by TipsAdapter, with previous
 * and next buttons and an indicator that updateButtons refreshes after every page change. Video
 * pages reach the shared VideoViewController through videoCallback, which attaches the player to
 * the page and starts it under TAG_TAB_TIPS. The fragment's pause, resume and hidden changes then
 * pause, resume or detach that playback. videoViewController is set from outside, and each call on
 * it is skipped while it is null.
 */
package cn.melberix.ui.tasktip.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import cn.melberix.mediaplayer.core.controller.IControlComponent
import cn.melberix.ui.tasktip.adapter.TipsAdapter
import cn.melberix.ui.tasktip.base.BaseFragment
import cn.melberix.ui.tasktip.bean.Tip
import cn.melberix.ui.tasktip.bean.VideoInfo
import cn.melberix.ui.tasktip.core.api.VideoViewController
import cn.melberix.ui.tasktip.databinding.TtFragmentTipsBinding
import cn.melberix.ui.tasktip.widget.TipVideoView
import com.melberix.utils.util.isPadDevice
import com.youth.banner.Banner
import com.youth.banner.listener.OnPageChangeListener

/**
 * The tips page: the unlocked tips as pages (image or video) with previous / next buttons, or an
 * empty view. With a newly unlocked tip it opens on the last page.
 */
class TipsFragment : BaseFragment<TtFragmentTipsBinding>() {

    companion object {
        private const val TAG_TAB_TIPS = "tag_tab_tips"

        fun newInstance(tips: List<Tip>?, hasNewUnlockedTip: Boolean) = TipsFragment().apply {
            arguments = Bundle().apply {
                // The list is copied into an ArrayList because the bundle stores parcelable lists
                // only in that type; a null list stores null and the page starts empty.
                putParcelableArrayList("arg_tips", tips?.let { ArrayList(it) })
                putBoolean("arg_has_new_unlocked_tip", hasNewUnlockedTip)
            }
        }
    }

    private val tips = mutableListOf<Tip>()
    private var hasNewUnlockedTip = false
    private var adapter: TipsAdapter? = null
    var videoViewController: VideoViewController? = null

    /**
     * The kind of the tip on screen: "视频" for a video tip, "图片" otherwise, "无" without tips.
     */
    val tipType: String
        get() {
            // Uses position 0 before the view exists; with no tip at that position the no-tip
            // value is returned.
            val tip = tips.getOrNull(banner()?.currentItem ?: 0) ?: return "无"
            // materialType 2 is the only value treated as video.
            return if (tip.materialType == 2) "视频" else "图片"
        }

    private val videoCallback = object : TipVideoView.TipVideoStatusChangeCallback {
        override fun preparePlay(preparePlay: ViewGroup, videoView: IControlComponent, info: VideoInfo?) {
            videoViewController?.attach(preparePlay, videoView)
            // The tag makes later resume and pause calls with TAG_TAB_TIPS act only on playback
            // started here.
            videoViewController?.startPlay(info, tag = TAG_TAB_TIPS)
        }

        override fun detach(videoView: ViewGroup) {
            videoViewController?.detach(videoView)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Arguments are read once; tips added later through addTip exist only in the list, not
            // in the arguments.
            it.getParcelableArrayList<Tip>("arg_tips")?.let { list -> tips.addAll(list) }
            hasNewUnlockedTip = it.getBoolean("arg_has_new_unlocked_tip")
        }
    }

    override fun initViewBinding(inflater: LayoutInflater, container: ViewGroup?): TtFragmentTipsBinding {
        return TtFragmentTipsBinding.inflate(inflater, container, false)
    }

    /**
     * Null before the view is created, after it is destroyed, or when rvTips is not this Banner
     * type; callers then skip their work.
     */
    @Suppress("UNCHECKED_CAST")
    private fun banner(): Banner<Tip, TipsAdapter>? = binding?.rvTips as? Banner<Tip, TipsAdapter>

    override fun initView(savedInstanceState: Bundle?) {
        val banner = banner() ?: return
        adapter = TipsAdapter(context, tips, videoCallback)
        // Auto-loop is off, so the first and last pages are real ends, which the button rules in
        // updateButtons rely on.
        banner.setAdapter(adapter, false)
            .isAutoLoop(false)
            .setIndicator(binding!!.circleIndicator, false)
            .addOnPageChangeListener(object : OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
                override fun onPageSelected(position: Int) = updateButtons()
                override fun onPageScrollStateChanged(state: Int) {}
            })
        binding?.ivPrevious?.setOnClickListener { banner.setCurrentItem(banner.currentItem - 1) }
        binding?.ivNext?.setOnClickListener { banner.setCurrentItem(banner.currentItem + 1) }
        // The placeholder is shown only when isPadDevice returns true.
        binding?.ivPlaceholder?.isVisible = isPadDevice()
        if (hasNewUnlockedTip && tips.isNotEmpty()) {
            // With a new tip the banner opens on the last page without animation, e.g. position 4
            // of 5 tips.
            banner.setCurrentItem(tips.size - 1, false)
        }
        updateButtons()
    }

    private fun updateButtons() {
        val current = banner()?.currentItem ?: 0
        binding?.run {
            // With 3 tips, position 0 shows only next and position 2 only previous; a single tip
            // shows neither button nor the indicator.
            llEmptyView.isVisible = tips.isEmpty()
            rvTips.isVisible = tips.isNotEmpty()
            circleIndicator.isVisible = tips.size > 1
            ivPrevious.isVisible = current > 0
            ivNext.isVisible = current < tips.size - 1
        }
    }

    /**
     * Adds a newly unlocked tip and turns to it.
     */
    fun addTip(tip: Tip) {
        tips.add(tip)
        // The adapter is refreshed before turning to the new last page, so that position exists
        // when it is selected.
        adapter?.notifyDataSetChanged()
        banner()?.setCurrentItem(tips.size - 1, false)
        updateButtons()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            // Hiding detaches playback from whatever container holds it, not only this page's.
            videoViewController?.detach()
        }
    }

    override fun onResume() {
        super.onResume()
        // A hidden fragment still resumes with its host, so playback is resumed only while this
        // tab is shown.
        if (!isHidden) {
            videoViewController?.resume(TAG_TAB_TIPS)
        }
    }

    override fun onPause() {
        super.onPause()
        videoViewController?.pause(TAG_TAB_TIPS)
    }
}
