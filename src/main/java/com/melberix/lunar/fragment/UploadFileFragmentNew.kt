/*
 * Takes a list of media items from the fragment arguments and uploads them through
 * NewUploadFileViewModel. It can first show a full-size preview of the first item (picture, video
 * or audio) in cl_container, or go straight to the progress view. Preview and progress views are
 * attached through addCustomView and detached through removeCustomView. initView sets paths before
 * initData reads the item type and registers observers for the size check, the upload result and
 * the progress. Back presses are intercepted and routed to a confirmation popup whose buttons
 * depend on which view is attached and whether the item is audio.
 */
package com.melberix.lunar.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.melberix.cmlog.CMLog
import com.melberix.lunar.R
import com.melberix.lunar.bean.NewMediaCheckData
import com.melberix.lunar.bean.ReloadFilePunchEvent
import com.melberix.lunar.util.toastError
import com.melberix.lunar.view.UploadAudioPreviewView
import com.melberix.lunar.view.UploadFileView
import com.melberix.lunar.view.UploadPicturePreviewViewNew
import com.melberix.lunar.view.UploadVideoPreviewView
import com.melberix.lunar.viewmodel.NewUploadFileViewModel
import java.io.File
import org.greenrobot.eventbus.EventBus

/**
 * @description 新版文件上传
 */
class UploadFileFragmentNew : InterceptBackBaseFragment2() {

    /**
     * Built on first access and scoped to this fragment, so the observers and the upload calls
     * share one ViewModel.
     */
    val mViewModel by lazy { ViewModelProvider(this).get(NewUploadFileViewModel::class.java) }
    /**
     * Only element 0 decides the preview and dialog type, while the whole list is passed to every
     * upload call.
     */
    private var paths: ArrayList<NewMediaCheckData>? = null
    private var uploadView: UploadFileView? = null
    /**
     * Created on the first successful result and cleared in onDestroy, so the delayed finish
     * cannot run after destruction.
     */
    private var handler: Handler? = null
    private var picturePreview: UploadPicturePreviewViewNew? = null
    private var videoPreview: UploadVideoPreviewView? = null
    private var audioPreview: UploadAudioPreviewView? = null
    private var clContainer: ConstraintLayout? = null

    companion object {
        /**
         * The keys "list_data" and "need_preview" must match the ones initView reads back.
         */
        fun newInstance(paths: ArrayList<NewMediaCheckData>, needPreview: Boolean): UploadFileFragmentNew {
            val uffn = UploadFileFragmentNew()
            val bundle = Bundle()
            bundle.putParcelableArrayList("list_data", paths)
            bundle.putBoolean("need_preview", needPreview)
            uffn.arguments = bundle
            return uffn
        }
    }

    override fun contentViewId(): Int {
        return R.layout.fragment_upload_file_new
    }

    override fun initView(view: View?) {
        paths = arguments?.getParcelableArrayList("list_data")
        val needPreview = arguments?.getBoolean("need_preview", false) ?: false
        // A missing list is logged and toasted, then the fragment backs out before clContainer is
        // looked up.
        if (paths == null) {
            CMLog.createCustomLog().commitLogAndException("UploadFileFragment", "文件获取失败")
            toastError("文件获取失败")
            activity?.onBackPressed()
            return
        }
        clContainer = view?.findViewById(R.id.cl_container)

        // With needPreview true, an empty list or a type other than 1, 2 or 3 adds nothing to the
        // container.
        if (needPreview) {
            val file = paths?.getOrNull(0)
            // 类型：1 视频，2 图片，3 音频
            when (file?.type) {
                2 -> {
                    val imgPath = paths?.getOrNull(0)?.path
                    if (imgPath != null) {
                        addPreviewPicture(imgPath)
                    }
                }
                1 -> {
                    val videoPath = paths?.getOrNull(0)?.path
                    if (videoPath != null) {
                        addPreviewVideo(videoPath)
                    }
                }
                3 -> {
                    val path = paths?.getOrNull(0)?.path
                    if (path != null) {
                        // extras is passed on as the duration text, falling back to an empty
                        // string.
                        val duration = paths?.getOrNull(0)?.extras ?: ""
                        addPreviewAudio(path, duration)
                    }
                }
            }
        } else {
            addUploadView()
        }
    }

