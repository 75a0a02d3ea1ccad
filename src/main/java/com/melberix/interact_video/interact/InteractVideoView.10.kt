package com.melberix.interact_video.interact

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.melberix.mediaplayer.core.player.AbstractPlayer
import cn.melberix.mediaplayer.core.player.CMVideoView
import cn.melberix.mediaplayer.core.player.VideoQuality
import com.melberix.interact_video.bean.StoryBean
import com.melberix.interact_video.interact.bean.InteractEvent
import com.melberix.interact_video.interact.views.ControllerHelper
import com.melberix.interact_video.interact.views.StepVideoController
import com.melberix.interact_video.interact.views.VideoPlayerPresenter
import com.melberix.interact_video.lunar.InteractStdVideoController
import com.melberix.interact_video.utils.InteractVideoMainProgressUtils
import java.net.URLDecoder

class InteractVideoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var isShowFrontView: Boolean = true
    private var mInteractCallback: ((InteractEvent) -> Unit)? = null

    private var helper: InteractVideoViewHelper? = null
    private var controllerHelper: ControllerHelper? = null
    private var stepVideoController: StepVideoController? = null
    private var stdVideoView: CMVideoView? = null
    private var stdVideoOther: CMVideoView? = null
    private var stdVideoController: InteractStdVideoController? = null
    private var stdVideoControllerOther: InteractStdVideoController? = null

    /**
     *  点击步骤重播选项后，目的是重新播放步骤素材，此时不能显示上一节按钮
     * 步骤重播目标节点发生变化后需要展示上一节按钮
     */
    private var isChangePreSegment: Boolean = false

    /**
     * 根据当前进度条位置跳转到对应的视频素材 并做偏移
     * @param seekTime 主进度条上的跳转时间
     */
    fun mainProgressSeekTo(seekTime: Long) {
        // Negative main-progress times are ignored.
        if (seekTime < 0) return
        // 步骤次 seek到0 && 第一个节点是步骤次 // 跳回开始的地方
        if (helper?.currentNodeInfo?.storyBean?.isStepVideo == true && seekTime == 0L) {
            updateMainProgressState(false)
            return
        }

        // If the very first story is a step video, a seek to 0 restarts it through the step-video
        // path. With no first story the id is empty.
        if (helper?.findFirstStory()?.isStepVideo == true && seekTime == 0L) {
            seekToStepVideo(helper?.findFirstStory()?.id ?: "")
            return
        }

        pause()

        if (isShowFrontView) {
            stdVideoController?.showLoadingProgress()
        } else {
            stdVideoControllerOther?.showLoadingProgress()
        }

        // Maps the main progress time to the target node and an offset inside that node's own
        // video source.
        val pair = InteractVideoMainProgressUtils.getRealProgressByMainSeekToTime(
            seekTime,
            helper?.data
        )
        // An unmatched time yields an empty id, which forces the source-switch branch below.
        val currentSourceId = pair?.first?.parentStoryId ?: ""

        // Same source: seek in place without reloading the URL.
        if (currentSourceId == helper?.currentNodeInfo?.storyId) {
            val currentPlayer = fetchVisiblePlayer()
            currentPlayer?.seekTo(pair?.second ?: 0L)
            currentPlayer?.start()

        } else {
            // 切换视频源 跳转到目标资源 并播放
            // 切换目标视频 并跳转到指定进度
            val url = helper?.getVideoUrlByStoryId(currentSourceId)

            VideoPlayerPresenter.setupVideoUrl(
                fetchVisiblePlayer(true)!!,
                url ?: "",
                pair?.second ?: 0L
            )

            // 隐藏非当前播放器
            fetchGonePlayer()?.alpha = 0f
            fetchGonePlayer()?.start()
        }
        // 更新当前信息
        if (pair?.first?.isStory == true) {
            helper?.updateCurrentInfo(currentSourceId, "")
            onChangeSegment(currentSourceId, "")
        } else {
            helper?.updateCurrentInfo(
                currentSourceId,
                pair?.first?.segmentId
            )
            onChangeSegment(currentSourceId, pair?.first?.segmentId)
        }
        // 更新 TimeFallbacker
        // 重置原有的时间偏移回调
        helper?.clearTimeFallbacker()
        // 设置新的偏移回调
        pair?.let {
            helper?.updateTimeFallbackerByTime(currentSourceId, it.second)
        }
        checkPreAndNextVisiable()
        // Marks that the target node changed, so the previous-section button may be shown again.
        isChangePreSegment = true
        // 隐藏所有可能出现的弹窗
        controllerHelper?.hideController()
        floatView?.visibility = View.GONE
        helper?.floatViewPresenter?.dismiss()
    }

    fun clear() {
        helper?.let {
            it.playHistoryData?.clearData()
            it.clearPlayHistory()
            it.dragItemsIds?.clear()
        }
    }

    fun resetController() {
        stdVideoController?.removeAllControlComponent()
        stdVideoControllerOther?.removeAllControlComponent()
        // 清理互动模式和步骤模式
        controllerHelper = null
        stepVideoController = null
    }

    /**
     * False when there is no helper or float presenter.
     */
    fun isInInteract() = helper?.floatViewPresenter?.let { it.isShow } ?: false

    fun registerInteractCallback(interactCallback: ((InteractEvent) -> Unit)?) {
        mInteractCallback = interactCallback
    }

    //region ======== Player Controls ========

    fun togglePlay() {
        // With no visible player, this falls through to resume().
        if (fetchVisiblePlayer()?.isPlaying() == true) {
            pause()
        } else {
            resume()
        }
    }

    /**
     * useOnePlayer() always returns true, so this check currently always reports the player and
     * node as synced. The steps below only run if that changes.
     */
    fun playerAndCurrentNodeSynced(): Boolean {
        if (useOnePlayer()) return true
        // 获取最新的节点信息
        val nodeInfo = helper?.currentNodeInfo ?: return false
        val storyBean = nodeInfo.storyBean ?: return false
        val storyId = storyBean.id

        // 获取播放器的当前视频URL
        val currentUrl = fetchVisiblePlayer()?.mUrl

        // 根据最新的 storyId 获取应有的视频 URL
        val expectedUrl = helper?.getVideoUrlByStoryId(storyId)

        // 解码播放器当前的 URL
        val decodedCurrentUrl = runCatching { URLDecoder.decode(currentUrl, "utf-8") }.getOrNull()

        // 从当前 URL 中提取文件名（不包括路径）
        val currentFileName = decodedCurrentUrl?.split("/")?.lastOrNull()

        // 检查 expectedUrl 是否包含提取出的文件名
        return currentFileName?.let {
            expectedUrl?.contains(it) == true
        } ?: false
    }


    fun seekToStepVideo(segmentId: String) {
        // 互动弹窗正在显示时不切换视频
        if (helper?.floatViewPresenter?.isShow == true) {
            helper?.clearExitNodeInfo()
            return
        }
        resetDataAndSwitchVideo(StoryBean.NextStory(segmentId)) { }
        onChangeSegment(helper?.currentNodeInfo?.storyId, "")
    }

    //endregion

    //region Float Window
    private var floatView: ConstraintLayout? = null
    //endregion

    //region ======== VideoSpeed About ========

    private var speedButton: TextView? = null
    fun setSupportMultipleSpeed(support: Boolean) {
        // Passing false drops the speed button reference. Passing true keeps it as is.
        if (!support) {
            speedButton = null
        }
        stepVideoController?.setSupportMultipleSpeed(support)
    }
    //endregion

    fun doScreenShot(): Bitmap? {
        return stdVideoView?.doScreenShot()
    }

    fun setVolume(volume: Float) {
        // Only the player currently in front gets the new volume.
        if (isShowFrontView) {
            stdVideoView?.setVolume(volume, volume)
        } else {
            stdVideoOther?.setVolume(volume, volume)
        }
    }

    //region ====锁定功能Start====

    /**
     * 锁定功能
     * @param isLockedModel 是否锁定
     */
    fun setLockedModel(isLockedModel: Boolean) {
        controllerHelper?.setLockedModel(isLockedModel)
    }

    //endregion


    //region ======== player about ========

    //region ======== VideoQuality controller ========
    private var tvVideoQuality: TextView? = null
    private var tv_change_quality_ing_title: TextView? = null
    fun getPlayerQuality(): VideoQuality? {
        return fetchVisiblePlayer()?.getPlayerQuality()
    }

    /**
     * 切换视频流清晰度
     *
     * @param quality      清晰度
     * @param path         资源 id
     * @param qualityLabel 清晰度切换监听
     */
    fun changePlayerQuality(
        quality: Int,
        path: Int,
        qualityLabel: AbstractPlayer.PlayerQualityChangeListener? = null
    ) {
        fetchVisiblePlayer()?.changePlayerQuality(quality, path, qualityLabel)
    }

    private var onVideoSizeChangedListener: ((Int, Int) -> Unit)? = null
    fun setOnVideoSizeChangedListener(listener: (Int, Int) -> Unit) {
        onVideoSizeChangedListener = listener
    }

    /**
     * 当前是否是最低画质
     */
    fun isLowestQuality() = fetchVisiblePlayer()?.isLowestQuality() ?: true

    /**
     *  设置当前视频质量描述文本
     *  @param videoQualityText 手动设置的视频质量描述文本
     */
    fun setVideoQualityText(videoQualityText: String?) {
        // A null text leaves the current label unchanged.
        videoQualityText?.let {
            tvVideoQuality?.text = it
        }
    }

    /**
     *  设置当前切换视频质量描述
     *  @param title 手动设置的视频质量描述文本
     */
    fun updateChangeQualityTitle(title: String) {
        tv_change_quality_ing_title?.text = title
    }
    //endregion

    fun log(msg: String) {
    }
    //endregion

    fun useOnePlayer(): Boolean = true
}
