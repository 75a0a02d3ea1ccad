/*
 * Shows a recorded video file for review before upload, on a black background with a pad or phone
 * layout chosen at construction. setPreviewVideo first wires the upload, close and record-again
 * buttons through initView. If the file exists, it then builds a control view and a
 * PreviewVideoController for the player, points the player at the file, and starts playback 500 ms
 * later through a main-looper handler. Results go back to the host through two callbacks: the
 * upload callback receives the file, and the close callback receives true for close and false for
 * record-again or a missing file. The host forwards onResume and onPause, and calls onRelease
 * last, which cancels a pending start before releasing the player.
 */
package com.melberix.lunar.view

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group

import cn.melberix.mediaplayer.core.player.CMVideoView
import cn.melberix.mediaplayer.ui.PreviewVideoController
import cn.melberix.mediaplayer.ui.component.ErrorView
import cn.melberix.mediaplayer.ui.component.GestureView

import com.melberix.cmlog.CMLog
import com.melberix.live.R
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.sdk.screenrecorder.view.ScreenRecordControlV2View
import com.melberix.lunar.util.toastError
import com.melberix.lunar.util.toastWarn
import com.melberix.lunar.util.StatusBarUtil
import com.melberix.utils.util.isPadDevice

import java.io.File

@SuppressLint("ClickableViewAccessibility")
class UploadVideoPreviewView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var handler: Handler? = null

    /**
     * Created anew on each setPreviewVideo call with an existing file. The upload click reads it
     * at click time, so upload stays blocked while it is null.
     */
    private var vodControlView: ScreenRecordControlV2View? = null

    private var srPreviewVideo: CMVideoView? = null

    private var srPreviewUpload: View? = null

    private var ivClose: View? = null

    private var tvRecordAgain: View? = null

    private var groupControl: Group? = null

    init {
        val isPd = isPadDevice(context)
        inflate(context, if (isPd) R.layout.view_upload_preview_video_pad else R.layout.view_upload_preview_video, this)
        srPreviewVideo = findViewById(R.id.srPreviewVideo)
        srPreviewUpload = findViewById(R.id.srPreviewUpload)
        ivClose = findViewById(R.id.iv_close)
        tvRecordAgain = findViewById(R.id.tv_record_again)
        groupControl = findViewById(R.id.group_control)


        this.setBackgroundResource(R.color.black)
        if (isPd) {
            StatusBarUtil.setMarginSmart(context, ivClose)
        }
    }

    fun setPreviewVideo(file: File?, uploadFileCallback: (File) -> Unit, closeCallback: (Boolean) -> Unit) {
        initView(file, uploadFileCallback, closeCallback)
        if (file != null && file.exists()) {
            srPreviewVideo?.apply {
                vodControlView = ScreenRecordControlV2View(context)
                vodControlView?.isShowBackButton(false)
                // The control view reports when it shows or hides itself, and the layout's control
                // group follows it, shown or removed from layout together.
                vodControlView?.onControlViewStateCallback = { isVisible ->
                    groupControl?.visibility = if (isVisible) View.VISIBLE else View.GONE
                }
                if (!isPadDevice(context)) {
                    vodControlView?.apply {
                        findViewById<ConstraintLayout>(R.id.cl_play)?.apply {
                            // The cast assumes cl_play sits in a FrameLayout. On phones its bottom
                            // margin is set from dp_88 and its background alpha is set to 0,
                            // making it fully transparent.
                            val layoutParams = layoutParams as FrameLayout.LayoutParams
                            layoutParams.setMargins(0, 0, 0, context.resources.getDimension(R.dimen.dp_88).toInt())
                            this.layoutParams = layoutParams
                            background.alpha = 0
                        }
                    }
                }
                if (isPadDevice(context)) {
                    vodControlView?.apply {
                        findViewById<ImageView>(R.id.iv_rotate)?.apply {
                            setImageResource(R.drawable.icon_orientation_pad)
                        }
                    }
                }

                val controller = PreviewVideoController(context)
                val errorView = ErrorView(controller.context)
                errorView.apply {
                    isShowBackButton(false)
                    setMassage("播放异常，请刷新后重试")
                }
                controller.addControlComponent(
                    errorView, vodControlView, GestureView(controller.context)
                )
                controller.setCanChangePosition(true)
                // 设置控制器
                setVideoController(controller)
                setScreenScaleType(0)
                setUrl(Uri.fromFile(file).toString())

                // 延迟播放
                requireHandler().postDelayed({
                    // Runs 500 ms after setPreviewVideo on the main thread; onRelease drops it if
                    // it is still pending.
                    start()
                }, 500)
            }
        } else {
            // For a null or missing file it logs the path (null when file is null), shows an error
            // toast and calls closeCallback(false), the same value the record-again button sends.
            CMLog.createCustomLog().addIndex("msg", "视频文件不存在").addIndex("path", file?.absolutePath)
                .commitLogAndException("UploadVideoPreviewView", "视频文件不存在")
            toastError("视频文件不存在")
            closeCallback(false)
        }
    }

    /**
     * Creates the main-looper handler on first use and returns the same one afterwards; onRelease
     * only touches it if it was created.
     */
    fun requireHandler(): Handler {
        if (handler == null) {
            handler = Handler(Looper.getMainLooper())
        }
        return handler!!
    }


    /**
     * function receives the file on upload; function1 gets true from the close button and false
     * from the record-again button.
     */
    fun initView(file: File?, function: (File) -> Unit, function1: (Boolean) -> Unit) {
        srPreviewUpload?.click {
            // The duration comes from the control view at click time, and a null control view
            // counts as 0. For example, 0 gives the still-preparing warning, 3 gives the
            // under-five-seconds warning, and 7 hands the file to the upload callback.
            val videoMaxDurationSecond = vodControlView?.getVideoMaxDurationSecond() ?: 0
            if (vodControlView == null || videoMaxDurationSecond <= 0) {
                toastWarn("视频资源准备中")
                return@click
            }
            if (videoMaxDurationSecond < 5) {
                toastWarn("视频少于5秒，无法上传")
                return@click
            }
            // A null file passes both checks, but the callback is then not invoked.
            file?.apply(function)
        }
        ivClose?.click {
            function1(true)
        }
        tvRecordAgain?.click {
            function1(false)
        }
    }

    fun onResume() {
        srPreviewVideo?.resume()
    }
    fun onPause() {
        srPreviewVideo?.pause()
    }
    /**
     * Call this last: it clears every pending callback on the handler, including the delayed
     * start, before the player is released.
     */
    fun onRelease() {
        handler?.removeCallbacksAndMessages(null)
        srPreviewVideo?.release()
    }
}