    /**
     * Confirming starts the upload with only the animated picture preview and no progress view,
     * and the result observer later finishes the fragment; the other callback cancels the upload
     * and leaves.
     */
    fun addPreviewPicture(path: String) {
        if (picturePreview == null) {
            picturePreview = context?.let { UploadPicturePreviewViewNew(it) }
        }
        picturePreview?.setPreviewPicture(File(path), {
            picturePreview?.setUploadViewImgRes(R.drawable.cm_ic_upload_start_new)
            picturePreview?.startAnimation()
            mViewModel.uploadFile(paths)
        }, {
            mViewModel.cancelUpload()
            activity?.onBackPressed()
        })
        addCustomView(picturePreview)
    }

    /**
     * Confirming puts the progress view over the audio preview and pauses playback. The preview
     * stays attached, so a type 2 dialog can later remove the progress view and resume it.
     */
    fun addPreviewAudio(path: String, duration: String) {
        if (audioPreview == null) {
            audioPreview = context?.let { UploadAudioPreviewView(it) }
        }
        audioPreview?.setPreviewAudio(duration, File(path), {
            addUploadView()
            audioPreview?.onPause()
        }, {
            activity?.onBackPressed()
        })
        addCustomView(audioPreview)
    }

    /**
     * Unlike audio, the video preview is released and taken out of the container once the progress
     * view is shown.
     */
    fun addPreviewVideo(path: String) {
        if (videoPreview == null) {
            videoPreview = context?.let { UploadVideoPreviewView(it) }
        }
        videoPreview?.setPreviewVideo(File(path), {
            addUploadView()
            videoPreview?.onRelease()
            clContainer?.removeView(videoPreview)
        }, {
            activity?.onBackPressed()
        })
        addCustomView(videoPreview)
    }

    fun addUploadView() {
        // Read once here; it picks cancel dialog type 2 for audio and 1 for everything else.
        val isAudio = paths?.getOrNull(0)?.type == 3
        if (uploadView == null) {
            uploadView = context?.let { UploadFileView(it) }
        }
        addCustomView(uploadView)
        uploadView?.run {
            // The first callback cancels the running upload before asking. The callback passed to
            // showCancelDialog runs from the popup's first button and resumes with
            // continueUploadFile, or shows the error state when offline.
            setClickCallback({
                mViewModel.cancelUpload()
                showCancelDialog(if (isAudio) 2 else 1) {
                    // 弹窗选择继续时恢复上传
                    if (!com.melberix.lunar.util.NetUtils.isNetworkAvailable(this@UploadFileFragmentNew.context)) {
                        showUploadError(true)
                    } else {
                        continueUpload()
                        mViewModel.continueUploadFile(paths)
                    }
                }
                   }, {
                // The second callback is the retry path, which also checks the network first and
                // then resets the view before continuing.
                if (!com.melberix.lunar.util.NetUtils.isNetworkAvailable(this@UploadFileFragmentNew.context)) {
                    showUploadError(true)
                    return@setClickCallback
                }
                resetUpload()
                mViewModel.continueUploadFile(paths)
            })
        }
        // When offline, the error is shown instead of starting; the retry callback wired above can
        // start the upload later.
        if (!com.melberix.lunar.util.NetUtils.isNetworkAvailable(context)) {
            uploadView?.showUploadError(true)
            return
        }
        uploadView?.resetUpload()
        mViewModel.uploadFile(paths)
    }

    /**
     * The upload is cancelled only if a progress view was ever created.
     */
    fun removeUploadView() {
        uploadView?.let {
            removeCustomView(it)
            mViewModel.cancelUpload()
        }
    }

    /**
     * Does nothing for a null view or one without a ViewGroup parent.
     */
    fun removeCustomView(view: View?) {
        val parent = view?.parent
        val group = if (parent is ViewGroup) parent else null
        group?.removeView(view)
    }

    /**
     * The view is detached from any old parent first, because ViewGroup.addView throws
     * IllegalStateException for a child that already has a parent. A null view, from a missing
     * context, is ignored.
     */
    fun addCustomView(view: View?) {
        val parent = view?.parent
        val group = if (parent is ViewGroup) parent else null
        group?.removeView(view)
        val lp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        if (view != null) {
            clContainer?.addView(view, lp)
        }
    }

