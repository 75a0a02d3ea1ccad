/*
 * Full-screen overlay that shows the progress of a file upload and switches between uploading,
 * finished and interrupted states. The layout is chosen by device type, and the view swallows
 * clicks so nothing underneath reacts while it is shown. The caller drives it by calling
 * updateUploadProcess with progress values, showUploadError on failure, and continueUpload or
 * resetUpload when retrying. Cancel and continue actions are passed back through setClickCallback.
 */
package com.melberix.lunar.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.melberix.cmlog.CMLog
import com.melberix.live.R
import com.melberix.lunar.componentbase.tools.click
import com.melberix.utils.util.isPadDevice

class UploadFileView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var lavLoad: LottieAnimationView? = null
    private var pbProgress: ProgressBar? = null
    private var ivNetworkError: View? = null
    private var tvGoToWork: TextView? = null
    private var tvCancel: View? = null
    private var tvContinueUpload: View? = null

    init {
        if (context.isPadDevice()) {
            LayoutInflater.from(context).inflate(R.layout.view_upload_file_padget_portrait, this, true)
        } else {
            LayoutInflater.from(context).inflate(R.layout.view_upload_file, this, true)
        }
        setBackgroundResource(R.color.color_f5f6f7)
        // Swallow clicks so they don't reach the views underneath
        setOnClickListener { }
        // Every lookup is stored as nullable and each use is null-safe, so a layout without one of
        // these ids leaves that part unchanged.
        tvCancel = findViewById(R.id.tv_cancel)
        tvContinueUpload = findViewById(R.id.tv_continue_upload)
        pbProgress = findViewById(R.id.pb_progress)
        lavLoad = findViewById(R.id.lav_load)
        ivNetworkError = findViewById(R.id.iv_network)
        tvGoToWork = findViewById(R.id.tv_go_to_work)
    }

    /**
     * The cancel button is shown in both the uploading and error states, and continue only in the
     * error state.
     */
    fun setClickCallback(cancelCallback: () -> Unit, continueUploadCallback: () -> Unit) {
        tvCancel?.click {
            cancelCallback()
        }
        tvContinueUpload?.click {
            continueUploadCallback()
        }
    }

    /**
     * Same as continueUpload but also sets the bar back to 0, for a fresh upload rather than a
     * resume.
     */
    fun resetUpload() {
        continueUpload()
        pbProgress?.progress = 0
    }

    fun continueUpload() {
        lavLoad?.visibility = View.VISIBLE
        lavLoad?.playAnimation()
        ivNetworkError?.visibility = View.GONE
        tvGoToWork?.text = "上传中，请稍等..."
        tvCancel?.visibility = View.VISIBLE
        tvContinueUpload?.visibility = View.GONE
    }

    fun updateUploadProcess(progress: Int) {
        pbProgress?.progress = progress
        // Only exactly 100 switches to the finished state; 99 or 101 just set the bar.
        if (progress == 100) {
            uploadSuccess()
        }
    }

    /**
     * Hides cancel but leaves the loading animation visible and running.
     */
    fun uploadSuccess() {
        tvGoToWork?.text = "上传完成"
        tvCancel?.visibility = View.GONE
    }

    /**
     * The flag is only logged; the UI shows the same network-error state whether it is true or
     * false.
     */
    fun showUploadError(isNetError: Boolean = false) {
        CMLog.createCustomLog()
            .addIndex("isNetError", isNetError.toString())
            .commitLogAndException("UploadFileFragment", "showUploadError")
        lavLoad?.visibility = View.GONE
        lavLoad?.cancelAnimation()
        ivNetworkError?.visibility = View.VISIBLE
        tvGoToWork?.text = "上传中断，请检查网络"
        tvContinueUpload?.visibility = View.VISIBLE
        tvCancel?.visibility = View.VISIBLE
    }
}
