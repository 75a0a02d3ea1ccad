/*
 * Plays back a recorded video file passed in by path and lets the user upload it. start() puts the
 * file path and the launch time on the intent, and initData reads the path back. initData then
 * builds a player controller from three lazily created components and starts playback 800 ms
 * later. The upload button checks the network and the video length before asking the view model to
 * upload. observeState shows a loading overlay while the upload runs, tracks its progress, and on
 * a non-empty result URL posts an event and closes the screen.
 */
package com.melberix.lunar.activity.screenrecord

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.lifecycle.ViewModelProvider

import cn.melberix.mediaplayer.ui.StandardVideoController
import cn.melberix.mediaplayer.ui.component.ErrorView
import cn.melberix.mediaplayer.ui.component.GestureView

import com.melberix.cmlog.CMLog
import com.melberix.lunar.util.NetUtils as NetworkUtils
import com.melberix.lunar.R
import com.melberix.lunar.base.BaseActivity
import com.melberix.lunar.bean.NewMediaCheckData
import com.melberix.lunar.bean.ReloadFilePunchEvent
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.databinding.ScreenRecordActivityBinding
import com.melberix.lunar.dialog.pop.commonpopup.CvCommonCenterPopupViewV2
import com.melberix.lunar.dialog.pop.commonpopup.PopupViewParams
import com.melberix.lunar.sdk.screenrecorder.view.ScreenRecordControlV2View
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.string
import com.melberix.lunar.util.toastError
import com.gyf.immersionbar.ktx.hideStatusBar
import com.gyf.immersionbar.ktx.immersionBar

import com.melberix.utils.util.CuMediaSaver

import java.io.File

import org.greenrobot.eventbus.EventBus

/**
 *  description： 录屏预览页面
 */
