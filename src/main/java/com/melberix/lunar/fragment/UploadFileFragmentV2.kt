/*
 * Shows a preview of the first picked picture, video or audio file, or goes straight to an upload
 * panel, and uploads the whole list through a fragment-scoped UploadFileViewV2Model. End and
 * cancel events are reported through an activity-shared SelectAndUploadViewModel. The list and the
 * preview flag arrive in the arguments set by newInstance. initView picks the first screen, and
 * initData wires the LiveData observers that drive the progress, success and failure UI. Preview
 * views and the upload panel are stacked in one container, and onBackPressed picks its
 * confirmation from which of them is attached.
 */
package com.melberix.lunar.fragment

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import cn.melberix.cv.popup.sample.CustomPopup
import com.melberix.cmlog.CMLog
import com.melberix.lunar.R
import com.melberix.lunar.bean.NewMediaCheckData
import com.melberix.lunar.bean.ReloadFilePunchEvent
import com.melberix.lunar.dialog.pop.commonpopup.CvCommonCenterPopupViewV2
import com.melberix.lunar.dialog.pop.commonpopup.PopupViewParams
import com.melberix.lunar.pop.NoEditorUploadPopView
import com.melberix.lunar.util.toastError
import com.melberix.lunar.util.toastNormal
import com.melberix.lunar.view.UploadAudioPreviewView
import com.melberix.lunar.view.UploadPicturePreviewView
import com.melberix.lunar.view.UploadVideoPreviewView
import com.melberix.lunar.view.videoupload.BaseVideoPunchUploadView
import com.melberix.lunar.viewmodel.UploadFileViewV2Model
import com.melberix.lunar.viewmodel.videopunch.SelectAndUploadViewModel
import com.melberix.utils.util.CuBitmapUtils
import com.melberix.utils.util.CuMediaSaver
import org.greenrobot.eventbus.EventBus
import java.io.File

/**
 * 上传图片、视频或音频
 */
class UploadFileFragmentV2 : InterceptBackBaseFragment2() {

    /**
     * Scoped to this fragment through ViewModelProvider(this), so the upload state belongs to this
     * fragment rather than to the activity.
     */
    val mViewModel by lazy { ViewModelProvider(this)[UploadFileViewV2Model::class.java] }

    /**
     * Shared with the host activity, so end and cancel reports and next-link navigation go through
     * the activity's instance.
     */
    val noEditorViewModel: SelectAndUploadViewModel by activityViewModels()

    /**
     * Filled once in initView from the arguments. The first entry's type picks the preview kind,
     * the cancel-dialog icon and whether failure toasts appear, while the whole list goes to the
     * upload calls.
     */
    var paths: ArrayList<NewMediaCheckData>? = null

    var clContainer: ConstraintLayout? = null

    var videoPreview: UploadVideoPreviewView? = null

    var picturePreview: UploadPicturePreviewView? = null

    var audioPreview: UploadAudioPreviewView? = null

    var uploadView: NoEditorUploadPopView? = null

    /**
     * Created on the first successful upload and used only for the delayed finish; onDestroy
     * clears its queue.
     */
    var handler: Handler? = null

    var customPopup: CustomPopup? = null


    override fun contentViewId(): Int {
        return R.layout.fragment_upload_file_v2
    }

    override fun initView(view: View?) {

        // These keys must match the ones written in newInstance; a missing flag means no preview.
        paths = arguments?.getParcelableArrayList("list_data")
        val needPreview = arguments?.getBoolean("need_preview") ?: false

        // An empty or missing list leaves the screen before clContainer is looked up, so any view
        // later passed to addCustomView is not attached.
        if (paths.isNullOrEmpty()) {
            CMLog.createCustomLog().commitLogAndException("UploadFileFragment", "文件获取失败")
            toastError("文件获取失败")
            activity?.onBackPressed()
            return
        }
        clContainer = view?.findViewById(R.id.cl_container)

        // Only the first entry is previewed, even when several files are passed; a type other than
        // 1, 2 or 3 leaves the container empty.
        if (needPreview) {
            val firstData = paths?.getOrNull(0)
            // 2: 图片, 1: 视频, 3: 音频
            when (firstData?.type) {
                2 -> firstData?.path?.let { addPreviewPicture(it) }
                1 -> firstData?.path?.let { addPreviewVideo(it) }
                3 -> firstData?.path?.let {
                    addPreviewAudio(it, firstData.extras ?: "")
                }
                else -> {}
            }
        } else {
            addUploadView()
        }
    }


