/*
 * Hosts a course step that fills one root container with one of two full-screen child views: a
 * comment view when the work detail's status is 0 or 1, otherwise a take-picture view. Each child
 * view is created at most once and then shown or hidden by visibility. The fragment passes
 * preview, upload, status-check and next-step requests through to the PhotoWorkVM view model or
 * the popup library. initView seeds the view model from the parser before any view is shown, and
 * onStepShowInFront records the entry time that uploadPhoto uses for answer seconds.
 */
package com.melberix.lunar.coursemodule.step

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import cn.melberix.cv.popup.CvPopup
import cn.melberix.cv.popup.core.PopupOptions
import com.melberix.callmodule.constant.VCStatus
import com.melberix.lunar.bean.course.DynamicLink
import com.melberix.lunar.catcoin.CatCoinManager
import com.melberix.lunar.coursemodule.BaseCourseStepFragment
import com.melberix.lunar.coursemodule.utils.AudioPlayer
import com.melberix.lunar.databinding.CsFragmentPhotoWorkBinding
import com.melberix.lunar.pop.FullscreenPreviewImagePopupView
import com.melberix.lunar.util.toastNormal
import com.melberix.lunar.util.sensors.SensorsCustomReport
import com.melberix.lunar.view.PhotoWorkCommentView
import com.melberix.lunar.view.PhotoWorkTakePictureView
import com.melberix.lunar.viewmodel.PhotoWorkVM

class CSPhotoWorkFragment : BaseCourseStepFragment() {

    companion object

    private val viewModel: PhotoWorkVM by viewModels()

    private var mBinding: CsFragmentPhotoWorkBinding? = null

    private var photoWorkCommentView: PhotoWorkCommentView? = null
    private var photoWorkTakePictureView: PhotoWorkTakePictureView? = null

    /**
     * Shared with the preview popup, so the pause in onPause and the release in onDestroy also
     * cover audio played from a preview.
     */
    val audioPlayer: AudioPlayer by lazy {
        AudioPlayer()
    }

    /**
     * Built on first access and cached, including a null result when no context is attached at
     * that moment.
     */
    private val previewPop: FullscreenPreviewImagePopupView? by lazy {
        context?.let {
            FullscreenPreviewImagePopupView(it).apply {
                setAudioPlayer(audioPlayer)
            }
        }
    }

    /**
     * Epoch milliseconds, reset each time the step comes to front; uploadPhoto turns the gap into
     * whole seconds, e.g. 95_400 ms elapsed gives 95.
     */
    private var enterTime: Long = 0

    override fun isReloadEnable(): Boolean {
        return false
    }

    override fun handPreBtnSelf(): Boolean {
        return true
    }

    override fun handNextBtnSelf(): Boolean {
        return true
    }

    override fun isNeedQuitBtn(): Boolean {
        return false
    }

    /**
     * Ignores fromTaskZip and returns the activity window's decor view, or null when no activity
     * is attached.
     */
    override fun getScreenShotRootView(fromTaskZip: Boolean?): View? {
        return activity?.window?.decorView
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // mBinding is never cleared, so onDestroy can still reach the root container after the
        // view is torn down.
        mBinding = CsFragmentPhotoWorkBinding.inflate(inflater, container, false)
        return mBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Seeds the view model and adds the first child view before loadResourceSuccess is
        // signalled.
        initView()
        loadResourceSuccess()
    }

    override fun onStepShowInFront() {
        super.onStepShowInFront()
        stepShowInFront()
        enterTime = System.currentTimeMillis()
    }

    private fun initView() {
        viewModel.apply {
            setCourseDetailData(parser?.courseDetailLink, currentStepData)
            photoWorkDetail = parser?.dynamicLink?.photoWorkDetail
        }
        val status = parser?.dynamicLink?.photoWorkDetail?.status
        // Status 0 or 1 builds and shows the comment view at once; any other value, including null
        // when the parser or detail is missing, only builds the take-picture view, which
        // stepShowInFront later brings to front.
        when (status) {
            0, 1 -> {
                initCommentView()
                commentViewShowInFront()
            }
            else -> {
                initTakePictureView()
            }
        }
    }

    private fun stepShowInFront() {
        val status = parser?.dynamicLink?.photoWorkDetail?.status
        // The status is read from the parser again on every show, so the view shown follows its
        // current value.
        if (status == 0 || status == 1) {
            commentViewShowInFront()
        } else {
            takePictureViewShowInFront()
        }

        // 延时上报当前步骤解锁
        mBinding?.clPhotoWorkRoot?.postDelayed({
            // Inside this Kotlin lambda, this is the fragment itself, not the posted Runnable;
            // nothing is posted when the binding is null.
            reportStepUnlock(this)
        }, 1000)
    }

    private fun initTakePictureView() {
        if (photoWorkTakePictureView == null) {
            context?.let {
                photoWorkTakePictureView = PhotoWorkTakePictureView(it, this)
            }
            // LayoutParams(-1, -1) means MATCH_PARENT in both dimensions, so the child covers the
            // whole root.
            mBinding?.clPhotoWorkRoot?.addView(photoWorkTakePictureView, ViewGroup.LayoutParams(-1, -1))
        }
    }

    private fun initCommentView() {
        if (photoWorkCommentView == null) {
            context?.let {
                photoWorkCommentView = PhotoWorkCommentView(it, hostFragment = this)
            }
            mBinding?.clPhotoWorkRoot?.addView(photoWorkCommentView, ViewGroup.LayoutParams(-1, -1))
        }
    }

    fun cancelSubmit() {
        viewModel.cancelSubmit()
    }

