/*
 * Plays incoming IM audio messages one at a time, queueing them while another is playing and
 * moving on when the player reports a state change. onReady must come first: it registers the
 * play-state, receive and recall callbacks on CvIMManager, and those callbacks keep the root view,
 * anchor view and insert index passed to it. onNotReady and release unregister callbacks again.
 * Playback goes from a callback or playHelpTipAudio into startPlayAudio, which enqueues and calls
 * playNext. playNext dequeues only when ready and idle, shows a floating bubble while the IM view
 * is hidden, and plays through one shared PlayerHelper, with the voice-call and step-in-front
 * flags deciding what may play.
 */
package com.melberix.lunar.util

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator

import cn.melberix.cv.imview.CvIMManager
import cn.melberix.cv.imview.entity.Message
import cn.melberix.cv.imview.entity.event.ClickAudioEvent
import cn.melberix.cv.imview.entity.msg.AudioMessage
import cn.melberix.cv.imview.entity.msg.KNNewPartnerMessage
import cn.melberix.cv.imview.helper.PlayerHelper
import cn.melberix.cv.popup.CvPopup
import cn.melberix.cv.popup.animator.PopupAnimator
import cn.melberix.cv.popup.core.PopupOptions
import cn.melberix.cv.popup.enums.PopupPosition
import cn.melberix.cv.popup.sample.CustomPopup

import com.melberix.lunar.coursemodule.view.IMAudioPlayPopup
import com.melberix.utils.util.CuScreenUtils

import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue

import org.greenrobot.eventbus.EventBus

class IMAudioAutoPlayHelper {


    var isVoiceCalling   = false
        private set

    /**
     * Entering a call stops and releases the player and drops all queued audio; leaving a call
     * only updates the flag and resumes nothing.
     */
    fun setIsVoiceCalling(isVoiceCalling: Boolean) {
        this.isVoiceCalling = isVoiceCalling
        if (isVoiceCalling){
            stopPlayAudio(true)
        }
    }

    private var playerHelper: PlayerHelper? = null

    /**
     * Pending entries in arrival order: playNext polls the head, the stop paths clear it, and the
     * recall callback removes entries by message id.
     */
    private val waitPlayAudioQueue: Queue<PlayerHelper.PlayEntity> by lazy {
        ConcurrentLinkedQueue<PlayerHelper.PlayEntity>()
    }

    /**
     * Set by onReady and cleared by onNotReady; playNext refuses to start while it is false, and a
     * second onReady while it is true is ignored.
     */
    var isReady = false
        private set

    //当前界面是否是最新消息的状态，退台状态是不允许播放的
    private var isStepInFront = false

    /**
     * Lets only one entry play at a time: set just before play() and cleared by the play-state
     * callback, stopPlayAudio or the bubble's close action.
     */
    var isStartPlaying = false
        private set

    private var iMAudioBubble: CustomPopup? = null
    private var rootView: ViewGroup? = null

    /**
     * Insertion index handed to the popup; null becomes -1 in showAudioBubble.
     */
    private var addIndex :Int? = -1

    /**
     * The callbacks capture these parameters, so every later message reuses the views given on the
     * first ready call; playHelpTipAudio instead reads the rootView and addIndex fields stored
     * here.
     */
    fun onReady(rootView: ViewGroup?, attachView: View, addIndex: Int?) {
        if (isReady) return
        isReady = true
        this.rootView = rootView
        this.addIndex = addIndex
        // 设置音频播放状态回调
        CvIMManager.setAudioPlayStateCallback { entity: PlayerHelper.PlayEntity?, playState: PlayerHelper.PlayState ->
            KNNewClassTaskFlowManager.log(
                "音频播放状态回调",
                playState.toString(),
                "IM播放音频"
            )
            // Any reported state ends the current item, so the bubble is hidden and the message's
            // playing flag reset before deciding whether to continue.
            iMAudioBubble?.dismiss()
            if (entity is AudioMessage) {
                entity.isPlaying = false
            } else if (entity is KNNewPartnerMessage) {
                entity.isPlaying = false
            }
            isStartPlaying = false
            // 判断当前播放状态，是否需要自动播放下一个
            if (playState == PlayerHelper.PlayState.STOP){
                waitPlayAudioQueue.clear()
                iMAudioBubble?.dismiss()
                iMAudioBubble = null
            }else {
                playNext(rootView, attachView, addIndex)
            }
        }
        CvIMManager.receiveAudioMessageCallback = { msg: Message ->
            //通话中不自动播放 AI 音频消息
            val message: AudioMessage? = if (msg is AudioMessage) {
                msg
            } else {
                null
            }
            message?.let { it ->
                if (isStepInFront) {
                    // Messages arriving while isStepInFront is false never reach the queue; during
                    // a call only entries with aiMsg equal to 1 are skipped, and others still
                    // play.
                    if (isVoiceCalling && it.aiMsg == 1) {
                        return@let
                    }
                    startPlayAudio(rootView, attachView, addIndex, it)
                }
            }
        }
        // If the recalled message is the one playing, the player is stopped and released and the
        // whole queue cleared; otherwise only queued entries with the same id go, so a queue A, B,
        // C with B recalled becomes A, C.
        CvIMManager.recallAudioMessageCallback = { msg: Message ->
            if (playerHelper?.isPlaying(if (msg is AudioMessage) msg else null) == true) {
                stopPlayAudio(true)
            } else {
                val iterator = waitPlayAudioQueue.iterator()
                while (iterator.hasNext()) {
                    val id = msg.id
                    val entity = iterator.next()
                    if (id == entity?.messageId) {
                        iterator.remove()
                    }
                }
            }
        }
    }

