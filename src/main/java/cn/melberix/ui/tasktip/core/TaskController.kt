/*
 * Manages one task popup at a time. It builds a TaskPopup, wraps it in a shadowed CvPopup with a
 * custom animator, and passes pause, resume and playing queries to it. Each show first dismisses
 * the previous popup. In auto-show mode the popup closes itself when the task's video or audio
 * ends.
 */
package cn.melberix.ui.tasktip.core

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat

import cn.melberix.cv.popup.CvPopup
import cn.melberix.cv.popup.core.PopupOptions
import cn.melberix.cv.popup.sample.CustomPopup
import cn.melberix.ui.tasktip.R
import cn.melberix.ui.tasktip.bean.Task
import cn.melberix.ui.tasktip.widget.TaskPopupAnimator

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.melberix.utils.util.CuAdaptUtils
import com.melberix.utils.util.CuScreenUtils

import java.io.File

/**
 * Both callbacks go unchanged to the popup. One maps a material URL to a cached video URL or null,
 * and the other supplies the Rect used by TaskPopupAnimator.
 */
class TaskController(
    private val context: Context?,
    private val task: Task?,
    var isAutoShow: Boolean,
    private val getCacheVideoUrlCallback: (materialUrl: String) -> String?,
    private val animLocationCallback: () -> Rect?
) {

    /**
     * Neither is cleared on dismiss, so isShow asks the popup itself and pause or resume still
     * reach the last TaskPopup.
     */
    private var popup: CustomPopup? = null
    private var taskPopup: TaskPopup? = null

    /**
     * Loads the task image as a file through Glide and ignores the result, so it serves only to
     * prefetch. It does nothing without a context.
     */
    fun cacheImage() {
        context ?: return
        Glide.with(context)
            .asFile()
            .load(task?.taskImgMaterialUrl)
            .into(object : CustomTarget<File>() {
                override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                    // no code!
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    // no code!
                }

            })
    }

    /**
     * Uses the context and task passed here, not the constructor's.
     */
    fun show(context: Context, task: Task?, onShow: () -> Unit, onDismiss: () -> Unit) {
        val ratioWidth = 206
        val ratioHeight = 125
        val mWidth = CuAdaptUtils.dp2px(60f)
        val layoutWidth = (CuScreenUtils.getAppScreenWidth() - mWidth).coerceAtMost(
            ratioWidth * CuScreenUtils.getAppScreenHeight() / ratioHeight
        )

        // Closes any open popup before its reference is overwritten.
        dismiss()
        taskPopup = TaskPopup(
            context,
            task,
            getCacheVideoUrlCallback,
            object : OnViewStateCallback {
                override fun onPlayCompletion() {
                    // isAutoShow is read when playback ends, so changing it after showing still
                    // decides whether the popup closes.
                    if (isAutoShow) {
                        if (!task?.taskVideoMaterialUrl.isNullOrEmpty()) {// 如果有视频则播放完成后再消失
                            this@TaskController.dismiss()
                        }
                    }
                }
            },
            {
                // For audio, completion leaves the popup open unless the task has an audio URL.
                if (isAutoShow) {
                    if (!task?.taskAudioMaterialUrl.isNullOrEmpty()) {// 如果有音频则播放完成后再消失
                        this@TaskController.dismiss()
                    }
                }
            }
        )


        val popupOptions = PopupOptions()
            .hasShadowBg(true)
            .shadowBgColor(ContextCompat.getColor(context, R.color.tt_black_trans_60))
            .hasNavigationBar(false)
            .hasStatusBar(false)
            .isViewMode(true)
            .animationDuration(350)
            .customAnimator(TaskPopupAnimator(animLocationCallback))
            .setOnShowCallback { onShow() }
            .setOnDismissCallback { onDismiss() }
        popup = CvPopup.with(context)
            .config(popupOptions)
            .asCustom(taskPopup)
            .show()
    }

    fun startShow(task: Task?, onShow: () -> Unit, onDismiss: () -> Unit) {
        // Shows nothing if the controller was built with a null context.
        context ?: return
        show(
            context,
            task,
            onShow,
            onDismiss
        )
    }

    fun dismiss() {
        popup?.dismiss()
    }

    fun isShow(): Boolean {
        // False until the first show.
        return popup?.isShow() == true
    }

    fun onPause() {
        taskPopup?.onPause()
    }

    fun isVideoPlaying(): Boolean {
        return taskPopup?.isVideoPlaying() == true
    }

    fun onResume() {
        taskPopup?.onResume()
    }
}
