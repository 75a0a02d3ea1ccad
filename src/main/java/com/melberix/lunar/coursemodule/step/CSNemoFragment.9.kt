package com.melberix.lunar.coursemodule.step

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.melberix.creativecenter.NewBcmFragment
import com.melberix.creativecenter.bean.GuideHighlightInfo
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.coursemodule.ICourseStep
import com.melberix.lunar.coursemodule.R
import com.melberix.lunar.coursemodule.view.GuideClickLeft
import com.melberix.lunar.coursemodule.view.GuideClickRight
import com.melberix.lunar.coursemodule.view.GuideToLeft
import com.melberix.lunar.coursemodule.view.GuideToRight
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.load
import com.melberix.lunar.util.dimen

class CSNemoFragment : NewBcmFragment(), ICourseStep {

    companion object {
        /**
         * Gap between the end of a narration clip and running that step's queued runnable.
         */
        const val SCRIPT_PLAY_DURATION = 3000L
        /**
         * Pause after the change-block step finishes before the unlock is reported and next() is
         * called.
         */
        const val GUIDE_DELAY_DURATION = 2000L
        const val KEY_ROLE = "role"
        const val KEY_RUN = "run"
        const val KEY_AFTER_RUN = "after_run"
        const val KEY_STAGE = "stage"
        const val KEY_CHANGE_BLOCK = "change_block"
        const val KEY_TOOLBOX_BASE = "toolbox_base"
        const val KEY_TOOLBOX = "toolbox"
        const val KEY_WORKSPACE = "workspace"
    }

    /**
     * The role step needs no click on the highlight. Moving on goes through the overlay's own
     * close handler to the change-block guide.
     */
    fun showGuideRole() {
        val guide = GuideHighlightInfo.GuideHighlightTypeBuilder()
            .createNative(KEY_ROLE)
            .setRegionType(0)
            .setNeedClick(false)
            .build()

        showGuideView(arrayOf(guide))
    }

    fun showGuideChangeBlocks() {
        val guide = GuideHighlightInfo.GuideHighlightTypeBuilder()
            .createNative(KEY_CHANGE_BLOCK)
            .setRegionType(1)
            .setNeedClick(true)
            .build()

        showGuideView(arrayOf(guide))
    }

    /**
     * The toolbox-base, toolbox and workspace steps pass the same two block descriptors. Changing
     * the blocks means editing all three.
     */
    fun showGuideBeginBlockBase() {
        val guideHighlightInfo = GuideHighlightInfo.GuideHighlightTypeBuilder()
            .createBlock(
                KEY_TOOLBOX_BASE,
                "{\"type\": \"on_receive_sound\", \"category\": \"events\",\"input_name\": \"\", \"is_parent\": true}",
                "{\"category\": \"actions\",\"type\":\"repeat_forever\",\"input_name\":\"\",\"is_parent\":false}"
            )
            .setRegionType(0)
            .setNeedClick(true)
            .build()

        showGuideView(arrayOf(guideHighlightInfo))
    }

    fun showBlockSelected() {
        val guideHighlightInfo = GuideHighlightInfo.GuideHighlightTypeBuilder()
            .createBlock(
                KEY_TOOLBOX,
                "{\"type\": \"on_receive_sound\", \"category\": \"events\",\"input_name\": \"\", \"is_parent\": true}",
                "{\"category\": \"actions\",\"type\":\"repeat_forever\",\"input_name\":\"\",\"is_parent\":false}"
            )
            .setRegionType(2)
            .setPadding(com.melberix.live.R.dimen.dp_10.dimen())
            .setRoundRegionRadius(com.melberix.live.R.dimen.dp_8.dimen())
            .setNeedClick(true)
            .build()

        showGuideView(arrayOf(guideHighlightInfo))
    }

    fun showBlockDrag() {
        val guideHighlightInfo = GuideHighlightInfo.GuideHighlightTypeBuilder()
            .createBlock(
                KEY_WORKSPACE,
                "{\"type\": \"on_receive_sound\", \"category\": \"events\",\"input_name\": \"\", \"is_parent\": true}",
                "{\"category\": \"actions\",\"type\":\"repeat_forever\",\"input_name\":\"\",\"is_parent\":false}"
            )
            .setRegionType(2)
            .setNeedClick(true)
            .build()

        showGuideView(arrayOf(guideHighlightInfo))
    }

    fun showGuideRun() {
        val guide = GuideHighlightInfo.GuideHighlightTypeBuilder()
            .createNative(KEY_RUN)
            .setRegionType(1)
            .setNeedClick(true)
            .build()

        showGuideView(arrayOf(guide))
    }

    fun showGuideAfterRun() {
        val guide = GuideHighlightInfo.GuideHighlightTypeBuilder()
            .createNative(KEY_AFTER_RUN)
            .setRegionType(0)
            .setNeedClick(false)
            .build()

        showGuideView(arrayOf(guide))
    }

