/*
 * Builds an AI chat practice screen that stacks a background video, a hold-to-speak recorder
 * button and a scrollable chat history list. Construction inflates a pad or phone layout, looks up
 * the child views, then wires the recorder, the list and the video, and registers a lifecycle
 * observer so the player is released when the activity is destroyed as well as on detach. Finished
 * recordings leave through recordSuccessCallback together with the history-visible flag, and the
 * host feeds messages back through setData, updateData and removeData. The fast-positioning button
 * is driven by totalDy and lastShowFastPositioning, which the scroll listener raises and
 * hideFastPosition resets.
 */
package com.melberix.lunar.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.melberix.cv.imview.CvIMManager
import cn.melberix.cv.imview.entity.AudioInfo
import cn.melberix.cv.imview.helper.listener.AudioRecorderListener
import cn.melberix.mediaplayer.core.player.CMVideoView
import cn.melberix.mediaplayer.core.player.CmVideoViewCore
import cn.melberix.mediaplayer.listener.OnVideoPlayListener
import com.melberix.cmlog.CMLog
import com.melberix.cmvideo_cache.preload.PreloadVideoCacheManager
import com.melberix.lunar.MainApplication
import com.melberix.lunar.R
import com.melberix.lunar.adapter.AIChatAdapter
import com.melberix.lunar.bean.AIChatHistoryResponse.AIChatItem
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.util.AIAudioRecorderHelper
import com.melberix.lunar.util.AudioPlayInterceptorHelper
import com.melberix.shapeableui.shape.CvShapeTextView
import com.melberix.utils.util.isPadDevice
import java.io.File
import kotlin.math.abs

/**
 * The suppression covers the raw touch listener set on stvHistoryChats in init.
 */
@SuppressLint("ClickableViewAccessibility")
class AIChatPracticeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {
    var backCallback: (() -> Unit)? = null
    var ivBack: View? = null
    var stvHistoryChats: CvShapeTextView? = null
    var vvAiChat: CMVideoView? = null
    var stvHoldDownSpeak: TextView? = null
    var ivFastPositioning: View? = null
    var rvHistoryChat: RecyclerView? = null
    /**
     * Toggled by the history button; while false, a successful recording clears the list before it
     * is reported, and the flag itself is passed along with every recording.
     */
    var isShowHistoryChat = false
    var clickHistoryChatCallback: ((Boolean) -> Unit)? = null
    var chatAdapter: AIChatAdapter? = null
    private var audioRecorderHelper: AIAudioRecorderHelper? = null
    var recordSuccessCallback: ((AudioInfo, Boolean) -> Unit)? = null
    var toastCallback: ((String) -> Unit)? = null
    var permissionCallback: (() -> Boolean)? = null

    // RecyclerView 最小滑动距离
    private var recyclerviewHeight = 0
    /**
     * Sum of upward scroll distance in pixels since the last reset; downward scrolling never
     * lowers it, only hideFastPosition sets it back to zero.
     */
    private var totalDy: Int = 0
    /**
     * Last visibility applied to the fast-positioning button, so the view is only touched when the
     * decision flips.
     */
    private var lastShowFastPositioning = false