    /**
     * Always enqueues before trying to play, so a message arriving mid-playback waits its turn
     * instead of interrupting.
     */
    private fun startPlayAudio(
        rootView: ViewGroup?, attachView: View?,
        addIndex: Int?, entity: PlayerHelper.PlayEntity
    ) {
        KNNewClassTaskFlowManager.log(
            "收到音频消息",
            null,
            "IM播放音频"
        )
        waitPlayAudioQueue.offer(entity)
        playNext(rootView, attachView, addIndex)
    }

    /**
     * With releasePlayer false the player is neither stopped nor dropped; only the queue and
     * bubble are cleared, and the play-state callback stays registered.
     */
    fun onNotReady(releasePlayer: Boolean = true) {
        isReady = false
        CvIMManager.receiveAudioMessageCallback = null
        CvIMManager.recallAudioMessageCallback = null
        stopPlayAudio(releasePlayer)
    }

    /**
     * With releasePlayer false the current audio keeps going, yet isStartPlaying is reset, so the
     * next playNext may start another entry on the same player.
     */
    fun stopPlayAudio(releasePlayer: Boolean) {
        waitPlayAudioQueue.clear()
        hideBubble()
        if (releasePlayer) {
            playerHelper?.stop()
            playerHelper = null
        }
        isStartPlaying = false
        KNNewClassTaskFlowManager.log("停止播放音频", releasePlayer, "IM播放音频")
    }

    private fun hideBubble() {
        iMAudioBubble?.dismiss()
        iMAudioBubble = null
    }

    /**
     * Unregisters all three CvIMManager callbacks, including the play-state one that onNotReady
     * leaves in place, and forgets the player reference; isReady is left as it is.
     */
    fun release() {
        playerHelper?.let {
            playerHelper = null
        }
        CvIMManager.receiveAudioMessageCallback = null
        CvIMManager.recallAudioMessageCallback = null
        CvIMManager.setAudioPlayStateCallback(null)
    }

    /**
     * Takes CvIMManager's shared audioPlayer on first use and again after the reference was
     * dropped.
     */
    private fun getAudioPlayer(): PlayerHelper {
        if (playerHelper == null) {
            playerHelper = CvIMManager.audioPlayer
        }
        return playerHelper!!
    }

    /**
     * Returns without effect unless ready, idle and holding a queued entry; the bubble needs a
     * non-null anchor, so the help tip, which passes none, never shows one.
     */
    private fun playNext(
        rootView: ViewGroup?, attachView: View?,
        addIndex: Int?
    ) {
        if (!isReady){
            KNNewClassTaskFlowManager.log("当前未准备好，不播放语音", null, "IM播放音频")
            return
        }
        if (isStartPlaying) {
            KNNewClassTaskFlowManager.log("当前正在播放中，过滤", null, "IM播放音频")
            return
        }
        val poll =
            waitPlayAudioQueue.poll() ?: return
        // Marked busy before play() so a message arriving meanwhile is queued rather than started.
        isStartPlaying = true
        if (!CvIMManager.isShowIMView() && attachView != null) {
            showAudioBubble(rootView, attachView, addIndex)
        }
        KNNewClassTaskFlowManager.log(
            "开始播放音频", poll.url ?: poll.rawId
                ?.toString(), "IM播放音频"
        )
        getAudioPlayer().play(poll)
        // Entries without a message id, such as the help tip, get no click event and no
        // message-state update.
        if (poll.messageId == null) {
            return
        }
        if (poll is AudioMessage) {
            val audioMessage: AudioMessage = poll

            //非发送状态才记录，点击播放过
            if (audioMessage.isClick == false && audioMessage.isSendMode == false) {
                // The event is posted only on the first play of a received message; isClick is
                // then set, so replays do not post again.
                EventBus.getDefault()
                    .post(ClickAudioEvent(audioMessage))
            }
            //设置状态
            audioMessage.isClick = true
            audioMessage.isPlaying = true
            // The list row is refreshed only while the IM view is showing.
            if (CvIMManager.isShowIMView()) {
                CvIMManager.updateMessage(poll)
            }
        }
    }

