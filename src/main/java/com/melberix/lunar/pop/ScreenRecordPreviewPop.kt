/*
 * Shows a centered popup that plays a recorded screen video and lets the user either dismiss it to
 * record again or submit it as a check-in upload. Submitting pauses and hides the preview, shows
 * the upload view and hands it the file; the upload view drives the shared VideoPunchUploadHandle
 * and reports back through the success, cancel, contact-teacher and next-link callbacks wired in
 * initPopupContent. The isUploading flag is set on submit and cleared only by cancel, and while it
 * is set both buttons ignore clicks; the two update methods restyle the buttons to match. onResume
 * and onPause only forward to the preview view, so playback follows the host only when the host
 * calls them.
 */
package com.melberix.lunar.pop

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import cn.melberix.cv.popup.core.CenterPopupView

import com.melberix.lunar.R
import com.melberix.lunar.bean.NewMediaCheckData
import com.melberix.lunar.bean.ReloadFilePunchEvent
import com.melberix.lunar.bean.course.CourseDataCache
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.color
import com.melberix.lunar.util.drawable
import com.melberix.lunar.util.setCorner
import com.melberix.lunar.util.toastError
import com.melberix.lunar.util.TimeUtil
import com.melberix.lunar.util.punch.RecordPunchUtils
import com.melberix.lunar.view.VideoPreviewView
import com.melberix.lunar.view.videoupload.VideoPunchUploadView
import com.melberix.shapeableui.shape.CvShapeLinearLayout
import com.melberix.utils.util.isPadDevice

import java.io.File

import org.greenrobot.eventbus.EventBus

/**
 * hasNextLink is passed to the upload view, onJumpOrBackClick runs after the jump-to-next-link
 * action, and courseId and linkId feed both the upload handle and the contact message.
 */