    fun handleGuideStage(info: GuideHighlightInfo, root: ViewGroup, width: Int, height: Int) {
        // Both the full-screen mask and the arrow route to the listener's close(), so tapping
        // anywhere moves on to the role guide.
        val mask = View(requireContext()).apply {
            layoutParams = ViewGroup.LayoutParams(width, height)
            id = R.id.mask
        }
        val guideToRight = GuideToRight(this.requireContext()).apply {
            // The arrow spans from the left edge to 12dp past the highlighted region's left side.
            // For example, info.left = 300 px and dp_12 = 36 px give a width of 336 px.
            layoutParams = ViewGroup.LayoutParams(
                info.left + cn.melberix.cv.imview.R.dimen.dp_12.dimen(),
                height
            )
            listener = object : GuideToRight.IGuideToRightClickListener {
                override fun close() {
                    // Cancels the pending stage runnable so its delayed step cannot fire after the
                    // user has moved on.
                    audioRunnableMap[KEY_STAGE]?.let { mAudioHandler.removeCallbacks(it) }
                    mAudioPlayer.stop()
                    root.removeView(this@apply)
                    root.removeView(mask)
                    showGuideRole()
                }

                // Skipping closes the highlight, clears audio and views, logs "skip_clik" and
                // reports the step unlocked before next().
                override fun jumpOver() {
                    closeGuideView()
                    audioRunnableMap[KEY_STAGE]?.let {
                        mAudioHandler.removeCallbacks(it)
                    }
                    mAudioPlayer.stop()
                    root.removeView(this@apply)
                    root.removeView(mask)
                    CmHelper.sendNemoEvent(context, "skip_clik", reportParams)
                    reportStepUnlock(this@CSNemoFragment)
                    next()
                }
            }
            click { listener?.close() }
            id = R.id.guide_to_right
        }
        mask.setOnClickListener {
            guideToRight.listener?.close()
        }
        rootView?.addView(mask)
        rootView?.addView(guideToRight)
        // When narration ends, the runnable stored under KEY_STAGE runs 3000 ms later. A key with
        // no entry schedules nothing.
        mAudioPlayer.startPlay(R.raw.nemo_first_touch, {
            audioRunnableMap[KEY_STAGE]?.let {
                mAudioHandler.postDelayed(it, SCRIPT_PLAY_DURATION)
            }
        })
    }

    fun handleGuideRole(info: GuideHighlightInfo, root: ViewGroup, width: Int, height: Int) {
        // Declared before close so close's click lambda can capture it. It is assigned below
        // before any view is added to root.
        var guideToLeft: GuideToLeft? = null
        val bg = View(requireContext()).apply {
            id = R.id.mask_cl
            layoutParams = ViewGroup.LayoutParams(width, height)
        }
        val close = ImageView(requireContext()).apply {
            id = R.id.fl_close
            layoutParams = ViewGroup.LayoutParams(
                cn.melberix.cv.imview.R.dimen.dp_68.dimen(),
                cn.melberix.cv.imview.R.dimen.dp_68.dimen()
            )
            setPadding(
                com.melberix.live.R.dimen.dp_20.dimen(),
                com.melberix.live.R.dimen.dp_20.dimen(),
                com.melberix.live.R.dimen.dp_20.dimen(),
                com.melberix.live.R.dimen.dp_20.dimen()
            )
            load(R.drawable.ic_bcm_close)
            click {
                closeGuideView()
                audioRunnableMap[KEY_ROLE]?.let {
                    mAudioHandler.removeCallbacks(it)
                }
                mAudioPlayer.stop()
                root.removeView(it)
                root.removeView(bg)
                root.removeView(guideToLeft)
                CmHelper.sendNemoEvent(context, "skip_clik", reportParams)
                reportStepUnlock(this@CSNemoFragment)
                next()
            }
        }
        guideToLeft = GuideToLeft(this.requireContext()).apply {
            // Covers the area right of the highlighted region and overlaps it by 12dp. With width
            // = 1920, info.right = 600 and dp_12 = 36, the width is 1320 and the start margin is
            // 564.
            layoutParams = ConstraintLayout.LayoutParams(
                width - info.right,
                height
            ).apply {
                startToStart = root.id
                topToTop = root.id
                setMargins(
                    info.right - cn.melberix.cv.imview.R.dimen.dp_12.dimen(),
                    0,
                    0,
                    0
                )
            }
            listener = object : GuideToLeft.IGuideToLeftClickListener {
                override fun close() {
                    audioRunnableMap[KEY_ROLE]?.let {
                        mAudioHandler.removeCallbacks(it)
                    }
                    mAudioPlayer.stop()
                    root.removeView(this@apply)
                    root.removeView(close)
                    root.removeView(bg)
                    showGuideChangeBlocks()
                }
            }
            setOnClickListener {
                listener?.close()
            }
        }
        bg.click { guideToLeft?.listener?.close() }
        root.addView(bg)
        root.addView(close)
        root.addView(guideToLeft)
        mAudioPlayer.startPlay(R.raw.nemo_guide, {
            audioRunnableMap[KEY_ROLE]?.let {
                mAudioHandler.postDelayed(it, SCRIPT_PLAY_DURATION)
            }
        })
    }