    /**
     * True when any preview view has a parent. A preview stays attached underneath the upload
     * panel after the upload starts, so this is also true while uploading from a preview.
     */
    fun isInPreviewing(): Boolean {
        if (videoPreview?.parent == null
            && picturePreview?.parent == null
            && audioPreview?.parent == null
        ) {
            return false
        }
        return true
    }

    fun showQuitUploadConfirmPop() {
        // The primary button calls the base onBackPressed directly, skipping this fragment's
        // override and its dialogs; no secondary callback is given.
        customPopup = CvCommonCenterPopupViewV2.showPopup(
            context = context,
            options = CvCommonCenterPopupViewV2.defaultPopupOptions.isDestroyOnDismiss(true),
            viewParams = PopupViewParams(
                headIconType = PopupViewParams.PopupHeadIconType.TYPE_QUESTION,
                title = "暂未上传成功，确认放弃吗？",
                content = "放弃后将不上传本文件",
                primaryText = "放弃上传",
                primaryCallback = {
                    super.onBackPressed()
                },
                secondaryText = "继续上传"
            )
        )
    }

    /**
     * The view is built once and reused; if context is null it stays null and the calls below do
     * nothing.
     */
    fun addPreviewPicture(path: String) {
        if (picturePreview == null) {
            picturePreview = context?.let { UploadPicturePreviewView(it) }
        }

        // The first callback starts the upload over the preview. The second goes through the
        // activity's back handling once an upload has started, and otherwise leaves through the
        // base onBackPressed without the quit dialog.
        picturePreview?.setPreviewPicture(File(path), { addUploadView() }, confirm@{ hasStartUpload ->
            if (hasStartUpload) {
                activity?.onBackPressed()
            } else {
                super.onBackPressed()
            }
        })

        addCustomView(picturePreview)
        // The toast is shown only after the save completes; a failed save is logged.
        runCatching {
            CuBitmapUtils.save2Album(CuBitmapUtils.getBitmap(path), Bitmap.CompressFormat.JPEG)
                ?: error("save2Album failed")
            toastNormal("图片已保存至相册")
        }.onFailure {
            CMLog.createCustomLog().addIndex("reason", it.toString())
                .commitLogAndException("UploadFileFragment", "保存图片到相册失败")
        }

    }

    /**
     * Its confirm callback pauses the preview after the upload panel is attached, and its back
     * callback always defers to the activity.
     */
    fun addPreviewAudio(path: String, name: String) {
        if (audioPreview == null) {
            audioPreview = context?.let { UploadAudioPreviewView(it) }
        }

        audioPreview?.setPreviewAudio(name, File(path), {
            addUploadView()
            audioPreview?.onPause()
        }, {
            activity?.onBackPressed()
        })

        addCustomView(audioPreview)
    }

    fun addPreviewVideo(path: String) {
        if (videoPreview == null) {
            videoPreview = context?.let { UploadVideoPreviewView(it) }
        }

        videoPreview?.setPreviewVideo(File(path), {
            addUploadView()
            videoPreview?.onPause()
        }, confirm@{ hasStartUpload ->
            if (hasStartUpload) {
                activity?.onBackPressed()
            } else {
                // The player is released and detached before leaving, so isInPreviewing no longer
                // sees it.
                videoPreview?.onRelease()
                clContainer?.removeView(videoPreview)
                super.onBackPressed()
            }
        })

        addCustomView(videoPreview)
        // The save starts right after the preview is shown, and both outcomes are only logged. An
        // exception thrown by the call itself is dropped, because runCatching has no handler here.
        runCatching {
            context?.let {
                CuMediaSaver.saveMedia(it, File(path), object : CuMediaSaver.MediaSaveCallback {
                    override fun onSuccess(uri: Uri) {
                        CMLog.createCustomLog()
                            .commitLogAndException("UploadFileFragment", "保存视频到相册成功")
                    }

                    override fun onFailure(reason: String) {
                        CMLog.createCustomLog().addIndex("reason", reason)
                            .commitLogAndException("UploadFileFragment", "保存视频到相册失败")
                    }

                })
            }
        }
    }