    /**
     * Builds a non-modal, touch-through popup to the right of attachView, offset 2dp on each axis
     * and inserted into rootView at addIndex; it is destroyed on dismiss, so each show creates a
     * new one.
     */
    private fun showAudioBubble(rootView: ViewGroup?, attachView: View, addIndex: Int?) {
        val context = attachView.context
        if (context != null) {
            iMAudioBubble = CvPopup.with(context).config(
                PopupOptions()
                    .popupPosition(PopupPosition.Right)
                    .isViewMode(true)
                    .atView(attachView)
                    .enableDrag(false)
                    .isTouchThrough(true)
                    .offsetX(CuScreenUtils.dp2px(2f))
                    .offsetY(CuScreenUtils.dp2px(2f))
                    .dismissOnTouchOutside(false)
                    .hasShadowBg(false)
                    .isDestroyOnDismiss(true)
                    .hasNavigationBar(false)
                    .hasStatusBar(false)
                    .customAnimator(IMBubbleAnimator())
                    .attachRootView(rootView)
                    .addViewIndex(addIndex ?: -1)
            )
                .asCustom(
                    IMAudioPlayPopup(context) {
                        // The close action stops the player and empties the queue but keeps the
                        // player reference, and does not clear the bubble field itself.
                        waitPlayAudioQueue.clear()
                        playerHelper?.stop()
                        isStartPlaying = false
                    }).show()
        }
    }

    private val tipAudioUrl:String = "https://media.example/350/teacher_reviews_work.mp3"
    /**
     * First stops and releases whatever is playing; during a call it then plays nothing, otherwise
     * it queues one entry that carries only a URL, with no anchor view.
     */
    fun playHelpTipAudio(){
        stopPlayAudio(true)
        if (isVoiceCalling){
            return
        }
        startPlayAudio(rootView, null, addIndex, object : PlayerHelper.PlayEntity{
            override val url: String
                get() = tipAudioUrl
        })
    }

    /**
     * When false, received audio messages are discarded before reaching the queue.
     */
    fun setIsStepInFront(isStepInFront: Boolean) {
        this.isStepInFront = isStepInFront
    }

    /**
     * Shows by fading in, growing from zero scale and sliding in from the left over 500 ms;
     * dismisses by fading and shrinking to zero over 300 ms, both decelerating.
     */
    class IMBubbleAnimator : PopupAnimator() {
        override fun initAnimator() {
        }

        override fun animateShow() {
            val alpha =
                ObjectAnimator.ofFloat(targetView, "alpha", 0f, 1f)
            val scaleX =
                ObjectAnimator.ofFloat(targetView, "scaleX", 0f, 1f)
            val scaleY =
                ObjectAnimator.ofFloat(targetView, "scaleY", 0f, 1f)
            val translationX = ObjectAnimator.ofFloat(
                targetView,
                "translationX",
                targetView.x - targetView.width, targetView.x
            )
            val set = AnimatorSet()
            set.interpolator = DecelerateInterpolator()
            set.playTogether(alpha, scaleX, scaleY, translationX)
            set.duration = 500
            set.start()
        }

        override fun animateDismiss() {
            val scaleX =
                ObjectAnimator.ofFloat(targetView, "scaleX", 1f, 0f)
            val scaleY =
                ObjectAnimator.ofFloat(targetView, "scaleY", 1f, 0f)
            val alpha =
                ObjectAnimator.ofFloat(targetView, "alpha", 1f, 0f)
            val set = AnimatorSet()
            set.interpolator = DecelerateInterpolator()
            set.playTogether(scaleX, scaleY, alpha)
            set.duration = 300
            set.start()
        }
    }

}
