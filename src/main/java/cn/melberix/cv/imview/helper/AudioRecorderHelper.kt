/*
 * Turns a press on child into a hold-to-record gesture. The init block creates an
 * IMAudioRecorderView, attaches it in a post, and then installs the touch listener. A press inside
 * child starts a 300 ms timer, and lifting before it fires removes the timer, so nothing is
 * recorded. After recording starts, isClickAudio routes every later touch event to the recorder
 * view.
 */
package cn.melberix.cv.imview.helper

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.findViewTreeLifecycleOwner

import cn.melberix.cv.imview.CvIMManager
import cn.melberix.cv.imview.R
import cn.melberix.cv.imview.entity.IMViewType
import cn.melberix.cv.imview.helper.listener.AudioRecorderListener
import cn.melberix.cv.imview.util.IMAudioFocusHelper

import com.melberix.utils.util.isPadDevice

import cn.melberix.cv.imview.ui.widget.IMAudioRecorderView

class AudioRecorderHelper(
    val parent: ViewGroup,
    child: View,
    private val recordCallback: (() -> Unit)? = null
) {

    private var listener: AudioRecorderListener? = null

    private var audioView: IMAudioRecorderView? = null

    private var handler: Handler? = null

    private var isClickAudio = false





    /**
     * Detaching the view from an earlier parent first lets the posted addView succeed, since a
     * view may have only one parent.
     */
    private fun initAudioView(group: ViewGroup, child: View) {
        if (audioView == null) {
            audioView = IMAudioRecorderView(parent.context)
        }
        (audioView?.parent as? ViewGroup)?.removeView(audioView)
        audioView?.visibility = View.GONE
        // group.parent is read when the posted block runs; when there is none, the full-size
        // recorder view goes into group itself.
        group.post {
            val view = audioView ?: return@post
            (group.parent as? ViewGroup).let { parent ->
                (parent ?: group).addView(view, -1, -1)
                audioView?.let {
                    initTouchListener(group, child, it)
                }
            }
        }
    }

    private fun initTouchListener(group: ViewGroup, child: View, audioView: IMAudioRecorderView) {
        group.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    if (CvIMManager.imCallStatus?.isCalling == true) {
                        CvIMManager.showIMInnerToast(CvIMManager.noPlayMediaToast)
                        return@setOnTouchListener true
                    }
                    isClickAudio = false
                    // The press counts only inside child's frame; for example, a child at x=20
                    // with width 100 accepts event.x from 20 to 120.
                    if (child.x <= event.x && event.x <= (child.x + child.width) && child.y <= event.y && event.y <= child.y + child.height) {
                        val background =
                            if (imViewType == IMViewType.NEW) R.drawable.im_shape_solid_eeedf0_r6
                            else R.drawable.im_shape_solid_eeedf0_r12
                        child.setBackgroundResource(
                            if (group.context.isPadDevice()) background else R.drawable.im_shape_solid_eeedf0_r4
                        )
                        recordCallback?.invoke()
                        // Without the permission no timer is set, so this press never records.
                        if (group.context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                            computeTimeClick(audioView)
                        } else {
                            permissionInterceptor()
                        }
                    }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // Removes the delayed start, so a release within 300 ms of the press records
                    // nothing.
                    handler?.removeCallbacksAndMessages(null)
                    if (group.context.isPadDevice()) {
                        child.setBackgroundResource(if (imViewType == IMViewType.NEW) R.drawable.im_shape_solid_f8f7fa_r6 else R.drawable.im_shape_solid_ffffff_r12)
                    } else {
                        child.setBackgroundResource(if (imViewType == IMViewType.NEW) R.drawable.im_shape_solid_f8f7fa_r4 else R.drawable.im_shape_solid_ffffff_r4)
                    }
                }
            }
            // The delayed start sets this flag, so the ACTION_DOWN itself is never forwarded;
            // later moves and the release are.
            if (isClickAudio) {
                v.performClick()
                audioView.computeTouchEvent(event, group.y)
            }

            // Every path returns true, so group consumes all touches.
            return@setOnTouchListener true
        }

    }

    /**
     * In-call, communication and ringtone modes count as busy; normal mode, any other mode and a
     * missing AudioManager give false.
     */
    private fun isPhoneStatus(): Boolean {
        val audioManager = parent.context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        return when (audioManager?.mode) {
            AudioManager.MODE_NORMAL -> false
            AudioManager.MODE_IN_CALL, AudioManager.MODE_IN_COMMUNICATION, AudioManager.MODE_RINGTONE -> true
            else -> false
        }
    }


    fun setAudioRecorderListener(listener: AudioRecorderListener) {
        this.listener = listener
        audioView?.setAudioRecorderListener(listener)
    }

    /**
     * Drops the listener and the pending start timer, then releases and detaches the recorder
     * view.
     */
    fun release() {
        listener = null
        handler?.removeCallbacksAndMessages(null)
        handler = null
        audioView?.release()
        (audioView?.parent as? ViewGroup)?.removeView(audioView)
        audioView = null
    }

    private var lastInvokePermissionInterceptorTime: Long = 0

    fun cancelRecord() {
        audioView?.cancelRecord()
    }

    /**
     * Calls the listener at most once per 500 ms; for example, presses at 1000 and 1300 ms call it
     * once, and a press at 1500 ms calls it again.
     */
    private fun permissionInterceptor() {
        if (lastInvokePermissionInterceptorTime == 0L || System.currentTimeMillis() >= lastInvokePermissionInterceptorTime + 500) {
            lastInvokePermissionInterceptorTime = System.currentTimeMillis()
            listener?.permissionInterceptor()
        }
    }


    /**
     * Starts recording after a short press delay, unless a phone call is active
     * or audio focus for recording cannot be obtained.
     */
    private fun computeTimeClick(audioView: IMAudioRecorderView) {
        if (handler == null) {
            handler = Handler(Looper.getMainLooper())
        }
        handler?.postDelayed({
            if (isPhoneStatus()) {
                listener?.canNotRecord()
            } else {
                // The callback passed in cancels the current recording; a false result leaves the
                // view unchanged and shows the media toast.
                if (!IMAudioFocusHelper.startAudioRecord(audioView.findViewTreeLifecycleOwner()) {
                        cancelRecord()
                    }) {
                    CvIMManager.showIMInnerToast(CvIMManager.noPlayMediaToast)
                } else {
                    audioView.intoRecordingView()
                    isClickAudio = true
                }
            }
        }, 300)

    }

    init {
        initAudioView(parent, child)
    }

    /**
     * The touch listener reads this only when events arrive, so it is already set then, although
     * it is declared after the init block.
     */
    var imViewType: IMViewType = IMViewType.OLD

}
