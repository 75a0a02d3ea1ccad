/*
 * A FrameLayout that shows upload progress by inflating a pad or phone layout into itself and
 * keeping two views from it: a rounded container and a BaseVideoPunchUploadView. The public
 * methods add no logic of their own and pass each call straight to that upload view.
 */
package com.melberix.lunar.pop

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.melberix.live.R
import com.melberix.lunar.util.setCorner
import com.melberix.lunar.view.videoupload.BaseVideoPunchUploadView
import com.melberix.utils.util.isPadDevice

/**
 *@desc upload进度
 */
class NoEditorUploadPopView(context: Context) : FrameLayout(context) {
    /**
     * Stays null if the inflated layout has no uploadView, and then every forwarding method below
     * does nothing, because each one calls through a safe call.
     */
    private var uploadView: BaseVideoPunchUploadView? = null
    private var viewContainer: FrameLayout? = null

    init {
        val layout =
            if (context.isPadDevice()) {
                R.layout.layout_video_punch_upload_ppt_dialog_pad
            }else {
                R.layout.layout_video_upload_ppt_dialog
            }
        // Passing this as the root attaches the inflated children to this FrameLayout, so the
        // findViewById calls that follow search those children.
        View.inflate(context, layout, this)
        viewContainer = findViewById(R.id.containerPop)
        uploadView = findViewById(R.id.uploadView)
        uploadView?.visibility = View.VISIBLE
        // The corner radius follows the same pad check as the layout, so a pad gets pad_dp_16 and
        // a phone gets dp_16.
        viewContainer?.setCorner(
            if (context.isPadDevice()) {
                resources.getDimension(R.dimen.pad_dp_16)
            }else {
                resources.getDimension(R.dimen.dp_16)
            }
        )
    }

    fun setClickCallback(
        cancelCallback: () -> Unit,
        continueUploadCallback: () -> Unit
    ) {
        uploadView?.setClickCallback(
            cancelCallback, continueUploadCallback
        )
    }

    fun showUploadError(isNotVideoError: Boolean = false) {
        uploadView?.showUploadError(isNotVideoError)
    }

    fun continueUpload() {
        uploadView?.continueUpload()
    }

    fun resetUpload() {
        uploadView?.resetUpload()
    }

    fun updateUploadProcess(upProcessInt: Int) {
        uploadView?.updateUploadProcess(upProcessInt)
    }

    fun updateSpeed(speed: Long) {
        uploadView?.updateSpeed(speed)
    }

    fun showErrorView(errorViewConfig: BaseVideoPunchUploadView.ErrorViewConfig) {
        uploadView?.showErrorView(errorViewConfig)
    }
}
