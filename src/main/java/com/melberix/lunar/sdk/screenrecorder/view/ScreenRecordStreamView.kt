/*
 * Shows a screen-recording panel with a camera preview area, a record toggle, a camera-switch
 * button, elapsed-time text and a progress bar, and reports toggle, close and camera-switch taps
 * to an ISrCtrlListener. init inflates the layout, binds the lateinit children and wires the
 * listeners, so the other methods rely on construction having finished. startProgress and
 * resetProgress drive a three-minute bar animation, updateUI switches between recording and idle
 * looks, showCamera picks the live PreviewView or a static image, and updateTime sets the time
 * text.
 */
package com.melberix.lunar.sdk.screenrecorder.view

import android.Manifest
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import com.melberix.lunar.R
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.sdk.screenrecorder.listener.ISrCtrlListener
import com.melberix.lunar.util.PermissionUtils
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.drawable
import com.melberix.lunar.view.FontTextView

class ScreenRecordStreamView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Public so outside code can attach a camera preview to this PreviewView; showCamera only
     * changes its visibility.
     */
    lateinit var srStreamView: PreviewView
    private lateinit var srStreamPreview: ImageView
    private lateinit var srStreamClose: ImageView
    private lateinit var srStreamTime: FontTextView
    private lateinit var srProgressbar: ProgressBar
    private lateinit var srStreamToggle: ImageView
    private lateinit var srStreamToggleArea: View
    private lateinit var srConvert: ImageView

    /**
     * Matches the animator's end value of 180, which it reaches after 180 s, so the bar moves one
     * unit per second.
     */
    private val maxProgress = 60 * 3
    var iSrCtrlListener: ISrCtrlListener? = null

    // Animates the progress value from 0 up to the maximum recording progress
    private val animator by lazy {
        // Built lazily, but first touched in init through initListener, so the update listener
        // exists before startProgress runs.
        ValueAnimator.ofInt(0, 180).apply {
            duration = 180 * 1000L
        }
    }

    init {
        val view = inflate(context, R.layout.view_screen_record_stream, this)
        srStreamView = view.findViewById(R.id.srStreamView)
        srStreamPreview = view.findViewById(R.id.srStreamPreview)
        srStreamClose = view.findViewById(R.id.srStreamClose)
        srStreamTime = view.findViewById(R.id.srStreamTime)
        srProgressbar = view.findViewById(R.id.srStreamProgress)
        srStreamToggle = view.findViewById(R.id.srStreamToggle)
        srStreamToggleArea = view.findViewById(R.id.srStreamToggleArea)
        srConvert = view.findViewById(R.id.srConvert)
        srProgressbar.progress = 0
        srProgressbar.max = maxProgress
        initListener()
    }

    fun startProgress() {
        animator.start()
    }

    fun resetProgress() {
        // cancel stops at the current value instead of returning to the start, so progress is
        // zeroed by hand.
        animator.cancel()
        srProgressbar.progress = 0
    }

    fun initListener() {
        srStreamToggleArea.click {
            iSrCtrlListener?.onToggle(view = this)
        }
        srStreamClose.click {
            // Visibility is set to GONE before onDismiss is called, so the panel is already hidden
            // when the listener reacts.
            visibility = View.GONE
            iSrCtrlListener?.onDismiss(view = this)
        }
        srConvert.click {
            iSrCtrlListener?.onCameraConvert(view = this)
        }
        animator.addUpdateListener {
            srProgressbar.progress = it.animatedValue as Int
        }
    }

    fun updateUI(isStart: Boolean) {
        if (isStart) {
            srStreamToggle.layoutParams.apply {
                width = dimen(cn.melberix.cv.imview.R.dimen.dp_12)
                height = dimen(cn.melberix.cv.imview.R.dimen.dp_12)
                // Setting the params again triggers a new layout, which changing width and height
                // in place would not do.
                srStreamToggle.layoutParams = this
            }
            srStreamToggle.background = drawable(R.drawable.ic_sr_srew_record_progress_stop)
            // The camera-switch button is hidden while recording and shown again in the idle
            // branch.
            srConvert.visibility = View.GONE
        } else {
            srStreamTime.text = ""
            srStreamToggle.layoutParams.apply {
                width = dimen(cn.melberix.cv.imview.R.dimen.dp_21)
                height = dimen(cn.melberix.cv.imview.R.dimen.dp_21)
                srStreamToggle.layoutParams = this
            }
            srStreamToggle.background = drawable(R.drawable.ic_sr_srew_record_progress_idle)
            srProgressbar.progress = 0
            srConvert.visibility = View.VISIBLE
        }
    }

    fun showCamera(camera: Boolean) {
        // The live preview shows only when a camera is requested and CAMERA permission is held.
        // For example, camera=true without permission, or camera=false, both show the static image
        // instead.
        if (camera) {
            if (PermissionUtils.hasPermission(context, Manifest.permission.CAMERA)) {
                srStreamView.visibility = View.VISIBLE
                srStreamPreview.visibility = View.GONE
            } else {
                srStreamView.visibility = View.GONE
                srStreamPreview.visibility = View.VISIBLE
            }
        } else {
            srStreamView.visibility = View.GONE
            srStreamPreview.visibility = View.VISIBLE
        }
    }

    fun updateTime(time: String) {
        srStreamTime.text = time
    }
}
