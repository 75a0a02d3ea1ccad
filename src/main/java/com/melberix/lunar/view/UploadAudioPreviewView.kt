/*
 * Shows a preview of a recorded audio file over a black background, plays it through an embedded
 * player, and lets the user upload it, record again or close. setPreviewAudio is the entry point.
 * It first calls initView to create the background view and wire the buttons, then builds the
 * player controller around that background view, sets the file URI and starts playback after a
 * delay on a main-thread handler. The host must forward onResume, onPause and onRelease to the
 * player, and onRelease also drops the pending delayed start.
 */
package com.melberix.lunar.view

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import cn.melberix.mediaplayer.ui.PreviewVideoController
import cn.melberix.mediaplayer.ui.component.ErrorView
import cn.melberix.mediaplayer.ui.component.GestureView
import com.melberix.live.R
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.componentbase.tools.padding
import com.melberix.lunar.databinding.ViewUploadAduioPreviewBinding
import com.melberix.lunar.sdk.screenrecorder.view.ScreenRecordControlV2View
import com.melberix.lunar.util.toastError
import java.io.File

class UploadAudioPreviewView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private var binding: ViewUploadAduioPreviewBinding? =
        ViewUploadAduioPreviewBinding.inflate(LayoutInflater.from(context), this, true)

    private var handler: Handler? = null
    private var bgView: BgView? = null
    private var vodControlView: ScreenRecordControlV2View? = null

    init {
        setBackgroundResource(R.color.black)
    }

    /**
     * Creates the main-looper handler on first use and reuses it afterwards, so the delayed start
     * and onRelease share one handler.
     */
    fun requireHandler(): Handler {
        if (handler == null) {
            handler = Handler(Looper.getMainLooper())
        }
        return handler!!
    }

    /**
     * initView runs before the file check, so the close and record-again buttons are wired even
     * when the file is missing and the view closes itself right away.
     */
    fun setPreviewAudio(
        backgroundUrl: String,
        file: File?,
        uploadFileCallback: (file: File) -> Unit,
        closeCallback: (isManual: Boolean) -> Unit
    ) {
        initView(backgroundUrl, file, uploadFileCallback, closeCallback)
        if (file == null || !file.exists()) {
            toastError("音频文件不存在")
            // false marks a close the view triggered itself, while the buttons in initView pass
            // true.
            closeCallback(false)
        } else {
            binding ?: return
            binding!!.srPreviewVideo?.apply {
                // Kept in a field because the upload click in initView reads its recorded
                // duration, and its state callback shows or hides the control group.
                vodControlView = ScreenRecordControlV2View(context)
                    .apply {
                        isShowBackButton(false)
                        onControlViewStateCallback = {
                            binding?.groupControl?.visibility = if (it) View.VISIBLE else View.GONE
                        }
                    }
                // Sets the controller's base container to 174dp tall with 88dp of bottom padding;
                // this only works if that container's parent is a FrameLayout.
                vodControlView?.findViewById<ConstraintLayout>(R.id.vod_clv_base_container)
                    ?.apply {
                        val lp = layoutParams as FrameLayout.LayoutParams
                        lp.height = resources.getDimension(R.dimen.dp_174).toInt()
                        layoutParams = lp

                        padding(
                            0,
                            0,
                            0,
                            resources.getDimension(R.dimen.dp_88).toInt()
                        )
                    }
                setVideoController(
                    PreviewVideoController(context).apply {
                        addControlComponent(
                            ErrorView(context)
                                .apply {
                                    isShowBackButton(false)
                                    setMassage("播放异常，请刷新后重试")
                                },
                            vodControlView,
                            GestureView(context),
                        )
                        addControlComponent()
                        // bgView was created in initView, which must run before this point or a
                        // null component is passed.
                        addControlComponent(bgView)
                        setCanChangePosition(true)
                    }
                )
                setScreenScaleType(0)
                setUrl(Uri.fromFile(file).toString())
                // Playback starts 500 ms after the URL is set, posted on the handler that
                // onRelease clears.
                requireHandler().postDelayed({
                    start()
                }, 500)
            }
        }
    }

    fun initView(
        imgUrl: String,
        audio: File?,
        uploadFileCallback: (file: File) -> Unit,
        closeCallback: (isManual: Boolean) -> Unit
    ) {
        binding ?: return
        bgView = BgView(context).apply { load(imgUrl) }
        // Uploads only if the control view exists and reports a duration above 1. For example, 1
        // shows the too-short toast and 2 passes the file on. A null duration does nothing, and a
        // null audio file returns silently.
        binding!!.srPreviewUpload.click {
            val controlView = vodControlView
            if (controlView != null) {
                val duration = controlView.videoMaxDurationSecondV2
                if (duration != null) {
                    if (duration.toInt() <= 1) {
                        toastError("录制时间太短啦")
                    } else {
                        audio ?: return@click
                        uploadFileCallback(audio)
                    }
                }
            } else {
                toastError("录制时间太短啦")
            }
        }
        binding!!.ivClose.click {
            closeCallback(true)
        }
        binding!!.tvRecordAgain.click {
            closeCallback(true)
        }
    }

    fun onResume() {
        binding ?: return
        binding!!.srPreviewVideo?.resume()
    }

    fun onPause() {
        binding ?: return
        binding!!.srPreviewVideo?.pause()
    }

    /**
     * Pending callbacks are removed before the binding check, so a queued start cannot fire after
     * release even when the binding is gone.
     */
    fun onRelease() {
        handler?.removeCallbacksAndMessages(null)
        binding ?: return
        binding!!.srPreviewVideo?.release()
    }
}
