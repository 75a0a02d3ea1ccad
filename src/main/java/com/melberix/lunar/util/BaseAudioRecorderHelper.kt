/*
 * Turns a press on a child view into a hold-to-record gesture, using a recorder view that the
 * subclass builds and lays over the parent. The constructor creates that view and hides it. On a
 * later turn of the parent's message loop it adds the view at full size and sets a touch listener
 * on the parent. A down inside the child runs the optional intercept and record callbacks. It then
 * either asks for microphone permission through the listener or schedules a 100 ms check that puts
 * the view into recording mode, after which later touch events go to the recorder view.
 */
package com.melberix.lunar.util

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import cn.melberix.cv.imview.helper.listener.AudioRecorderListener
import com.melberix.creativecenter.customview.keyboard.setVisible
import com.melberix.lunar.view.BaseAudioRecorderView

@SuppressLint("ClickableViewAccessibility")
abstract class BaseAudioRecorderHelper(private val parent: ViewGroup, child: View, private val recordCallback: (() -> Unit)?) {

    private var audioView: BaseAudioRecorderView? = null
    private var handler: Handler? = null
    /**
     * Set only when the delayed check enters recording mode, and cleared by each down; while it is
     * true, non-down events are forwarded to the recorder view.
     */
    private var isClickAudio = false

    /**是否可以接受down事件行为去触发录音，由外接控制 */
    private var canTouchDownStartRecord = false

    /**返回 true 时拦截此次录音 */
    private var interceptRecordCallback: (() -> Boolean)? = null

    /**此次点击事件是否消费 */
    private var isDownInAudio = false
    private var listener: AudioRecorderListener? = null

    /**上次调用权限拦截器的时间，用于防止短时间内重复调用 */
    private var lastInvokePermissionInterceptorTime: Long = 0

    /**
     * Called only while no view is held; a null result leaves the helper with no overlay and no
     * touch listener.
     */
    abstract fun createAudioRecorderView(context: Context): BaseAudioRecorderView?

    init {
        // Runs before the subclass constructor body, so createAudioRecorderView must not depend on
        // subclass state.
        initAudioView(parent, child)
    }

    fun setInterceptRecordCallback(interceptRecordCallback: (() -> Boolean)?) {
        this.interceptRecordCallback = interceptRecordCallback
    }

    fun initAudioView(parent: ViewGroup, child: View) {
        if (audioView == null) {
            audioView = createAudioRecorderView(parent.context)
        }
        // A view can have only one parent, so it is detached from any previous one before addView
        // below.
        val vp = audioView?.parent as? ViewGroup
        vp?.let {
            audioView?.let {
                vp.removeView(it)
            }
        }
        audioView?.setVisible(false)
        // Posted so the view is added after the current pass; -1, -1 are MATCH_PARENT for width
        // and height.
        parent.post {
            audioView?.let { audioRecorderView ->
                parent.addView(audioRecorderView, -1, -1)
                initTouchListener(parent, child, audioRecorderView)
            }
        }
    }