    /**
     * Attaches the upload panel on top of whatever is in the container and wires its cancel and
     * retry buttons, then starts a fresh upload of the whole list.
     */
    fun addUploadView() {
        val firstType = paths?.getOrNull(0)?.type

        if (uploadView == null) {
            uploadView = context?.let { NoEditorUploadPopView(it) }
        }
        addCustomView(uploadView)
        uploadView?.setClickCallback(cancel@{

            // The cancel button stops the upload before the dialog appears. Audio (type 3) gets
            // the pause icon, so giving up also removes the panel and resumes the audio preview.
            mViewModel.cancelUpload()
            showCancelDialog(if (firstType == 3) {
                SHOW_PAUSE_ICON
            } else {
                HIDE_PAUSE_ICON
            }, continueUploadCallback = {
                uploadView?.continueUpload()
                mViewModel.continueUploadFile(paths)
            })

        }, {
            // The retry button resets the panel and resumes through continueUploadFile rather than
            // uploadFile.
            uploadView?.resetUpload()
            mViewModel.continueUploadFile(paths)
        })

        // The failure count is cleared before each new upload, so the contact-teacher view depends
        // only on failures since this panel was attached.
        mViewModel.resetFailureCount()
        uploadView?.resetUpload()
        mViewModel.uploadFile(paths)
    }

    /**
     * Detaches the panel and cancels again; the cancel depends on the panel having been created,
     * not on it being attached.
     */
    fun removeUploadView() {
        uploadView?.let {
            removeCustomView(it)
            mViewModel.cancelUpload()
        }
    }

    fun removeCustomView(view: View?) {
        (view?.parent as? ViewGroup)?.removeView(view)
    }

    /**
     * Detaching first avoids the exception Android throws when adding a view that already has a
     * parent. Re-adding also places the view last, on top of the other children, at full size.
     */
    fun addCustomView(view: View?) {
        (view?.parent as? ViewGroup)?.removeView(view)
        val layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        view?.let { clContainer?.addView(it, layoutParams) }
    }

    override fun initData() {

        val firstMediaType = paths?.getOrNull(0)?.type

        // Each emission reports the latest uploaded entry to the shared view model as a successful
        // end; a null lastUploadedInfo reports nothing.
        mViewModel.uploadedTask.observe(this) {
            activity?.runOnUiThread {
                val lastUploadInfo = mViewModel.lastUploadedInfo
                if (lastUploadInfo != null) {
                    noEditorViewModel.reportUploadEndEvent(lastUploadInfo, true)
                }

            }

        }

        // True means the whole list uploaded. False first reports the failed end, then counts the
        // failure.
        mViewModel.entireUploadResult.observe(this) {
            activity?.runOnUiThread {
                if (!it) {
                    val lastUploadInfo = mViewModel.lastUploadedInfo
                    if (lastUploadInfo != null) {
                        noEditorViewModel.reportUploadEndEvent(lastUploadInfo, it)
                    }
                }
                if (it) {
                    // The reload event carries the view model's uploaded list, and the screen
                    // closes 500 ms later without a transition animation.
                    EventBus.getDefault().post(ReloadFilePunchEvent(mViewModel.uploadFileList))
                    if (handler == null) {
                        handler = Handler(Looper.getMainLooper())
                    }
                    handler?.postDelayed({
                        finish()
                        activity?.overridePendingTransition(0, 0)
                    }, 500)

                } else {
                    // Once isExceedFailureCount reports true, the panel switches to the
                    // contact-teacher view, whose secondary button reads 继续学习 when a next link
                    // exists and 返回列表 otherwise. Before that point it shows the retry state.
                    mViewModel.increateFailureCount()
                    if (mViewModel.isExceedFailureCount()) {
                        uploadView?.showErrorView(
                            BaseVideoPunchUploadView.ErrorViewConfig(
                                message = "上传失败，请联系班主任老师",
                                secondaryText = if (noEditorViewModel.hasNextLink()) "继续学习" else "返回列表",
                                primaryText = "联系老师",
                                onSecondaryClick = { activity?.run { noEditorViewModel.jumpNextLink(this) } },
                                onPrimaryClick = { activity?.run { noEditorViewModel.contactTeacher(this) } })
                        )

                    } else {
                        uploadView?.showUploadError()
                        // Audio failures show only the panel error, with no toast.
                        if (firstMediaType != 3) {
                            toastError(R.string.str_upload_failed)
                        }

                    }
                }

            }

        }
        // Progress and speed values go straight to the panel and are dropped while no panel has
        // been created.
        mViewModel.uploadProgress.observe(this) {
            uploadView?.updateUploadProcess(it)
        }
        mViewModel.uploadSpeed.observe(this) {
            uploadView?.updateSpeed(it)
        }
    }