    /**
     * Safe to call repeatedly: the view is created at most once, while visibility and showInFront
     * run on every call.
     */
    fun takePictureViewShowInFront() {
        if (photoWorkTakePictureView == null) {
            context?.let {
                photoWorkTakePictureView = PhotoWorkTakePictureView(it, this)
            }
            mBinding?.clPhotoWorkRoot?.addView(photoWorkTakePictureView, ViewGroup.LayoutParams(-1, -1))
        }
        photoWorkTakePictureView?.isVisible = true
        photoWorkCommentView?.isVisible = false

        // Passes false when courseAnchor or its call state is null.
        photoWorkTakePictureView?.showInFront(courseAnchor?.currentCallState?.isConnectedVideo() == true)
    }

    fun commentViewShowInFront() {
        if (photoWorkCommentView == null) {
            context?.let {
                photoWorkCommentView = PhotoWorkCommentView(it, hostFragment = this)
            }
            mBinding?.clPhotoWorkRoot?.addView(photoWorkCommentView, ViewGroup.LayoutParams(-1, -1))
        }
        photoWorkTakePictureView?.isVisible = false
        photoWorkCommentView?.isVisible = true
        // Teacher avatar and name may each be null when the parser or dynamic course data is
        // missing.
        photoWorkCommentView?.showInFront(
            parser?.dynamicCourse?.teacherGenderAvatar,
            parser?.dynamicCourse?.teacherName
        )
    }

    /**
     * 大图预览
     */
    fun showPreview(
        previewData: List<String>?,
        showDeleteBtn: Boolean = true,
        index: Int = 0,
        onDismissCallback: (() -> Unit)? = null
    ) {
        // A null list shows nothing; the list is copied into a new mutable list before binding.
        previewData?.let {
            previewPop?.bindData(it.toMutableList())
            previewPop?.isShowDelete(showDeleteBtn)
            previewPop?.setPreviewIndex(index)
            // Touching outside and pressing back are both disabled, so the popup closes only
            // through its own controls; onDismissCallback then runs.
            context?.let { ctx ->
                CvPopup.with(ctx)
                    .config(
                        PopupOptions().dismissOnTouchOutside(false)
                            .dismissOnBackPressed(false)
                            .hasStatusBar(false)
                            .isViewMode(true)
                            .hasNavigationBar(false)
                            .setOnDismissCallback {
                                onDismissCallback?.invoke()
                            }
                    )
                    .asCustom(previewPop)
                    .show()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        audioPlayer.pause()
    }

    fun nextStep(toast: String? = null) {
        context?.let {
            // Course id falls back to 0 when missing. With cacheCatCoin 0, a non-empty toast and a
            // step that is not the last, the toast appears; with cacheCatCoin 5 it does not, and
            // the step advances either way.
            CatCoinManager.instance.requestCatCoin(
                it,
                "photoWorkUpload",
                parser?.staticCourse?.courseId ?: 0
            ) {
                if (CatCoinManager.cacheCatCoin == 0) {
                    if (!toast.isNullOrEmpty() && !isLastStep) {
                        toastNormal(toast)
                    }
                }
                // 更新缓存的猫币数量
                notifyCatCoinCount()
                goNextStep()
            }
        } ?: run {
            if (!toast.isNullOrEmpty()) {
                toastNormal(toast)
            }
            goNextStep()
        }
    }

    /**
     * 猫币数为空或为0时使用缓存的猫币数量
     */
    private fun notifyCatCoinCount() {
        // Does nothing when photoWorkDetail itself is null; a nonzero count is kept, while a null
        // or 0 count with cache 3 becomes 3.
        if ((viewModel.photoWorkDetail?.miaoCoinNum ?: 0) == 0) {
            viewModel.photoWorkDetail?.miaoCoinNum = CatCoinManager.cacheCatCoin
        }
    }

    /*
   * 获取作品详情
   * */
    fun getPhotoWorkDetails(): DynamicLink.PhotoWorkDetail? {
        // This is the same object taken from the parser in initView, so counts written by
        // notifyCatCoinCount are visible to callers.
        return viewModel.photoWorkDetail
    }

    /*
   * 上传图片资源列表
   * */
    fun uploadPhoto(
        photoUrls: List<String>,
        uploadFail: () -> Unit,
        continueCallback: (Boolean?) -> Unit
    ) {
        // The upload is started before the report; answer time uses integer division, and the
        // image count is the size of photoUrls.
        viewModel.uploadPhoto(photoUrls.toMutableList(), uploadFail, continueCallback)
        val answerTime = (System.currentTimeMillis() - enterTime) / 1000
        SensorsCustomReport.reportSubmitBottonClick(
            reportParams,
            photoUrls.size,
            answerTime.toInt()
        )
    }

    /*
    * 检查图片状态
    * */
    fun checkPhotoStatus(checkFail: () -> Unit, continueCallback: (Boolean?) -> Unit) {
        viewModel.checkPhotoStatus(checkFail, continueCallback)
    }

    override fun onDestroy() {
        // Only the two child views are detached here; super.onDestroy runs after the popup and
        // audio player are released.
        mBinding?.clPhotoWorkRoot?.removeView(photoWorkCommentView)
        mBinding?.clPhotoWorkRoot?.removeView(photoWorkTakePictureView)
        previewPop?.destroy()
        audioPlayer.release()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the take-picture view receives activity results.
        photoWorkTakePictureView?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The state argument is ignored; video status is read again from courseAnchor and is false
     * when it is null.
     */
    override fun receiveAgoraVoiceCallState(state: VCStatus) {
        photoWorkTakePictureView?.updateCalling(
            courseAnchor?.currentCallState?.isConnectedVideo() == true
        )
    }
}
