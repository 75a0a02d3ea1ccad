/*
 * Shows an image file full screen before upload, inflating a tablet or phone layout and wiring its
 * buttons to caller callbacks. Call setPreviewPicture after construction to load the image through
 * Glide and attach the handlers. The Boolean passed to the close callback separates the close
 * button (true) from the retake button and a missing file (false).
 */
package com.melberix.lunar.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import cn.melberix.ui.photoview.CvPhotoView
import com.bumptech.glide.Glide
import com.melberix.live.R
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.util.StatusBarUtil
import com.melberix.lunar.util.toastError
import com.melberix.utils.util.isPadDevice
import java.io.File

/**
 * @Description    : 上传图片预览界面
 */
class UploadPicturePreviewView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Nullable because findViewById returns null when the inflated layout lacks the id, so each
     * use goes through a safe call.
     */
    private var ivPreviewImg: CvPhotoView?

    private var ivClose: View?
    private var srPreviewUpload: View?

    private var tvTakePictureAgain: View?

    init {
        // Tablets and phones get different layouts, and both must define the four ids looked up
        // below.
        View.inflate(context, if (isPadDevice(context)) R.layout.view_upload_picture_preview_pad else R.layout.view_upload_picture_preview, this)

        ivPreviewImg = findViewById(R.id.iv_preview_img)
        ivClose = findViewById(R.id.iv_close)
        srPreviewUpload = findViewById(R.id.fl_preview_upload)
        tvTakePictureAgain = findViewById(R.id.tv_take_picture_again)
        setBackgroundResource(R.color.black)
        if (isPadDevice(context)) {
            StatusBarUtil.setMarginSmart(context, ivClose)
        }
    }

    /**
     * @param file : 图片文件
     * @param uploadFileCallback : 上传图片回调
     * @param closeCallback : 关闭UploadPicturePreviewView回调 Boolean 是否返回点击
     */
    fun setPreviewPicture(file: File?, uploadFileCallback: ((File) -> Unit), closeCallback: ((Boolean) -> Unit)) {

        // A null file and a file that no longer exists both take the else branch.
        if (file?.exists() == true) {
            ivPreviewImg?.let { Glide.with(context).load(file.absolutePath).into(it) }

            ivClose?.click {
                closeCallback.invoke(true)
            }
            srPreviewUpload?.click {
                uploadFileCallback.invoke(file)
            }
            tvTakePictureAgain?.click {
                closeCallback.invoke(false)
            }

        } else {
            "图片不存在".toastError()
            // Reports false, the same value the retake button sends.
            closeCallback.invoke(false)
        }
    }

}
