/*
 * Shows upload state inside a frame layout by swapping between two inflated layouts: an uploading
 * layout with an animation, a progress bar and a message, and an error layout with a message and
 * two action buttons. Every switch removes all child views and inflates again, so the progress bar
 * and message references are cleared and then looked up afresh. Progress and speed updates reach
 * the screen only while the uploading layout is showing; after the error layout replaces it they
 * do nothing. Callers register cancel and retry callbacks once, and the buttons in both layouts
 * route to them. Layout ids are open, so subclasses can supply other layouts.
 */
package com.melberix.lunar.view.videoupload

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.melberix.cuupload.utils.TransformSpeedTracker
import com.airbnb.lottie.LottieAnimationView
import com.melberix.lunar.R
import com.melberix.lunar.view.button.CuGradientButton
import com.melberix.shapeableui.shape.CvShapeTextView
import com.melberix.utils.util.isPadDevice

typealias RetryUploadCallback = () -> Unit

typealias CancelBtnClickCallback = () -> Unit

open class BaseVideoPunchUploadView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The message, both button texts and both click handlers must be given; by default the title
     * is hidden and the secondary button is shown.
     */
    data class ErrorViewConfig(
        val titleVisible: Boolean = false,
        val title: String? = null,
        val message: String,
        val secondaryVisible: Boolean = true,
        val secondaryText: String,
        val primaryText: String,
        val onSecondaryClick: () -> Unit,
        val onPrimaryClick: () -> Unit
    )

    /**
     * Null until setClickCallback runs, so clicks before then do nothing.
     */
    private var cancelBtnClickCallback: CancelBtnClickCallback? = null

    private var continueUploadCallback: RetryUploadCallback? = null

    /**
     * This is null while the error layout is showing or before the first switch, so every access
     * uses a null check.
     */
    protected var progressBar: ProgressBar? = null
    private var txtProgressMessage: TextView? = null


    /**
     * Read on each call to showErrorView, so the pad check is made at switch time.
     */
    open val errorViewLayoutId: Int
        get() = if (context.isPadDevice()) R.layout.layout_upload_punch_error_dialog_view_pad
        else R.layout.layout_upload_punch_error_dialog_view


    open val uploadingViewLayoutId: Int
        get() = if (context.isPadDevice()) R.layout.layout_upload_punch_info_view_pad
        else R.layout.layout_upload_punch_info_view

    fun setClickCallback(cancelCallback: CancelBtnClickCallback, continueUploadCallback: RetryUploadCallback) {
        this.cancelBtnClickCallback = cancelCallback
        this.continueUploadCallback = continueUploadCallback
    }

    /**
     * Like continueUpload, this rebuilds the uploading layout, which restarts progress at 0.
     */
    fun resetUpload() {
        switchToUploadingView()
    }

    fun continueUpload() {
        switchToUploadingView()
    }


    /**
     * Progress at 100 or above replaces the speed text with a fixed completion message; lower
     * values leave the message unchanged.
     */
    fun updateUploadProcess(progress: Int) {
        progressBar?.progress = progress
        if (progress >= 100) {
            txtProgressMessage?.text = "上传完成"
        }
    }

    /**
     * A speed update that arrives after progress reaches 100 overwrites the completion message.
     */
    fun updateSpeed(speed: Long) {
        val speedText = TransformSpeedTracker.convertReadableSpeed(speed)
        txtProgressMessage?.text = "$speedText 文件上传中，请耐心等待"
    }

    fun showUploadError(isNetworkException: Boolean) {

        // The handlers read the callback fields when clicked, not when the error view is built, so
        // a later setClickCallback still applies.
        val viewConfig = ErrorViewConfig(
            title = null,
            message = if (isNetworkException) {
                "网络异常，请检查网络后重试"
            } else {
                "上传失败，请重新上传"
            },
            secondaryText = "放弃上传",
            primaryText = "重新上传",
            onSecondaryClick = {
                cancelBtnClickCallback?.invoke()
            },
               onPrimaryClick = { continueUploadCallback?.invoke() }
        )

        showErrorView(viewConfig)
    }

    /**
     * If the inflated layout lacks an id, the matching reference stays null and later updates skip
     * it.
     */
    fun switchToUploadingView() {
        progressBar = null
        txtProgressMessage = null

        removeAllViews()
        LayoutInflater.from(context).inflate(uploadingViewLayoutId, this, true)

        val lottieView = findViewById<LottieAnimationView>(R.id.lottie_view)
        lottieView?.visibility = View.VISIBLE
        lottieView?.playAnimation()
        progressBar = findViewById(R.id.progressBar)
        progressBar?.progress = 0
        txtProgressMessage = findViewById(R.id.txt_process_message)
        txtProgressMessage?.text = "文件上传中，请耐心等待"

        // The click goes through the open onCancelButtonClick so a subclass can change what cancel
        // does.
        val btnCancel = findViewById<CuGradientButton?>(R.id.btn_cancel)
        btnCancel?.setOnClickListener {
            onCancelButtonClick()
        }

    }

    open fun onCancelButtonClick() {
        cancelBtnClickCallback?.invoke()
    }

    fun showErrorView(viewConfig: ErrorViewConfig) {
        // The uploading views are discarded below, so clearing these refs turns later progress and
        // speed updates into no-ops.
        progressBar = null
        txtProgressMessage = null

        removeAllViews()
        LayoutInflater.from(context).inflate(errorViewLayoutId, this, true)
        val titleView = findViewById<TextView?>(R.id.tv_title)
        val dialogInfoView = findViewById<TextView?>(R.id.tv_dialog_info_message)
        val dialogCancelActionBtn = findViewById<CvShapeTextView?>(R.id.tv_second_action)
        val dialogActionBtn = findViewById<CvShapeTextView?>(R.id.btn_action)

        titleView?.visibility = if (viewConfig.titleVisible) View.VISIBLE else View.GONE
        // With a null title, the layout's own title text is kept.
        viewConfig.title?.let {
            titleView?.text = it
        }
        dialogInfoView?.text = viewConfig.message
        if (viewConfig.secondaryVisible) {
            dialogCancelActionBtn?.visibility = View.VISIBLE
            dialogCancelActionBtn?.text = viewConfig.secondaryText
        } else {
            dialogCancelActionBtn?.visibility = View.GONE
        }
        dialogActionBtn?.text = viewConfig.primaryText
        // The primary button gets a gradient between two colour resources, applied through its
        // shape builder.
        dialogActionBtn?.shapeBuilder?.let {
            it.setShapeGradientStartColor(ContextCompat.getColor(context, R.color.color_fa342d))
            it.setShapeGradientEndColor(ContextCompat.getColor(context, R.color.color_ffae7c))
            it.into(dialogActionBtn)
        }

        dialogCancelActionBtn?.setOnClickListener {
            viewConfig.onSecondaryClick()
        }

        dialogActionBtn?.setOnClickListener {
            viewConfig.onPrimaryClick()
        }
    }
}
