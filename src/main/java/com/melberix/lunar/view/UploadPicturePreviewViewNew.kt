/*
 * An upload preview that also lets callers swap the upload button's image and spin it while work
 * runs. setPreviewPicture loads the file and wires the buttons. startAnimation and stopAnimation
 * share one lazily built animator held in rotationAnim. Here close and retake both report true,
 * and a missing file reports false.
 */
package com.melberix.lunar.view

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.melberix.live.R
import com.melberix.lunar.MainApplication
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.util.toastError
import com.melberix.utils.util.isPadDevice
import java.io.File

/**
 * @Description    : 上传图片预览界面
 */
class UploadPicturePreviewViewNew @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    private var ivPreviewImg: ImageView?
    private var ivClose: ImageView?
    private var srPreviewUpload: ImageView?

    private var tvTakePictureAgain: TextView?
    private var rotationAnim: ObjectAnimator? = null

    init {
        // Tablet detection here checks the application context, not the constructor's context.
        val inflateId: Int = if (isPadDevice(MainApplication.context)) {
             R.layout.view_upload_picture_preview_new_pad
        } else {
             R.layout.view_upload_picture_preview_new
        }
        View.inflate(context, inflateId, this)
        setBackgroundResource(R.color.black)
        ivPreviewImg = findViewById(R.id.iv_preview_img)
        srPreviewUpload = findViewById(R.id.fl_preview_upload)
        ivClose = findViewById(R.id.iv_close)
        tvTakePictureAgain = findViewById(R.id.tv_take_picture_again)
    }

    /**
     * @param file : 图片文件
     * @param uploadFileCallback : 上传图片回调
     * @param closeCallback : 关闭UploadPicturePreviewView回调 Boolean 是否返回点击
     */
    fun setPreviewPicture(file: File?, uploadFileCallback: ((File) -> Unit), closeCallback: ((Boolean) -> Unit)) {

        if (file?.exists() == true) {
            ivPreviewImg?.let { Glide.with(context).load(file.absolutePath).into(it) }
            // The handler captures this non-null file, so each click passes the same file.
            srPreviewUpload?.click { uploadFileCallback.invoke(file) }

            ivClose?.click {
                closeCallback.invoke(true)
            }

            tvTakePictureAgain?.click {
                closeCallback.invoke(true)
            }

        } else {
            "图片不存在".toastError()
            closeCallback.invoke(false)
        }
    }

    /**
     * draw is a drawable resource id applied to the upload button, and the call does nothing if
     * that view was not found.
     */
    fun setUploadViewImgRes(draw :Int) {
        srPreviewUpload?.setImageResource(draw)
    }

    fun startAnimation() {
        val uploadView = srPreviewUpload
        // The animator is built once and then reused. If the upload view is missing, nothing is
        // built and the start below does nothing.
        if (uploadView != null && rotationAnim == null) {
            // One full turn from 0 to 360 degrees every 1000 ms, repeating until cancelled.
            rotationAnim = ObjectAnimator.ofFloat(uploadView, "rotation", 0f, 360f).apply {
                duration = 1000
                repeatCount = ObjectAnimator.INFINITE
            }
        }
        rotationAnim?.start()
    }

    fun stopAnimation() {
        // Cancelling leaves the view at whatever angle it reached, so rotation is reset to 0
        // explicitly. The animator is kept for the next start.
        rotationAnim?.cancel()
        srPreviewUpload?.rotation = 0f // 重置角度
    }
}