    fun initTouchListener(parent: ViewGroup, child: View, audioRecordView: BaseAudioRecorderView) {
        parent.setOnTouchListener { v, event ->
            if (!canTouchDownStartRecord) {
                return@setOnTouchListener false
            }
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    isClickAudio = false
                    // Hit test in the parent's coordinates, edges included; a child at x=10 with
                    // width 50 accepts event.x from 10 to 60.
                    val inVisibility = (child.x <= event.x && event.x <= child.x + child.width
                            && child.y <= event.y && event.y <= child.y + child.height)
                    if (inVisibility) {
                        // A true result skips the record callback, the permission check and the
                        // timer, but the down is still consumed.
                        val consumption = interceptRecordCallback?.invoke() == true
                        if (!consumption) {
                            recordCallback?.invoke()
                            val state = parent.context.checkSelfPermission(
                                Manifest.permission.RECORD_AUDIO
                            )
                            if (state == PackageManager.PERMISSION_GRANTED) {
                                computeTimeClick(audioRecordView)
                            } else {
                                permissionInterceptor()
                            }
                        }
                        // Consuming the down is what routes this gesture's later move and up
                        // events to this listener.
                        isDownInAudio = true
                        return@setOnTouchListener true
                    } else {
                        isDownInAudio = false
                    }
                }
                else -> {
                    // An up or cancel within 100 ms of the down removes the pending check, so a
                    // quick tap never enters recording mode.
                    if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                        handler?.removeCallbacksAndMessages(null)
                    }
                    if (isClickAudio) {
                        v.performClick()
                        audioRecordView.computeTouchEvent(event, parent.y)
                    }
                }
            }
            // For non-down events the result follows the last down: true keeps the gesture here,
            // and false leaves it to the parent.
            return@setOnTouchListener isDownInAudio
        }
    }

    /**
     * 是否处于通话状态 在录音页面出现电话获取
     */
    fun isPhoneStatus(): Boolean {
        val audioManager = parent.context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        // Ringtone, in-call and in-communication modes count as busy, while normal mode, any other
        // mode or a missing AudioManager give false.
        return when (audioManager?.mode) {
            AudioManager.MODE_NORMAL -> {
                false
            }
            AudioManager.MODE_RINGTONE, AudioManager.MODE_IN_CALL, AudioManager.MODE_IN_COMMUNICATION -> {
                true
            }
            else -> {
                false
            }
        }
    }

    /**
     * 请求权限
     */
    fun permissionInterceptor() {
        val elapsedRealtime = SystemClock.elapsedRealtime()
        // Allows one request per 500 ms of elapsed realtime, and 0 means none has been made yet;
        // after a request at 1000, calls before 1500 are ignored.
        if (lastInvokePermissionInterceptorTime == 0L ||
                elapsedRealtime >= lastInvokePermissionInterceptorTime + 500
        ) {
            lastInvokePermissionInterceptorTime = SystemClock.elapsedRealtime()
            listener?.permissionInterceptor()
        }
    }

    /**
     * 计算时间，判定进入录音中
     */
    fun computeTimeClick(audioRec: BaseAudioRecorderView) {
        if (handler == null) {
            // Created once on the main looper, because the touch listener and release cancel
            // pending checks through this same handler.
            handler = Handler(Looper.getMainLooper())
        }
        // The phone state is read when the delay fires, not at the down.
        handler?.postDelayed({
            if (!isPhoneStatus()) {
                audioRec.intoRecordingView()
                isClickAudio = true
            } else {
                listener?.canNotRecord()
            }
        }, 100)
    }

    fun setAudioRecorderListener(listener: AudioRecorderListener) {
        this.listener = listener
        // The view only gets the listener if it exists at this call; a view created later by
        // initAudioView does not receive it from here.
        audioView?.let { audioRec ->
            audioRec.setAudioRecorderListener(listener)
        }
    }

    fun setStartRecordCallback(callback: (() -> Unit)?) {
        // Not stored, so it does nothing while no view exists and does not carry over to a
        // replaced view.
        audioView?.setOnRecordStartCallback(callback)
    }

    /**
     * 是否可以接受down事件行为去触发录音，由外接控制
     */
    fun setCanTouchDownStartRecord(canTouchDownStartRecord: Boolean) {
        this.canTouchDownStartRecord = canTouchDownStartRecord
    }

    fun release() {
        this.listener = null
        parent.setOnTouchListener(null)
        // Pending checks are cancelled before the view is released, so a delayed callback cannot
        // switch a released view into recording mode.
        handler?.removeCallbacksAndMessages(null)
        this.handler = null
        audioView?.release()
        val vp = audioView?.parent as? ViewGroup
        vp?.let {
            audioView?.let {
                vp.removeView(it)
            }
        }
        // After this, initAudioView would create a fresh view.
        audioView = null
    }

}
