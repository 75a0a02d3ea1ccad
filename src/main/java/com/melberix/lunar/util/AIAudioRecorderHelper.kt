/*
 * Adds a full-screen AIAudioRecorderView overlay and turns a press inside a trigger view into
 * voice recording. The overlay is added in a posted task, which also installs the touch listener
 * on the container, so touches are handled only after that task runs. A press inside the trigger
 * runs the optional intercept check first. It then either shows a permission prompt or, after a
 * 100 ms hold with no call or ringing in progress, switches the overlay into recording mode. From
 * then on, every touch event goes to the overlay.
 */
package com.melberix.lunar.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import cn.melberix.cv.imview.helper.listener.AudioRecorderListener
import com.melberix.creativecenter.customview.keyboard.setVisible
import com.melberix.lunar.view.AIAudioRecorderView

class AIAudioRecorderHelper(
    val parent: ViewGroup,
    relyView: View,
    val recordCallback: (() -> Unit)?,
) {

    private var audioView: AIAudioRecorderView? = null

    private var handler: Handler? = null
    private var isClickAudio: Boolean = false
    private var listener: AudioRecorderListener? = null
    private var lastInvokePermissionInterceptorTime: Long = 0L
    private var interceptRecordCallback: (() -> Boolean)? = null//校验是否可以执行语音转文字

    init {
        initAudioView(parent, relyView)
    }

    fun setInterceptRecordCallback(interceptRecordCallback: (() -> Boolean)?) {
        this.interceptRecordCallback = interceptRecordCallback
    }

    /**
     * Here relyView is the container and view is the trigger area. The overlay is detached from
     * any previous parent first, since a View can have only one parent.
     */
    private fun initAudioView(relyView: ViewGroup, view: View) {
        if (audioView == null) audioView = AIAudioRecorderView(relyView.context)
        (audioView?.parent as? ViewGroup)?.removeView(audioView)
        audioView?.setVisible(false)
        relyView.post {
            audioView?.let { audioView ->
                val rootView = relyView.parent as? ViewGroup ?: relyView
                rootView.addView(audioView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                initTouchListener(relyView, view, audioView)
            }
        }
    }

    private fun initTouchListener(relyView: ViewGroup, view: View, audioView: AIAudioRecorderView) {
        relyView.setOnTouchListener { touchedView, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    isClickAudio = false
                    // Hit test in the container's coordinates against the trigger's x/y; e.g. with
                    // x=20 and width=100, event.x from 20 to 120 is accepted.
                    if (view.x <= event.x && event.x <= view.x + view.width && view.y <= event.y && event.y <= view.y + view.height) {
                        // A null callback means no intercept; only an explicit true blocks
                        // recording.
                        val intercept = interceptRecordCallback?.invoke() == true
                        if (!intercept) {
                            recordCallback?.invoke()
                            if (relyView.getContext().checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                                computeTimeClick(audioView)
                            } else {
                                permissionInterceptor()
                            }
                        }
                    }
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // Lifting before the 100 ms delay cancels the pending switch, so a quick tap
                    // never starts recording.
                    handler?.removeCallbacksAndMessages(null)
                }
            }
            // Only the delayed task sets isClickAudio, so events before it fires are consumed but
            // not forwarded; the overlay also receives the container's y offset.
            if (isClickAudio) {
                touchedView.performClick()
                audioView.computeTouchEvent(event, relyView.y)
            }
            // Always consumes the event so the container keeps receiving the rest of the gesture.
            true
        }
    }

    /**
     * True while the device is ringing, in a call or in VoIP communication; a missing AudioManager
     * gives false.
     */
    private fun isPhoneStatus(): Boolean {
        val audioManager = parent.context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        val mode = audioManager?.mode
        return mode != AudioManager.MODE_NORMAL && (
                mode == AudioManager.MODE_RINGTONE ||
                        mode == AudioManager.MODE_IN_CALL ||
                        mode == AudioManager.MODE_IN_COMMUNICATION
                )
    }

    private fun permissionInterceptor() {
        // Throttles the prompt to once per 500 ms: presses at t and t+300 show it once, and a
        // press at t+600 shows it again.
        if (lastInvokePermissionInterceptorTime == 0L || System.currentTimeMillis() >= lastInvokePermissionInterceptorTime + 500) {
            lastInvokePermissionInterceptorTime = System.currentTimeMillis()
            listener?.permissionInterceptor()
        }
    }

    private fun computeTimeClick(audioView: AIAudioRecorderView) {
        // One main-thread Handler is reused so ACTION_UP can drop all its pending callbacks.
        handler = handler ?: Handler(Looper.getMainLooper())
        handler?.postDelayed({
            if (isPhoneStatus().not()) {
                audioView.intoRecordingView()
                isClickAudio = true
            } else {
                listener?.canNotRecord()
            }
        }, 100L)
    }


    /**
     * Kept here for the permission and can't-record prompts, and also passed to the overlay.
     */
    fun setAudioRecorderListener(listener: AudioRecorderListener) {
        this.listener = listener
        audioView?.setAudioRecorderListener(listener)
    }

    /**
     * Acts only on an existing overlay; init creates it, so this works any time after
     * construction.
     */
    fun setStartRecordCallback(callback: (() -> Unit)?) {
        audioView?.onRecordStartCallback = callback
    }

    fun setRecordCancelCallback(callback: (() -> Unit)?) {
        audioView?.onRecordCancelCallback = callback
    }
}
