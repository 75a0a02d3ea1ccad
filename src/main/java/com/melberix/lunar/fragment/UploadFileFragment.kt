/*
 * Shows a chosen media file (picture, video or audio) for preview and then uploads the list
 * through UploadFileViewModel, or starts the upload at once when no preview is wanted. initView
 * reads the list and preview flag from the arguments and puts either one preview view or the
 * upload view into clContainer. Each preview's first callback swaps in the upload view. initData
 * observes the view model's result and progress to update that view, or to post a reload event and
 * finish. Back presses and the upload view's close button both go through showCancelDialog.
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
import androidx.lifecycle.ViewModelProvider
import com.melberix.cmlog.CMLog
import com.melberix.lunar.util.NetUtils
import com.melberix.lunar.R
import com.melberix.lunar.bean.NewMediaCheckData
import com.melberix.lunar.bean.ReloadFilePunchEvent
import com.melberix.lunar.dialog.pop.commonpopup.CvCommonCenterPopupViewV2
import com.melberix.lunar.dialog.pop.commonpopup.PopupViewParams
import com.melberix.lunar.util.string
import com.melberix.lunar.util.toastError
import com.melberix.lunar.util.toastNormal
import com.melberix.lunar.view.UploadAudioPreviewView
import com.melberix.lunar.view.UploadFileView
import com.melberix.lunar.view.UploadPicturePreviewView
import com.melberix.lunar.view.UploadVideoPreviewView
import com.melberix.lunar.viewmodel.UploadFileViewModel
import com.melberix.utils.util.CuBitmapUtils
import com.melberix.utils.util.CuMediaSaver
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.util.ArrayList

/**
 * Preview and upload views are built lazily, once per fragment, and reused, so their callbacks are
 * set again on each call.
 */
class UploadFileFragment : InterceptBackBaseFragment2() {
    private var audioPreview: UploadAudioPreviewView? = null
    private var videoPreview: UploadVideoPreviewView? = null
    private var picturePreview: UploadPicturePreviewView? = null
    private var uploadView: UploadFileView? = null

    val mViewModel by lazy {
        ViewModelProvider(this)[UploadFileViewModel::class.java]
    }

    private var clContainer: ConstraintLayout? = null
    /**
     * Holds the argument list; only the first entry decides the preview type and the
     * audio-specific dialog paths, but the whole list is passed to the view model.
     */
    private var paths:ArrayList<NewMediaCheckData>? = null

    override fun initView(root: View?){


        // A missing flag counts as false, so the fragment goes straight to uploading.
        val needPreview = arguments?.getBoolean(NEED_PREVIEW_KEY) ?: false
        paths  = arguments?.getParcelableArrayList<NewMediaCheckData>(LIST_KEY)
        // A null or empty list is logged, shown as an error and closes the screen; nothing below
        // runs, so paths is non-empty afterwards.
        if(paths.isNullOrEmpty()){
            CMLog.createCustomLog().commitLogAndException(TAG,"文件获取失败")
            toastError("文件获取失败")
            activity?.onBackPressed()
            return
        }

        clContainer = root?.findViewById<ConstraintLayout>(R.id.clContainer)

        if(needPreview){
            val path = paths?.getOrNull(0)
            // Type 2 is shown as a picture, 1 as a video and 3 as audio; any other type or a null
            // path adds nothing, which leaves the container empty.
            when (path?.type) {
                2 -> path.path?.let { addPreviewPicture(it) }
                1 -> path.path?.let { addPreviewVideo(it) }
                3 -> path.path?.let { addPreviewAudio(it,path.extras ?:"") }
            }
        }else{
            addUploadView()
        }
    }

    /**
     * The first callback moves on to uploading and drops the picture preview; the second leaves
     * the screen through the activity's back handling.
     */
    fun addPreviewPicture(path:String) {
        if(picturePreview == null){
            picturePreview = context?.let { UploadPicturePreviewView(it) }
        }
        picturePreview?.setPreviewPicture(File(path),{
            addUploadView()
            clContainer?.removeView(picturePreview)
        },{
            activity?.onBackPressed()
        })

        addCustomView(picturePreview)
        // The toast is shown after saving. A failure to read or save the bitmap is logged.
        runCatching {
            val bitmap = CuBitmapUtils.getBitmap(path)
            CuBitmapUtils.save2Album(bitmap, Bitmap.CompressFormat.JPEG) ?: error("save2Album failed")
            toastNormal("图片已保存至相册")
        }.onFailure {
            CMLog.createCustomLog().addIndex("reason", it.toString())
                .commitLogAndException(TAG,"保存图片到相册失败")
        }
    }