    /* 1. ---------------------------舞台区域： 角色区域、切换场景区、调试运行区域、丰富你的-------------------------- */
    val audioRunnableMap = HashMap<String, Runnable>()

    var isFinishGroupGuide = false
    var isStepFinish = false
    /**
     * One close button is shared by every step. Each step adds it only while it is detached and
     * removes it when the step ends.
     */
    val leftTopClose: ImageView by lazy { getCloseView() }

    fun handleAfterChangeBlock() {
        closeGuideView()
        audioRunnableMap[KEY_CHANGE_BLOCK]?.let {
            mAudioHandler.removeCallbacks(it)
        }
        mAudioPlayer.stop()
        isStepFinish = true
        // Clears every pending runnable on mAudioHandler, not just the change-block one, so no
        // queued audio step from any key survives.
        mAudioHandler.removeCallbacksAndMessages(null)
        isFinishGroupGuide = true
        rootView?.removeView(changeBlockView)
        rootView?.removeView(leftTopClose)
        // Posted on mGuideHandler, which the clearing above leaves untouched. Unlock and next()
        // follow 2000 ms later.
        mGuideHandler.postDelayed({
            reportStepUnlock(this)
            next()
        }, GUIDE_DELAY_DURATION)
    }

    /* 2. ---------------------------指令区域： 基础包区域、编程区、指令区域-------------------------- */
    val changeBlockView: GuideClickLeft by lazy { getClickLeftView() }

    fun handleGuideChangeBlock(info: GuideHighlightInfo, group: ViewGroup) {
        // addView throws if the child already has a parent, so the lazily built pointer is
        // attached only once even if this step repeats.
        if (changeBlockView.parent == null) {
            changeBlockView.apply {
                // -2 is WRAP_CONTENT.
                layoutParams = ConstraintLayout.LayoutParams(-2, -2).apply {
                    startToStart = group.id
                    bottomToBottom = group.id
                    // Starts 12dp inside the region's right edge and lifts the pointer off the
                    // bottom by the region's height.
                    setMargins(
                        info.right - cn.melberix.cv.imview.R.dimen.dp_12.dimen(),
                        0,
                        0,
                        info.bottom - info.top
                    )
                }
                group.addView(this)
            }
        }
        if (leftTopClose.parent == null) {
            group.addView(leftTopClose)
        }
        mAudioPlayer.startPlay(R.raw.change_background, {
            audioRunnableMap[KEY_CHANGE_BLOCK]?.let {
                mAudioHandler.postDelayed(it, SCRIPT_PLAY_DURATION)
            }
        })
    }

    val eventBlockView: GuideClickRight by lazy { getClickRightView() }

    fun handleGuideToolboxBase(info: GuideHighlightInfo, group: ViewGroup) {
        if (eventBlockView.parent == null) {
            eventBlockView.apply {
                layoutParams = ConstraintLayout.LayoutParams(-2, -2).apply {
                    topToTop = group.id
                    endToEnd = group.id
                    // The top margin is half the region height and the end margin is its width
                    // minus 8dp. For top = 200, bottom = 300, left = 0, right = 240 and dp_8 = 24,
                    // that gives 50 and 216.
                    setMargins(
                        0,
                        (info.bottom - info.top) / 2,
                        info.right - info.left - com.melberix.live.R.dimen.dp_8.dimen(),
                        0
                    )
                }
                group.addView(this)
            }
        }
        if (leftTopClose.parent == null) {
            group.addView(leftTopClose)
        }
        mAudioPlayer.startPlay(R.raw.blocks_for_scene, {
            audioRunnableMap[KEY_TOOLBOX_BASE]?.let {
                mAudioHandler.postDelayed(it, SCRIPT_PLAY_DURATION)
            }
        })
    }

    fun handleAfterClickBlockBase() {
        audioRunnableMap[KEY_TOOLBOX_BASE]?.let {
            mAudioHandler.removeCallbacks(it)
        }
        mAudioPlayer.stop()
        rootView?.removeView(eventBlockView)
        rootView?.removeView(leftTopClose)
        showBlockSelected()
    }

    val blockView: GuideClickLeft by lazy { getClickLeftView() }