class ScreenRecordPreviewActivity :
    BaseActivity<ScreenRecordActivityBinding, ScreenRecordViewModel>() {

    /**
     * Filled in initData from the "previewVideoFile" extra; it stays null when that extra is
     * absent, and the upload and error-save paths then do nothing.
     */
    private var file: File? = null

    companion object {

        /**
         * 拉起预览
         */
        fun start(context: Context, file: File) {
            // The extra keys must match the reads in initData ("previewVideoFile") and in the
            // upload click handler ("enterTime").
            val intent = Intent(context, ScreenRecordPreviewActivity::class.java)
            intent.putExtra("previewVideoFile", file.absolutePath)
            // elapsedRealtime counts from boot, including deep sleep, and the upload handler later
            // subtracts from the same clock, so wall-clock changes don't affect the measured stay.
            intent.putExtra("enterTime", SystemClock.elapsedRealtime())
            context.startActivity(intent)
        }
    }

    override fun contentViewId(): Int {
        return R.layout.screen_record_activity
    }

    override fun createViewModel(): ScreenRecordViewModel {
        return ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[ScreenRecordViewModel::class.java]
    }

    override fun initData() {
        immersionBar { hideStatusBar() }
        try {
            // If the extra is missing, file stays null, the let block below is skipped, and the
            // screen stays open with no video set.
            file =
                intent.getStringExtra("previewVideoFile")?.let { file -> File(file) }
            CMLog.createCustomLog()
                .addIndex("path", file?.path.toString()).commitLog("ScreenRecordPreviewActivity")
            file?.let {
                if (it.exists()) {
                    val cmVideoView = mDataBinding.srPreviewVideo
                    val controller =
                        StandardVideoController(this)
                    // First access here creates the three lazy components, so this
                    // ScreenRecordControlV2View instance is the one later queried for the video
                    // duration.
                    controller.addControlComponent(mErrorView, mVodControlView, mGestureView)
                    controller.setCanChangePosition(true)
                    cmVideoView.setVideoController(controller)
                    cmVideoView.setScreenScaleType(0)
                    val videoUrl = Uri.fromFile(it).toString()
                    cmVideoView.setUrl(videoUrl)
                    Handler(Looper.getMainLooper()).postDelayed({ cmVideoView.start() }, 800)
                } else {
                    "视频文件不存在".toastError()
                    finish()
                }
            }
        } catch (e: Throwable) {
            finish()
        }
        initListener()
        observeState()
    }


    override fun onPause() {
        super.onPause()
        mDataBinding.srPreviewVideo.pause()
    }

    override fun onResume() {
        super.onResume()
        mDataBinding.srPreviewVideo.resume()
    }

    /**
     * Shows a confirmation popup instead of leaving at once. Only the primary button's callback
     * performs the default back action, and no secondary callback is given here, so any other
     * dismissal keeps the user on this screen.
     */
    override fun onBackPressed() {
        CvCommonCenterPopupViewV2.showPopup(this,
            CvCommonCenterPopupViewV2.getDefaultPopupOptions(),
            PopupViewParams(
                headIconType = PopupViewParams.PopupHeadIconType.TYPE_NONE,
                title = string(R.string.exit_record_title),
                content = string(R.string.exit_record_content),
                secondaryText = string(R.string.exit_record_confirm),
                primaryText = string(R.string.continue_record),
                primaryCallback = {
                    super.onBackPressed()
                }
            )
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is released after super.onDestroy, which is the last point at which the
        // binding is used.
        mDataBinding.srPreviewVideo.release()
    }


    private fun initListener() {
        mDataBinding.srPreviewClose.click {
            // The close button sends its stat and then goes through onBackPressed, so it gets the
            // same confirmation popup as the system back key.
            CmHelper.sendBackToRecording(this)
            onBackPressed()
        }
        mDataBinding.srPreviewUpload.click {
            val enterTime = intent.getLongExtra("enterTime", 0)
            // Time spent on this screen, in whole seconds: with enterTime at 10,000 ms and now at
            // 17,900 ms, the result is 7,900 / 1000 = 7. If the extra is missing it defaults to 0,
            // making this roughly the time since boot.
            val duration = (SystemClock.elapsedRealtime() - enterTime)/1000
            CmHelper.sendPostVideo(this, duration)
            file?.let { file ->
                if (NetworkUtils.isNetworkAvailable(this).not()) {
                    R.string.interact_net_available_tips.toastError()
                } else {
                    // This inner duration shadows the screen-time value above and is read from the
                    // control view. When it is null, the tap does nothing; after toInt() it must
                    // be strictly above 5, so a 5-second video is rejected and a 6-second one is
                    // uploaded.
                    val duration = mVodControlView.videoMaxDurationSecondV2
                    if (duration != null) {
                        if (duration.toInt() > 5) {
                            mViewModel.uploadVideo(file)
                        } else {
                            "视频太短啦，无法上传".toastError()
                        }
                    }
                }
            }

        }
        // The empty click handlers consume taps on the loading overlay, so touches don't reach the
        // player or buttons beneath it while it is shown.
        mDataBinding.srloadingWrapBg.click {}
        mDataBinding.srLoadingWrap.root.click {}
        mDataBinding.srLoadingWrap.root.findViewById<ImageView>(R.id.iv_upload_close)
            ?.setOnClickListener {
                // The close icon inside the loading layout cancels the upload through the view
                // model; the safe call means no listener is set if that id isn't found.
                mViewModel.calcelTask()
            }
    }


    private fun observeState() {

        // An empty URL is treated as a failed upload. The stat is sent with the video duration and
        // a success flag before branching. On success, a single NewMediaCheckData carrying the URL
        // is posted and the screen finishes.
        mViewModel.videoResultUrl.observe(this) { url ->
            runOnUiThread {
                CmHelper.sendUploadRecordSuccess(this, mVodControlView.getVideoMaxDurationSecond(), url.isNotEmpty())
                if (url.isNotEmpty()) {
                    EventBus.getDefault().post(
                        ReloadFilePunchEvent(
                            arrayListOf(
                                NewMediaCheckData(
                                    1, url
                                )
                            )
                        )
                    )
                    finish()
                } else {
                    mDataBinding.srloadingWrapBg.visibility = View.GONE //隐藏加载页
                    mDataBinding.srLoadingWrap.root.visibility = View.GONE
                    // The failure toast appears one second after the overlay is hidden.
                    Handler().postDelayed({ R.string.request_fail.toastError() }, 1000)
                }
            }
        }

        // While an upload runs, the overlay is shown and brought in front of the player, playback
        // is paused, and the bar restarts from 0 so progress from an earlier attempt doesn't show.
        mViewModel.isVideoUploading.observe(this) {
            if (it) {
                mDataBinding.srloadingWrapBg.visibility = View.VISIBLE //展示加载页面
                mDataBinding.srLoadingWrap.root.visibility = View.VISIBLE
                mDataBinding.srloadingWrapBg.bringToFront()
                mDataBinding.srLoadingWrap.root.bringToFront()
                mDataBinding.srPreviewVideo.pause()
                val progressBar = mDataBinding.srLoadingWrap.root.findViewById<ProgressBar>(R.id.pb_progress)
                progressBar.progress =0
            } else {
                mDataBinding.srloadingWrapBg.visibility = View.GONE
                mDataBinding.srLoadingWrap.root.visibility = View.GONE
            }
        }
        mViewModel.videoUploadProgress.observe(this) {
            val progressBar = mDataBinding.srLoadingWrap.root.findViewById<ProgressBar>(R.id.pb_progress)
            // The emitted value is set as-is, so it is read against the bar's max, which defaults
            // to 100.
            progressBar.progress = it
        }

    }


    /**
     * Created on first use and shared: the same instance is added to the controller, read for the
     * upload length check, and read for the success stat.
     */
    private val mVodControlView: ScreenRecordControlV2View by lazy {
        ScreenRecordControlV2View(this).apply {
            isShowBackButton(false)
        }
    }

    /**
     * When the player shows its error view, the player factory is refreshed and the current file
     * is saved to the device's media store. Either the path and size or the failure message is
     * logged together with an exception report. The refresh button callback is left empty.
     */
    private val mErrorView: ErrorView by lazy {
        ErrorView(this).apply {
            isShowBackButton(false)
            setOnErrorViewShowListener(object : ErrorView.OnErrorViewShowListener {
                override fun onErrorViewShow() {
                    mDataBinding.srPreviewVideo.refreshPlayerFactory()
                    file?.let {
                        CuMediaSaver.saveMedia(context,
                            it,
                            object : CuMediaSaver.MediaSaveCallback {
                                override fun onSuccess(uri: Uri) {
                                    CMLog.createCustomLog()
                                        .add("path", it.absolutePath)
                                        .add("size", it.length().toString())
                                        .commitLogAndException(
                                            "LoadVideoError",
                                            "预览播放异常保存到相册成功"
                                        )
                                }

                                override fun onFailure(message: String) {
                                    CMLog.createCustomLog()
                                        .add("message", message)
                                        .commitLogAndException(
                                            "LoadVideoError",
                                            "预览播放异常保存到相册失败"
                                        )
                                }
                            })
                    }
                }


                override fun onRefreshBtnClick() {

                }
            })
        }



    }

    /**
     * Gesture component for the player, created on its first use in initData.
     */
    private val mGestureView: GestureView by lazy {
        GestureView(this)
    }


}