    /**
     * Unlike the other previews, continuing only pauses the audio preview and leaves it in the
     * container under the upload view. This is why cancelling with type 2 later removes the upload
     * view and resumes this preview.
     */
    fun addPreviewAudio(path:String,content:String) {
        if(audioPreview == null){
            audioPreview = context?.let { UploadAudioPreviewView(it) }
        }
        // extras is passed through as the preview text; addPreviewAudio's caller turns a null into
        // an empty string.
        audioPreview?.setPreviewAudio(content,File(path),{
            addUploadView()
            audioPreview?.onPause()
        },{
            activity?.onBackPressed()
        })

        addCustomView(audioPreview)
    }

    /**
     * Continuing releases the player before removing the view, so playback does not outlive the
     * preview.
     */
    fun addPreviewVideo(path: String) {
        if(videoPreview == null){
            videoPreview = context?.let { UploadVideoPreviewView(it) }
        }
        videoPreview?.setPreviewVideo(File(path),{
            addUploadView()
            videoPreview?.onRelease()
            clContainer?.removeView(videoPreview)
        },{
            activity?.onBackPressed()
        })
        addCustomView(videoPreview)
        // Save the recorded video to the album; failures are only logged
        runCatching {
            context?.let {
                CuMediaSaver.saveMedia(context = it, cacheFile = File(path), callback = object : CuMediaSaver.MediaSaveCallback {
                    override fun onSuccess(uri: Uri) {
                        CMLog.createCustomLog().commitLogAndException(TAG,"保存视频到相册成功")
                    }

                    override fun onFailure(reason: String) {
                        CMLog.createCustomLog().addIndex("reason",reason)
                            .commitLogAndException(TAG,"保存视频到相册失败")
                    }
                })
            }
        }
    }

    /**
     * isAudio chooses cancel type 2 for audio and 1 otherwise, so the dialog's cancel button
     * either returns to the audio preview or leaves the screen.
     */
    fun addUploadView() {
        val first = paths?.getOrNull(0)
        val isAudio = first?.type == 3
        if(uploadView == null){
            uploadView = context?.let { UploadFileView(it) }
        }
        addCustomView(uploadView)
        // Used as the dialog's first-button action: it resumes the upload if the network is
        // available, and otherwise shows the error state again.
        val uploadErrorCallInvoke:(()->Unit)? = {
            if (!NetUtils.isNetworkAvailable(context)) {
                uploadView?.showUploadError(true)
            } else {
                uploadView?.continueUpload()
                mViewModel.continueUploadFile(paths)
            }
        }
        // The first callback cancels the upload in the view model before asking, so declining the
        // dialog's cancel means resuming through continueUploadFile rather than starting over.
        uploadView?.setClickCallback({
            mViewModel.cancelUpload()
            showCancelDialog(if(isAudio) 2 else 1,uploadErrorCallInvoke)
        },{
            if (!NetUtils.isNetworkAvailable(context)) {
                uploadView?.showUploadError(true)
            } else {
                uploadView?.resetUpload()
                mViewModel.continueUploadFile(paths)
            }
        })
        // Without a network the upload never starts and only the error state is shown; the user
        // must retry through the view's callback.
        if (!NetUtils.isNetworkAvailable(context)) {
            uploadView?.showUploadError(true)
        } else {
            uploadView?.resetUpload()
            mViewModel.uploadFile(paths)
        }
    }
    fun removeUploadView() {
        uploadView?.let {
            removeCustomView(it)
            mViewModel.cancelUpload()
        }
    }
    /**
     * Nothing happens when the view has no parent, so calling this twice is harmless.
     */
    fun removeCustomView(target:View?){
        val viewParent = target?.parent
        if(viewParent is ViewGroup){
            viewParent.removeView(target)
        }
    }
    /**
     * Detaching from any current parent first avoids Android's exception for adding a child that
     * already has one, which allows reused views to be re-added.
     */
    fun addCustomView(target:View?){
        val parentViewGroup = target?.parent
        if(parentViewGroup is ViewGroup){
            parentViewGroup.removeView(target)
        }
        val lp = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // A null view, from a missing context, is ignored after the detach step.
        if(target == null) return
        clContainer?.addView(target,lp)
    }