    override fun initData() {
        val isVideo = paths?.getOrNull(0)?.type == 1
        val isImage = paths?.getOrNull(0)?.type == 2
        // Only a false result is handled, and only for images. For example, a video that fails the
        // check gets no UI change here.
        mViewModel.checkFileSizeResult.observe(this, {
            if (it == true) {
                return@observe
            }
            // 校验文件大小失败
            if (isImage) {
                picturePreview?.stopAnimation()
                picturePreview?.setUploadViewImgRes(R.drawable.cm_ic_upload_success_new)
                clContainer?.removeView(picturePreview)
                toastError(R.string.image_files_should_not_be_larger_than_20M)
            }

        })

        // On success it posts ReloadFilePunchEvent with the ViewModel's uploadFileList, then after
        // 500 ms resets the preview and finishes with no transition animation.
        mViewModel.uploadResult.observe(this, {
            activity?.runOnUiThread {
                CMLog.createCustomLog().addIndex("success", it.toString())
                    .commitLogAndException("uploadResult", "文件上传结果")
                if (it) {
                    EventBus.getDefault().post(ReloadFilePunchEvent(mViewModel.uploadFileList))
                    if (handler == null) {
                        handler = Handler(Looper.getMainLooper())
                    }
                    handler?.postDelayed({
                        picturePreview?.stopAnimation()
                        picturePreview?.setUploadViewImgRes(R.drawable.cm_ic_upload_success_new)
                        clContainer?.removeView(picturePreview)
                        finish()
                        activity?.overridePendingTransition(0, 0)
                    }, 500)
                } else {
                    // On failure the picture animation stops and the progress view shows its error
                    // state. The toast depends on whether the first item is a video or an image.
                    picturePreview?.stopAnimation()
                    picturePreview?.setUploadViewImgRes(R.drawable.cm_ic_upload_success_new)
                    uploadView?.showUploadError()
                    if (isVideo) {
                        toastError(R.string.video_files_should_not_be_larger_than_2G)
                    }
                    if (isImage) {
                        toastError(R.string.failed_to_request_file_token)
                    }
                }
            }
        })

        // Progress values go straight to the progress view.
        mViewModel.uploadProgress.observe(this, {
            uploadView?.updateUploadProcess(it)
        })
    }

    /**
     * Audio and video previews follow the fragment's pause and resume.
     */
    override fun onPause() {
        super.onPause()
        audioPreview?.onPause()
        videoPreview?.onPause()
    }

    override fun onResume() {
        super.onResume()
        audioPreview?.onResume()
        videoPreview?.onResume()
    }

    override fun onBackPressed() {
        val isAudio = paths?.getOrNull(0)?.type == 3
        // A parent means the progress view is attached, so leaving would abandon an upload.
        if (uploadView?.parent != null) {
            // 显示上传进度时返回 弹窗确认是否取消上传
            showCancelDialog(if (isAudio) 2 else 1)
        } else if (isAudio) {
            // 音频预览界面 提示重新录制
            showCancelDialog(cancelType = 3)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * cancelType 1 is a non-audio upload, 2 is an audio upload and 3 is leaving the audio preview.
     * Type 3 drops the title and labels the first button with R.string.cancel.
     */
    fun showCancelDialog(cancelType: Int = 1, onCancelCallback: (() -> Unit)? = null) {
        com.melberix.lunar.dialog.pop.commonpopup.CvCommonCenterPopupViewV2.showPopup(
            context,
            com.melberix.lunar.dialog.pop.commonpopup.CvCommonCenterPopupViewV2.getDefaultPopupOptions()
                .isDestroyOnDismiss(true),
            com.melberix.lunar.dialog.pop.commonpopup.PopupViewParams(
                com.melberix.lunar.dialog.pop.commonpopup.PopupViewParams.PopupHeadIconType.TYPE_NONE,
                false,
                if (cancelType == 3) null else "确定取消上传吗?",
                if (cancelType == 3) "确定重新录制吗？" else "取消后需要重新上传",
                if (cancelType == 3) getString(R.string.cancel) else getString(R.string.upload_file_cancel),
                {
                    onCancelCallback?.invoke()
                },
                getString(R.string.continue_upload),
                {
                    // For type 2 the second button removes the progress view, which also cancels
                    // the upload, and returns to the audio preview.
                    if (cancelType == 2){
                        removeUploadView()
                        audioPreview?.onResume()
                    } else{
                        // super here is the base class back handling, so it leaves without showing
                        // this dialog again.
                        super.onBackPressed()
                    }
                }
            ))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the pending delayed finish so it cannot touch a destroyed fragment.
        handler?.removeCallbacksAndMessages(null)
        audioPreview?.onRelease()
        videoPreview?.onRelease()
    }

}