    /**
     * Order matters: children exist only after inflate, and initView must run before initAudioView
     * because stvHoldDownSpeak!! throws if the lookup found nothing.
     */
    init {
        inflate(context, if (isPadDevice(context)) {
            R.layout.component_view_ai_chat_layout_pad
        } else {
            R.layout.component_view_ai_chat_layout
        }, this)

        initView()
        initAudioView(stvHoldDownSpeak!!)
        initChatRecyclerView()
        ivBack?.click { backCallback?.invoke() }
        // Resets the fast-positioning state before flipping the history flag, then reports the new
        // flag to the host.
        stvHistoryChats?.click {
            hideFastPosition(ivFastPositioning)
            isShowHistoryChat = !isShowHistoryChat
            clickHistoryChatCallback?.invoke(isShowHistoryChat)
        }
        // Tints the button while pressed and restores it on release or cancel; the return value
        // comes from this layout's own onTouchEvent, and when that is false the event still
        // reaches the button's own handling, so the click above can fire.
        stvHistoryChats?.setOnTouchListener { v, event ->
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    updateColor(v, R.color.btn_bg_start_color_90)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    updateColor(v, R.color.c_ff6c33)
                }
            }
            super.onTouchEvent(event)
        }
        // Resets the counter and hides the button before scrolling, so the scroll it triggers
        // starts from a clean count.
        ivFastPositioning?.click {
            hideFastPosition(it)
            scrollToBottom()
        }
        initVideoView()
        (context as? ComponentActivity)?.lifecycle?.addObserver(object :
            DefaultLifecycleObserver {
            // Releases the player when the hosting activity is destroyed; onDetachedFromWindow
            // also calls release, so the player can be released more than once.
            override fun onDestroy(owner: LifecycleOwner) {
                release()
            }
        })
    }

    fun initView() {
        stvHoldDownSpeak = findViewById(R.id.stv_hold_down_speak)
        ivBack = findViewById(R.id.iv_back)
        stvHistoryChats = findViewById(R.id.stv_history_chats)
        ivFastPositioning = findViewById(R.id.iv_fast_positioning)
        rvHistoryChat = findViewById(R.id.rv_history_chat)
        vvAiChat = findViewById(R.id.vv_ai_chat)
    }

    /**
     * A color of -1 skips resource lookup and is applied as-is; any other value is resolved as a
     * color resource through the application context. Views that are not CvShapeTextView are left
     * unchanged.
     */
    fun updateColor(view: View, color: Int) {
        var updateColor = color
        if (color != -1) updateColor =
            MainApplication.get().let { ContextCompat.getColor(it, color) }
        (view as? CvShapeTextView)?.shapeBuilder?.setShapeSolidColor(updateColor)?.into(view)
    }

    fun initAudioView(view: TextView) {
        // The trailing lambda stops CvIMManager audio; when it runs is decided by
        // AIAudioRecorderHelper.
        audioRecorderHelper = AIAudioRecorderHelper(this, view) {
            CvIMManager.stopAudio()
        }.apply {
            // Playback is disabled when recording starts, and each outcome callback below turns it
            // back on so audio is not left blocked.
            setStartRecordCallback {
                AudioPlayInterceptorHelper.setEnablePlay(false)
            }
            setRecordCancelCallback {
                AudioPlayInterceptorHelper.setEnablePlay(true)
            }
            setAudioRecorderListener(object : AudioRecorderListener {
                override fun recordSuccess(path: File, duration: Long, msgId: String) {
                    // With history hidden, the list is emptied first so the new exchange starts on
                    // a blank screen.
                    if (!isShowHistoryChat) clearData()
                    // 录音时长最多按 60 秒计
                    val correctDuration = duration.coerceAtMost(60_000L)
                    // Duration is capped at 60 seconds, so a 75,000 ms recording is reported as
                    // 60,000 ms, which also keeps the Int conversion in range.
                    recordSuccessCallback?.invoke(
                        AudioInfo(
                            path.absolutePath,
                            correctDuration.toInt(),
                            msgId
                        ), isShowHistoryChat
                    )
                    AudioPlayInterceptorHelper.setEnablePlay(true)
                }

                // The too-short, error and in-call cases each show a toast through toastCallback
                // and re-enable playback.
                override fun recordShortTime() {
                    toastCallback?.invoke("说话时间太短")
                    AudioPlayInterceptorHelper.setEnablePlay(true)
                }

                override fun recordError(msg: String) {
                    toastCallback?.invoke("录制失败，请重试")
                    AudioPlayInterceptorHelper.setEnablePlay(true)
                }

                // Playback is re-enabled before the host is asked to handle the permission.
                override fun permissionInterceptor() {
                    AudioPlayInterceptorHelper.setEnablePlay(true)
                    permissionCallback?.invoke()
                }

                override fun canNotRecord() {
                    toastCallback?.invoke("来电/通话时，不允许使用录音功能")
                    AudioPlayInterceptorHelper.setEnablePlay(true)
                }
            })
        }
    }

    /**
     * Forwards to the recorder helper; the helper is created in init, so the call takes effect on
     * any constructed view.
     */
    fun setInterceptRecordCallback(
        interceptRecordCallback: () -> Boolean,
    ) {
        audioRecorderHelper?.setInterceptRecordCallback(interceptRecordCallback)
    }

    fun initChatRecyclerView() {
        // The adapter starts with an empty mutable list that clearData, updateData and removeData
        // later edit in place.
        chatAdapter = AIChatAdapter(ArrayList())
        rvHistoryChat?.run {
            adapter = chatAdapter
            layoutManager = object : LinearLayoutManager(context) {
                // Exceptions thrown during prefetch are logged instead of propagating, so a
                // prefetch failure does not crash scrolling.
                override fun collectAdjacentPrefetchPositions(
                    dx: Int,
                    dy: Int,
                    state: RecyclerView.State?,
                    layoutPrefetchRegistry: LayoutPrefetchRegistry
                ) {
                    try {
                        super.collectAdjacentPrefetchPositions(
                            dx,
                            dy,
                            state,
                            layoutPrefetchRegistry
                        )
                    } catch (e: Exception) {
                        CMLog.createCustomLog().addIndex("error", e.message ?: "未知")
                            .commitLog("AIPracticeView#collectAdjacentPrefetchPositions")
                    }
                }
            }.apply {
                scrollToPositionWithOffset((adapter?.itemCount ?: 0) - 1, Int.MIN_VALUE)
                // Stacking from the end keeps a short conversation anchored to the bottom, next to
                // the input button.
                stackFromEnd = true
            }
            // Without an animator, notifyItemChanged from updateData rebinds a row without a
            // cross-fade.
            itemAnimator = null
            setHasFixedSize(true)
            // Height is read after the first layout pass; onScrolled falls back to this value when
            // the live height reads zero.
            post {
                runCatching {
                    // 1. 获取实际 RecyclerView 高度
                    recyclerviewHeight = this.height
                }
            }

            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // When scrolling settles with the last item in view, the fast-positioning state is
                // reset.
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    if (RecyclerView.SCROLL_STATE_IDLE == newState) {
                        if (isShowingBottomItem()) {
                            hideFastPosition(ivFastPositioning)
                        }
                    }
                }

                // Example: with a 1200 px viewport, scrolling up 500 px and then 800 px makes
                // totalDy 1300, which exceeds 1200, so the button is shown.
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // 1. 累积滚动距离，dy < 0 表示向上滑动
                    if (dy < 0) {
                        totalDy += -dy
                    }
                    // 2. 获取实际高度，如果为0则使用之前保存的高度
                    val viewportHeight = recyclerView.height.takeIf { it > 0 }
                        ?: recyclerviewHeight
                    // Without any known height there is nothing to compare against, so the update
                    // is skipped.
                    if (viewportHeight <= 0) return

                    // 3. 显示快速定位按钮
                    val showFastPosition = viewportHeight < abs(totalDy)
                    if (showFastPosition != lastShowFastPositioning) {
                        lastShowFastPositioning = showFastPosition
                        ivFastPositioning?.visibility =
                            if (showFastPosition) View.VISIBLE else View.GONE
                    }
                }
            })
        }
    }

    /**
     * Clears the counter, the view and the cached flag together so the next scroll starts counting
     * from zero.
     */
    fun hideFastPosition(view: View?) {
        totalDy = 0
        view?.visibility = View.GONE
        lastShowFastPositioning = false
    }

    /**
     * isIJK and retryCount are locals captured by the listener, so they persist across errors for
     * this setup but start over if initVideoView runs again.
     */
    fun initVideoView() {
        var isIJK = false
        var retryCount = 0
        vvAiChat?.run {
            // Any exception during listener setup, URL setup or start is swallowed, so
            // construction still completes.
            runCatching {
                setOnVideoPlayerListener(object : OnVideoPlayListener {
                    override fun onComplete() {}

                    override fun onVideoSizeChanged(p0: Int, p1: Int) {}

                    override fun onInfo(p0: Int, p1: Int) {}

                    override fun onPlayError(desc: String?, code: Int) {
                        // First error: retryCount goes 0 to 1 and IJK is chosen; second error: 1
                        // to 2 and EXO is chosen again; a third error only logs. The logged isIJK
                        // value reflects the core just chosen.
                        if (retryCount < 2) {
                            retryCount++
                            if (isIJK) refreshPlayerFactory(CmVideoViewCore.EXO)
                            else refreshPlayerFactory(CmVideoViewCore.IJK)
                            isIJK = !isIJK
                            replay(true)
                            CMLog.createCustomLog()
                                .addIndex("code", code.toString())
                                .addIndex("retryCount", retryCount.toString())
                                .addIndex("isIJK", isIJK.toString())
                                .addIndex(
                                    "from", "AIChatViewModel#onPlayError"
                                ).commitLogAndException("AI聊天对话", "背景视频播放失败")
                        } else CMLog.createCustomLog()
                            .addIndex("code", code.toString())
                            .addIndex(
                                "from", "AIChatViewModel#onPlayError"
                            ).commitLogAndException("AI聊天对话", "背景视频播放失败，取消重试")
                    }
                })

                // Pad and phone load different videos, and each URL is routed through the cache
                // proxy first.
                if (isPadDevice()) setUrl(getCacheVideo("https://video.example/607/1753435791621anzhuopingban.mp4"))
                else setUrl(getCacheVideo("https://video.example/607/1753445851880shubanAE.mp4"))
                start()
            }
        }
    }

    /**
     * Replaces the whole list and jumps to the bottom without animation.
     */
    fun setData(list: List<AIChatItem>) {
        chatAdapter?.setList(list)
        scrollToBottom(false)
    }

    /**
     * Empties the adapter's backing list in place and triggers a full rebind.
     */
    fun clearData() {
        chatAdapter?.data?.clear()
        chatAdapter?.notifyDataSetChanged()
    }

    /**
     * Matching uses AIChatItem equality: a known item is rebound where it is, an unknown one is
     * appended and the list auto-scrolls to it.
     */
    fun updateData(data: AIChatItem) {
        chatAdapter?.let {
            val index = it.data.indexOf(data)
            if (index != -1) {
                it.notifyItemChanged(index)
            } else {
                it.addData(data)
                scrollToBottom()
            }
        }
    }

    /**
     * Items not in the list are ignored.
     */
    fun removeData(data: AIChatItem) {
        chatAdapter?.let {
            val index = it.data.indexOf(data)
            if (index != -1) {
                it.data.removeAt(index)
                it.notifyItemRemoved(index)
            }
        }
    }

    /**
     * ⬇️ 是否正在显示底部消息项
     */
    fun isShowingBottomItem(): Boolean {
        // An empty or missing adapter counts as showing the bottom; if the layout manager is not a
        // LinearLayoutManager the position is null and the result is false.
        chatAdapter?.let {
            if (it.itemCount == 0) return true
            val layoutManager = rvHistoryChat?.layoutManager as? LinearLayoutManager
            val findLastVisibleItemPosition = layoutManager?.findLastVisibleItemPosition()

            return findLastVisibleItemPosition == it.itemCount - 1
        } ?: return true
    }

    /**
     * ⬇️ 回到聊天对话底部
     *
     * @param isAutoScroll true 时距底部超过 20 条直接跳转，否则平滑滚动；false 时直接跳转
     */
    fun scrollToBottom(isAutoScroll: Boolean = true) {
        // Example with 50 items: last visible 25 gives dValue 25, above 20, so it jumps; last
        // visible 40 gives 10, so it scrolls smoothly. The cast throws if the layout manager is
        // not a LinearLayoutManager.
        chatAdapter?.let {
            if (it.itemCount == 0) return

            rvHistoryChat?.run {
                val layoutManager = layoutManager as LinearLayoutManager
                val findLastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()

                val dValue = it.itemCount - findLastVisibleItemPosition
                if (!isAutoScroll) {
                    scrollToPosition(it.itemCount - 1)
                } else if (dValue > 20) {
                    scrollToPosition(it.itemCount - 1)
                } else {
                    smoothScrollToPosition(it.itemCount - 1)
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        release()
        super.onDetachedFromWindow()
    }

    /**
     * Releases only the video player; the recorder helper is not touched here.
     */
    fun release() {
        vvAiChat?.release()
    }

    /**
     * Returns the proxy URL from PreloadVideoCacheManager, so the player reads the video through
     * its cache.
     */
    fun getCacheVideo(url: String) =
        PreloadVideoCacheManager.getProxy(MainApplication.context).getProxyUrl(url)

}