    override fun initData() {
        // isAudio reads paths, which initView fills; if paths is still null, first is null and
        // isAudio is false.
        val first = paths?.getOrNull(0)
        val isAudio = first?.type == 3
        mViewModel.uploadResult.observe(this) { resourceId ->
            activity?.runOnUiThread {
                // On success, listeners get the view model's uploaded list and the fragment
                // finishes 500 ms later with no transition animation.
                if (resourceId == true) {
                    EventBus.getDefault().post(ReloadFilePunchEvent(mViewModel.uploadFileList ))
                    // The handler is created lazily and cleared in onDestroy, so a delayed finish
                    // cannot run after destruction.
                    if (handler == null) {
                        handler = Handler(Looper.getMainLooper())
                    }
                    handler?.postDelayed({
                        finish()
                        activity?.overridePendingTransition(0, 0)
                    }, 500L)
                } else {
                    uploadView?.showUploadError()
                    // Audio uploads fail with only the error state; other types also show the
                    // storage toast.
                    if(!isAudio){
                        toastError(R.string.unable_to_publish_storage_resource)
                    }
                }
            }
        }
        mViewModel.uploadProgress.observe(this) {
            uploadView?.updateUploadProcess(it)
        }
    }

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
     * With the upload view attached, cancel type 2 or 1 follows the media type. With only the
     * audio preview shown, type 3 gives the re-record prompt. Otherwise the base class handles
     * back.
     */
    override fun onBackPressed() {
        val first = paths?.getOrNull(0)
        val isAudio = first?.type == 3
        val tag = if(isAudio) 2 else 1
        if(uploadView?.parent != null){
            // No action is passed, so the first button runs nothing here.
            showCancelDialog(tag)
        }else if(isAudio){
            showCancelDialog(3)
        }else{
            super.onBackPressed()
        }
    }

    /**
     * cancelType 3 changes the title, hides the subtitle and relabels the first button. The first
     * button runs function, if any; the cancel button handles type 2 by returning to the audio
     * preview and every other type by the base back handling.
     */
    fun showCancelDialog(cancelType: Int = 1,function: (() -> Unit)? = null) {
        CvCommonCenterPopupViewV2.showPopup(
            context, CvCommonCenterPopupViewV2.getDefaultPopupOptions(), PopupViewParams(
                PopupViewParams.PopupHeadIconType.TYPE_NONE,
                false,
                if(cancelType == 3) "确定重新录制吗？" else "确定取消上传吗?",
                if(cancelType == 3) null else "取消后需要重新上传",
                string(if (cancelType == 3) R.string.text_sure_ok else R.string.continue_upload)
                , {
                    function?.invoke()
                }, string(R.string.cancel)
                , {
                    if(cancelType == 2){
                        removeUploadView()
                        audioPreview?.onResume()
                    }else{
                        // Calls the base class's onBackPressed, skipping this fragment's override
                        // and its dialog.
                        super.onBackPressed()
                    }
                }
            )
        )
    }

    private var handler: Handler? = null
    override fun onDestroy() {
        super.onDestroy()
        handler?.removeCallbacksAndMessages(null)
        // Both players are released here, since the preview callbacks release them only on the
        // continue path.
        audioPreview?.onRelease()
        videoPreview?.onRelease()
    }

    companion object{
        private const val TAG = "UploadFileFragment"
        private const val LIST_KEY = "list_data"
        private const val NEED_PREVIEW_KEY = "need_preview"
        /**
         * The list is stored under LIST_KEY and the flag under NEED_PREVIEW_KEY, the keys initView
         * reads back.
         */
        fun newInstance(paths:  ArrayList<NewMediaCheckData>,needPreview:Boolean): UploadFileFragment {
            val fragment = UploadFileFragment()
            val args = Bundle()
            args.putParcelableArrayList(LIST_KEY,paths)
            args.putBoolean(NEED_PREVIEW_KEY,needPreview)
            fragment.arguments = args
            return  fragment
        }
    }

    override fun contentViewId(): Int {
        return R.layout.fragment_upload_file
    }
}