class ScreenRecordPreviewPop(
    private val file: File,
    private val hasNextLink: Boolean,
    context: Context,
    private val onJumpOrBackClick: (() -> Unit)?,
    private val courseId: Long?,
    private val linkId: Long?
) : CenterPopupView(context) {

    /**
     * Created on first access in initPopupContent, so the popup keeps one handle for all its
     * uploads, and cancel and retry share its stored file and timing state.
     */
    private val uploadHandle: VideoPunchUploadHandle by lazy {
        VideoPunchUploadHandle(courseId, linkId)
    }

    private var previewView: VideoPreviewView? = null
    private var uploadView: VideoPunchUploadView? = null
    private var viewContainer: FrameLayout? = null

    private var checkInView: CvShapeLinearLayout? = null
    private var checkInIcon: AppCompatImageView? = null
    private var checkInText: AppCompatTextView? = null

    private var recordAgainView: View? = null
    private var recordAgainIcon: AppCompatImageView? = null
    private var recordAgainText: AppCompatTextView? = null

    /**
     * True from the submit click until the upload view's cancel callback; the record-again and
     * check-in listeners return early while it is set.
     */
    private var isUploading = false

    /**
     * Both layouts must contain every id looked up in initPopupContent; a missing view leaves its
     * field null and the safe calls skip it.
     */
    override fun getImplLayoutId(): Int {
        return if (isPadDevice(context)) {
            R.layout.pop_screen_record_preview_pad
        } else {
            R.layout.pop_screen_record_preview
        }
    }

    override fun initPopupContent() {
        super.initPopupContent()
        viewContainer = findViewById(R.id.cl_root_content)
        uploadView = findViewById(R.id.view_upload)
        checkInIcon = findViewById(R.id.iv_check_in_icon)
        checkInText = findViewById(R.id.atv_check_in_text)
        recordAgainIcon = findViewById(R.id.iv_record_again_icon)
        recordAgainText = findViewById(R.id.atv_record_again_text)
        uploadView?.setCorner(resources.getDimension(if (isPadDevice(context)) R.dimen.pad_dp_16 else R.dimen.dp_16))
        // Dismisses first, then onUploadSuccess decides between posting the result and showing a
        // failure toast based on whether filePath is empty.
        uploadView?.setOnUploadSuccess { filePath, errorType ->
            dismiss()
            onUploadSuccess(filePath, errorType)
        }
        // Undoes doSubmit: the preview is shown again, the upload view hidden, and both buttons
        // re-enabled and restyled.
        uploadView?.setOnCancel {
            previewView?.visibility = View.VISIBLE
            uploadView?.visibility = View.GONE
            isUploading = false
            updateRecordAgainState(true)
            updateCheckInState(true)
        }
        uploadView?.setOnContactTeacher {
            contactTeacher(activity)
        }
        uploadView?.setUploadHandle(uploadHandle)
        previewView = findViewById(R.id.view_video_preview)
        previewView?.loadVideo(file)
        uploadView?.setHasNextLink(hasNextLink)
        uploadView?.setOnJumpToNextLink {
            dismiss()
            onJumpOrBackClick?.invoke()
        }
        recordAgainView = findViewById(R.id.view_record_again)
        // Record again only closes the popup; it has no effect while an upload is running.
        recordAgainView?.setOnClickListener {
            if (isUploading) {
                return@setOnClickListener
            }
            dismiss()
        }
        checkInView = findViewById(R.id.view_check_in)
        // The flag is set before restyling and submitting, so a second tap during the upload
        // returns early instead of starting another upload.
        checkInView?.setOnClickListener {
            if (isUploading) {
                return@setOnClickListener
            }
            isUploading = true
            updateCheckInState(false)
            updateRecordAgainState(false)
            doSubmit()
        }
    }

    /**
     * An empty filePath counts as failure: the stat call gets false and a toast is shown;
     * otherwise a one-item list is posted as ReloadFilePunchEvent for other subscribers to reload.
     */
    private fun onUploadSuccess(filePath: String, errorType: Int) {
        CmHelper.sendUploadRecordSuccess(context, errorType, filePath.isNotEmpty())
        if (filePath.isNotEmpty()) {
            val mediaList: ArrayList<NewMediaCheckData> = ArrayList()
            mediaList.add(NewMediaCheckData(1, filePath))
            EventBus.getDefault().post(ReloadFilePunchEvent(mediaList))
            dismiss()
        } else {
            R.string.course_file_upload_failure_toast.toastError()
        }
    }

    override fun onCreate() {
        super.onCreate()
    }

    /**
     * Pausing before hiding keeps the preview from playing behind the upload view; startUpload
     * then begins the transfer of the same file passed to the constructor.
     */
    private fun doSubmit() {
        previewView?.onPause()
        previewView?.visibility = View.GONE
        uploadView?.visibility = View.VISIBLE
        uploadView?.startUpload(file)
    }

    fun onResume() {
        previewView?.onResume()
    }

    fun onPause() {
        previewView?.onPause()
    }

    private fun contactTeacher(activity: Activity) {
        RecordPunchUtils.reportMessageWithWechat(activity, getErrorMessage())
    }

    /**
     * Builds a multi-line message holding the user, course, package and term ids plus the current
     * time; when no cached course data exists, the package and term ids are interpolated as the
     * text null.
     */
    private fun getErrorMessage(): String {
        val currentCourseData = CourseDataCache.getCourseData(courseId)
        val userId = MelbeRixHelper.getUserId()
        val packageId = currentCourseData?.courseInfo?.packageId
        val termId = currentCourseData?.courseInfo?.termId
        val time = TimeUtil.getCurrentTime()

        return "“老师，我的视频打卡提交上传失败了，帮我看看怎么了？”\n" +
                "用户ID：$userId\n" +
                "课程ID：$courseId\n" +
                "课包ID：$packageId\n" +
                "课期ID：$termId\n" +
                "发生时间：$time"
    }

    /**
     * Disabled uses one flat color as both gradient ends, the disabled icon and dark text; enabled
     * uses a two-color gradient, the normal icon and white text.
     */
    private fun updateCheckInState(enable: Boolean) {
        if (!enable) {
            checkInView?.getShapeBuilder()
                ?.setShapeGradientStartColor(color(R.color.color_f5f7fa))
                ?.setShapeGradientEndColor(color(R.color.color_f5f7fa))
                ?.into(checkInView)
            checkInIcon?.setImageResource(R.drawable.ic_course_record_check_in_disable)
            checkInText?.setTextColor(color(R.color.text_black_P0))
        } else {
            checkInView?.getShapeBuilder()
                ?.setShapeGradientStartColor(color(R.color.color_fa342d))
                ?.setShapeGradientEndColor(color(R.color.color_ffae7c))
                ?.into(checkInView)
            checkInIcon?.setImageResource(R.drawable.ic_course_record_check_in_normal)
            checkInText?.setTextColor(color(R.color.white))
        }
    }

    /**
     * Unlike the check-in button, this one is restyled by swapping its whole background drawable.
     */
    private fun updateRecordAgainState(enable: Boolean) {
        if (!enable) {
            recordAgainIcon?.setImageResource(R.drawable.ic_course_record_record_again_disable)
            recordAgainText?.setTextColor(color(R.color.text_black_P0))
            recordAgainView?.background = drawable(R.drawable.bg_cn_fa28c800_r24)
        } else {
            recordAgainIcon?.setImageResource(R.drawable.ic_course_record_record_again_normal)
            recordAgainText?.setTextColor(color(R.color.white))
            recordAgainView?.background = drawable(R.drawable.bg_cn_fad500_r24)
        }
    }
}