    /**
     * Forwards the lifecycle to both preview players; onResume below does the same.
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

    /**
     * The attached upload panel takes priority. Here back shows the cancel dialog without
     * cancelling first and without a continue callback, so 继续上传 only calls
     * uploadView.continueUpload(). An attached preview instead shows the quit confirmation.
     */
    override fun onBackPressed() {
        val firstType = paths?.getOrNull(0)?.type
        when {
            uploadView?.parent != null -> {
                showCancelDialog(if (firstType == 3) {
                    SHOW_PAUSE_ICON
                } else {
                    HIDE_PAUSE_ICON
                })
            }
            isInPreviewing() -> {
                showQuitUploadConfirmPop()
            }
            else -> {// 音频不支持退出上传
                // Audio asks before leaving only while the upload view is attached to show the
                // dialog; otherwise back proceeds.
                if (firstType == 3 && uploadView?.parent != null) {
                    showCancelDialog(SHOW_BROADCAST_ICON)
                } else {
                    super.onBackPressed()
                }

            }
        }

    }

    /**
     * Giving up first reports a cancel event for the current upload, if there is one, and then
     * cancels. With SHOW_PAUSE_ICON it removes the panel through removeUploadView and resumes the
     * audio preview. Any other value only detaches the panel, leaving a preview underneath
     * visible.
     */
    fun showCancelDialog(type: Int, continueUploadCallback: (() -> Unit)? = null) {
        uploadView?.showErrorView(BaseVideoPunchUploadView.ErrorViewConfig(title = "暂未上传成功，确定放弃吗？",
            titleVisible = true,
            message = "" + "放弃后将不上传本文件",
            secondaryText = "放弃上传",
            primaryText = "继续上传",
            onSecondaryClick = {
                mViewModel.getCurrentUploadInfo()?.run {
                    noEditorViewModel.reportUploadCancelEvent(this)
                }

                mViewModel.cancelUpload()
                if (type == SHOW_PAUSE_ICON) {
                    removeUploadView()
                    audioPreview?.onResume()

                } else {
                    uploadView?.run { removeCustomView(this) }
                }
            },
            onPrimaryClick = {
                uploadView?.continueUpload()
                continueUploadCallback?.invoke()

            }))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops a pending delayed finish so it cannot run after destruction, then releases both
        // players.
        handler?.removeCallbacksAndMessages(null)
        audioPreview?.onRelease()
        videoPreview?.onRelease()

    }

    companion object {
        const val HIDE_PAUSE_ICON = 1
        const val SHOW_PAUSE_ICON = 2
        const val SHOW_BROADCAST_ICON = 3
        /**
         * Writes the two argument keys that initView reads back.
         */
        fun newInstance(paths: ArrayList<NewMediaCheckData>, needPreview: Boolean): UploadFileFragmentV2 {
            val fragment = UploadFileFragmentV2()
            fragment.arguments = Bundle().apply {
                putParcelableArrayList("list_data", paths)
                putBoolean("need_preview", needPreview)
            }
            return fragment
        }
    }
}