    fun handleGuideToolbox(info: GuideHighlightInfo, group: ViewGroup) {
        if (blockView.parent == null) {
            blockView.apply {
                layoutParams = ConstraintLayout.LayoutParams(-2, -2).apply {
                    topToTop = group.id
                    endToEnd = group.id
                    // Places the pointer 16dp above the region's bottom edge and 16dp short of its
                    // full width from the end.
                    setMargins(
                        0,
                        info.bottom - com.melberix.live.R.dimen.dp_16.dimen(),
                        info.right - info.left - com.melberix.live.R.dimen.dp_16.dimen(),
                        0
                    )
                }
                group.addView(this)
            }
        }
        if (leftTopClose.parent == null) {
            group.addView(leftTopClose)
        }
        mAudioPlayer.startPlay(R.raw.from_the_event_group, {
            audioRunnableMap[KEY_TOOLBOX]?.let {
                mAudioHandler.postDelayed(it, SCRIPT_PLAY_DURATION)
            }
        })
    }

    fun handleAfterSelectedBlock() {
        audioRunnableMap[KEY_TOOLBOX]?.let {
            mAudioHandler.removeCallbacks(it)
        }
        mAudioPlayer.stop()
        rootView?.removeView(blockView)
        rootView?.removeView(leftTopClose)
        showBlockDrag()
    }

    fun handleGuideWorkSpace() {
        if (leftTopClose.parent == null) rootView?.addView(leftTopClose)
        mAudioPlayer.startPlay(R.raw.drag_the_block, {
            audioRunnableMap[KEY_WORKSPACE]?.let {
                mAudioHandler.postDelayed(it, SCRIPT_PLAY_DURATION)
            }
        })
    }

    fun handleAfterGuideWorkSpace() {
        audioRunnableMap[KEY_WORKSPACE]?.let {
            mAudioHandler.removeCallbacks(it)
        }
        mAudioPlayer.stop()
        rootView?.removeView(leftTopClose)
        showGuideRun()
    }

    /* 4. ---------------------------最后一句话引导-------------------------- */
    val runView: GuideClickLeft by lazy { getClickLeftView() }

    private fun getCloseView() = ImageView(requireContext()).apply {
        id = R.id.fl_close
        layoutParams =
            ConstraintLayout.LayoutParams(
                com.melberix.live.R.dimen.dp_54.dimen(),
                com.melberix.live.R.dimen.dp_54.dimen()
            )
                .apply {
                    // rootView is read when the lazy view is first built. If it is null, 0 is
                    // used, which ConstraintLayout treats as PARENT_ID.
                    topToTop = this@CSNemoFragment.rootView?.id ?: 0
                    startToStart = this@CSNemoFragment.rootView?.id ?: 0
                }
        setPadding(
            com.melberix.live.R.dimen.dp_9.dimen(),
            com.melberix.live.R.dimen.dp_9.dimen(),
            com.melberix.live.R.dimen.dp_9.dimen(),
            com.melberix.live.R.dimen.dp_9.dimen()
        )
        load(R.drawable.ic_bcm_close)
        // Detaches every pointer the steps may have added. removeView ignores views that are not
        // children of rootView.
        click {
            rootView?.apply {
                removeView(changeBlockView)
                removeView(eventBlockView)
                removeView(blockView)
                removeView(runView)
                removeView(leftTopClose)
            }
            closeGuideView()
            mAudioHandler.removeCallbacks(Runnable {
                mAudioPlayer.stop()
            })
        }
    }

    private fun getClickRightView() = GuideClickRight(this.requireContext()).apply {
        id = R.id.physical_guide_default_click_left
        layoutParams = ConstraintLayout.LayoutParams(-2, -2).apply {
            bottomToBottom = this@CSNemoFragment.rootView?.id ?: 0
            endToEnd = this@CSNemoFragment.rootView?.id ?: 0
        }
        // Ends the toolbox-base step and moves on to highlighting the selected block.
        setOnClickListener {
            GuideToRight(this.context).apply {
                visibility = View.GONE
                closeGuideView()
                handleAfterClickBlockBase()
            }
        }
    }

    private fun getClickLeftView() = GuideClickLeft(this.requireContext()).apply {
        id = R.id.physical_guide_default_click_left
        layoutParams = ConstraintLayout.LayoutParams(-2, -2).apply {
            bottomToBottom = this@CSNemoFragment.rootView?.id ?: 0
            startToStart = this@CSNemoFragment.rootView?.id ?: 0
        }
        // Every view built here, including changeBlockView, blockView and runView, finishes
        // through handleAfterChangeBlock when clicked.
        setOnClickListener {
            GuideToRight(this.context).apply {
                visibility = View.GONE
                closeGuideView()
                handleAfterChangeBlock()
            }
        }
    }
}
